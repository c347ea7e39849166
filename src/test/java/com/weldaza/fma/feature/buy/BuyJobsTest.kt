/*
 * Drives the buy screens and their view models through the real Application and its Koin graph,
 * with the app pointed at a StubServer through a system property set once for the whole class.
 * Tests that need a session sign in first, then build activities with Robolectric, find Compose
 * rows by their semantics text, tap them, and check what the activities start or what the server's
 * store now holds. Network answers arrive on the main looper, so long work runs on an IO coroutine
 * while the test thread idles that looper until a condition holds. Several tests set a flag on the
 * shared account before signing in and remove it at the end, because the server and its store live
 * across all tests.
 */
package com.weldaza.fma.feature.buy

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.recyclerview.widget.RecyclerView
import analytics.CyvaLinAnalytics
import app.analytics.Analytics
import com.weldaza.fma.Application
import com.weldaza.fma.core.data.remote.model.ServiceCategory
import app.cart.state.CartRequest2
import app.cart.state.CheckoutEvent
import app.cart.state.CheckoutRequest
import com.galrelor.android.api.sales.model.payments.PaymentMethod
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItemOrPackageContainer
import checkout.PosCheckoutPresenter
import com.weldaza.fma.feature.checkout.interfaces.CheckoutCartService
import com.weldaza.fma.feature.profile.PassesListViewModel
import com.weldaza.fma.feature.profile.presentation.PassAvailability
import com.weldaza.fma.feature.profile.presentation.PassesState
import java.math.BigDecimal
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import com.weldaza.fma.views.widgets.custom.TotalsRowView
import android.app.Activity
import android.view.MotionEvent
import android.webkit.WebView
import com.galrelor.android.api.sales.model.pos.packages.CatalogPackage
import com.weldaza.fma.views.CheckoutActivity
import com.weldaza.fma.views.viewmodels.CheckoutType
import com.weldaza.fma.views.viewmodels.CheckoutValues
import com.weldaza.fma.views.ContractDetailsActivity2
import com.weldaza.fma.views.ContractSignatureActivity
import com.weldaza.fma.views.ContractTermsConditionsActivity
import com.weldaza.fma.views.LiabilitySignatureActivity
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.weldaza.fma.views.AddPaymentCardActivity
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.appcompat.app.AppCompatActivity
import ui.picker.StartDatePickerDialog
import com.galrelor.android.api.sales.model.payments.PaymentConfiguration
import app.mapping4.toGym
import requestparams.WapLocationsParam
import com.weldaza.fma.feature.navigation.domain.interactor.GetLocationList
import com.weldaza.fma.views.viewmodels.CartInitializer
import com.weldaza.fma.views.viewmodels.ContractDetailsViewModel
import com.weldaza.fma.views.viewmodels.findContractDetails
import app.cart.state.extractDalroNoCart
import org.robolectric.RuntimeEnvironment
import com.weldaza.fma.feature.login.domain.interactor.SubmitLogin
import com.weldaza.fma.feature.splash.domain.interactor.InitializeApplicationData
import com.weldaza.yogasenses.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.getKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import params.LoginParams
import stubs.server.StubServer

/**
 * The buy jobs through the app's own Application and Koin graph against the server stand-in,
 * signed in as Jane at Sunrise Yoga Downtown (gym 101).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BuyJobsTest {

    companion object {
        private const val JANE = "4f6b2c1e-0000-4000-8000-000000001001"
        private lateinit var server: StubServer

        @JvmStatic
        @BeforeClass
        fun startServer() {
            // One server for the whole class, so any change a test makes to a stored account stays
            // visible to the tests run after it unless that test undoes it.
            server = StubServer.start(0)
            // Set in @BeforeClass, before Robolectric creates any test's Application, so every
            // Application in this class reads the server's base URL.
            System.setProperty("brandedapp.endpoint.baseUrl", server.baseUrl())
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            // Cleared before the server stops, so nothing later in the run picks up a URL that no
            // longer answers.
            System.clearProperty("brandedapp.endpoint.baseUrl")
            server.stop()
        }
    }

    @After
    fun tearDown() {
        // The Application starts Koin for each test; stopping it here lets the next test's
        // Application start a fresh graph, since Koin refuses to start while one is already
        // running.
        stopKoin()
        // Reflection makes the private "observability" field of the CyvaLinAnalytics object
        // writable and sets it to null, so one test's value is not carried into the next.
        CyvaLinAnalytics::class.java.getDeclaredField("observability").apply { isAccessible = true }.set(CyvaLinAnalytics, null)
    }

    /**
     * Login runs before data initialization because initializing for location 101 needs the
     * session the login creates; both go through onWorker since their answers are delivered on the
     * main looper.
     */
    private fun signIn() = onWorker {
        getKoin().get<SubmitLogin>()(LoginParams("jane@example.com", "Passw0rd!"))
        getKoin().get<InitializeApplicationData>()(InitializeApplicationData.Trigger.WithSelectedLocation(101))
    }

    /** Runs [block] off the main thread while the main looper serves what it posts there (Volley's answers). */
    private fun <T> onWorker(block: suspend () -> T): T {
        // The block runs on an IO thread; if the test thread blocked on it directly, the main
        // looper would never run the answers the block waits for.
        val result = CoroutineScope(Dispatchers.IO).async { block() }
        // The test thread keeps the main looper serving until the coroutine has finished.
        idleUntil { result.isCompleted }
        // The coroutine is already complete here, so await returns at once, or rethrows the
        // block's exception into the test.
        return runBlocking { result.await() }
    }

    private fun idleUntil(ready: () -> Boolean) {
        // Waits at most 120000 ms, two minutes.
        val deadline = System.currentTimeMillis() + 120_000
        while (!ready() && System.currentTimeMillis() < deadline) {
            // Each round runs every task due on the main looper, then sleeps 10 ms to give worker
            // threads time to post more.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Checked once more after the loop, so a condition that turned true in the last round
        // passes, and a real timeout fails with "timed out".
        assertTrue("timed out", ready())
    }

    /** The Compose rows' nodes that can be tapped, by their text. */
    private fun rows(view: View): List<Pair<String, SemanticsNode>> = when (view) {
        is ViewRootForTest -> clickable(view.semanticsOwner.rootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { rows(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * A node is kept only if it has both a Text property and an OnClick action; the walk is
     * depth-first with the parent before its children. rows starts from rootSemanticsNode, the
     * merged tree, so a row's text joins the texts merged in from its children with no separator,
     * which is why tests match rows with "in" rather than equality.
     */
    private fun clickable(node: SemanticsNode): List<Pair<String, SemanticsNode>> {
        val text = node.config.getOrNull(SemanticsProperties.Text)?.joinToString("")
        val own = if (text != null && node.config.getOrNull(SemanticsActions.OnClick) != null) listOf(text to node) else emptyList()
        return own + node.children.flatMap { clickable(it) }
    }

    /** Draws a stroke on the signature pad, then taps the toolbar's action (shown in capitals). */
    private fun sign(screen: Activity, action: String) {
        val pad = screen.findViewById<View>(R.id.signature_view_signature)
        // One diagonal stroke: down at (10, 10), a move to (80, 80) and up there, each with down
        // and event time 0 and no meta state, so the pad has something drawn before the action is
        // tapped.
        listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 80f, MotionEvent.ACTION_UP to 80f).forEach { (type, at) ->
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, type, at, at, 0))
        }
        // single fails unless exactly one clickable node matches the action text ignoring case;
        // the OnClick lambda is invoked directly rather than through a touch, and the !! is there
        // because that lambda is nullable.
        rows(screen.window.decorView).single { it.first.equals(action, ignoreCase = true) }.second.config[SemanticsActions.OnClick].action!!.invoke()
    }

    @Test
    fun theStudiosCategoriesAreListedAndACategoryOpensItsServices() {
        signIn()
        val activity = Robolectric.buildActivity(BuyActivity::class.java).setup().get()
        val list = activity.findViewById<View>(R.id.categoryList) as RecyclerView

        // Categories arrive after a load, so the test waits until five clickable rows exist before
        // comparing their texts.
        idleUntil { rows(list).size == 5 }
        // The autopay entry (a membership is on autopay) comes first, then the site's categories.
        assertEquals(listOf("Memberships", "Class packs", "Unlimited", "Massage", "Retail"), rows(list).map { it.first })

        rows(list).single { it.first == "Massage" }.second.config[SemanticsActions.OnClick].action!!.invoke()
        // nextStartedActivity removes the recorded intent from the shadow's queue as it returns
        // it.
        val services = shadowOf(activity).nextStartedActivity
        assertEquals(BuyServicesActivity::class.java.name, services.component!!.className)
        val category = services.getParcelableExtra<ServiceCategory>("posServicesFragment_ARG_CATEGORY")!!
        // The category travels as a Parcelable extra under the key the services screen reads;
        // comparing pairs checks id 3 and the name together.
        assertEquals(3 to "Massage", category.id to category.name)
    }

    @Test
    fun aCategorysPricingOptionsComeFromTheServerAndOneIsPicked() {
        // The flag is set before sign-in so the account the app loads already carries it.
        server.store().account(JANE).addProperty("liabilityRelease", true)
        signIn()
        // Both are written by the listener callbacks and read by the idleUntil loop below;
        // whichever is set first ends the wait.
        var items: List<CatalogItemOrPackageContainer>? = null
        var failure: Exception? = null
        val presenter = PosCheckoutPresenter()
        // The listener is attached before the fetch starts, so neither callback can fire unheard.
        presenter.setCatalogListener(object : PosCheckoutPresenter.CatalogListener {
            override fun onCatalogLoaded(category: ServiceCategory, catalogItems: List<CatalogItemOrPackageContainer>) {
                items = catalogItems.toList()
            }

            override fun onError(error: Exception) {
                failure = error
            }
        })
        presenter.fetchCatalogForCategory(ServiceCategory(3, "Massage", "Appointment"))
        idleUntil { items != null || failure != null }
        // Rethrows the presenter's error, so the test fails with its cause rather than on a null
        // items list.
        failure?.let { throw it }
        // Cheapest first, the gym's default order.
        assertEquals(listOf("Private yoga session", "Massage 60 min"), items!!.map { it.item.name })

        // Jane has her profile, a card and the signed waiver: picking an option heads for its checkout.
        val services = getKoin().get<PosServicesViewModel>()
        // An empty observer keeps the LiveData active, so the value the view model emits is held
        // and can be read by polling.
        val picked = services.getSelectedItem().also { it.observeForever { } }
        // Index 1 is "Massage 60 min", the second option in the order asserted above.
        services.itemSelected(items!![1])
        idleUntil { picked.value != null }
        // The cast throws if the view model emitted any action other than opening the service
        // checkout.
        assertEquals("Massage 60 min", (picked.value as PosServicesAction.OpenServiceCheckout).dataHolder.name)
        server.store().account(JANE).remove("liabilityRelease") // as seeded, for the waiver's own test
    }

    @Test
    fun aCategorysServicesListOpensTheCheckoutOfThePickedOption() {
        server.store().account(JANE).addProperty("liabilityRelease", true)
        signIn()
        // The category and region extras use the keys the services screen reads from its intent.
        val intent = Intent(RuntimeEnvironment.getApplication(), BuyServicesActivity::class.java)
            .putExtra("posServicesFragment_ARG_CATEGORY", ServiceCategory(1, "Class packs", "Class"))
            .putExtra("posServicesFragment_ARG_REGION", "buy")
        val services = Robolectric.buildActivity(BuyServicesActivity::class.java, intent).setup().get()
        idleUntil { rows(services.window.decorView).any { "10 class pack" in it.first } }
        // The header and the three options keep their own height; only the last has the floating button's room below it.
        val list = services.findViewById<RecyclerView>(android.R.id.list)
        // Only children currently laid out are read, expected to be the header and three options.
        val params = (0 until list.childCount).map { list.getChildAt(it).layoutParams as RecyclerView.LayoutParams }
        assertEquals(List(4) { ViewGroup.LayoutParams.WRAP_CONTENT }, params.map { it.height })
        // getDimensionPixelSize turns the resource into pixels, the unit in which layout margins
        // are stored.
        assertEquals(listOf(0, 0, 0, services.resources.getDimensionPixelSize(R.dimen.fabHeightWithMargin)), params.map { it.bottomMargin })

        rows(services.window.decorView).first { "10 class pack" in it.first }.second.config[SemanticsActions.OnClick].action!!.invoke()
        // peekNextStartedActivity waits without removing the intent, so nextStartedActivity below
        // still returns it.
        idleUntil { shadowOf(services).peekNextStartedActivity() != null }
        val checkout = shadowOf(services).nextStartedActivity
        assertEquals(CheckoutActivity::class.java.name, checkout.component!!.className)
        // The picked option reaches the checkout as a Parcelable initializer; the assertion
        // message is the item's own text, shown if the check fails.
        val picked = checkout.getParcelableExtra<CartInitializer.CatalogItemInitializer>("ARG_INITIALIZER")!!
        assertTrue(picked.catalogItem, "10 class pack" in picked.catalogItem)
        server.store().account(JANE).remove("liabilityRelease")
    }

    @Test
    fun aNewCardIsAddedOnTheCardThenTheBillingForm() {
        signIn()
        val app = RuntimeEnvironment.getApplication()
        onWorker { // the studio's gyms, as the splash keeps them
            // getLocations is a suspend network call, so the gym list is fetched inside onWorker
            // and mapped to gyms before being stored on the credentials manager.
            Application.requireApplication().credentialsManager.setGyms(getKoin().get<GetLocationList>().getLocations(WapLocationsParam()).map { it.toGym() })
        }
        // No payment configuration is passed, and the third argument is false, unlike the
        // profile-save test below.
        val screen = Robolectric.buildActivity(AddPaymentCardActivity::class.java, AddPaymentCardActivity.createIntent(app, null, false)).setup().get()
        screen.findViewById<EditText>(R.id.full_name_edit_text).setText("Jane Doe")
        // The last four digits, 4444, are what the result intent and the stored record are
        // expected to carry.
        screen.findViewById<EditText>(R.id.credit_card_edit_text).setText("5555555555554444")
        screen.findViewById<EditText>(R.id.add_card_expiration_et).setText("4/29")
        // Moves from the card form to the billing form, whose spinner is checked next.
        screen.findViewById<View>(R.id.next_button).performClick()

        val states = screen.findViewById<Spinner>(R.id.state_spinner)
        idleUntil { states.adapter.count > 1 } // the studio's country is picked and its provinces came
        // Index 1 picks the first entry after position 0, which the count check above guarantees
        // exists.
        states.setSelection(1)
        screen.findViewById<EditText>(R.id.address_edit_text).setText("1 Main St")
        screen.findViewById<EditText>(R.id.city_edit_text).setText("Springfield")
        screen.findViewById<EditText>(R.id.zip_edit_text).setText("62701")
        // Lets work posted by the text changes and the spinner selection run before save reads the
        // form.
        shadowOf(Looper.getMainLooper()).idle()
        screen.findViewById<View>(R.id.save_button).performClick()
        // The activity finishing is the sign that the save came back.
        idleUntil { screen.isFinishing }

        assertEquals("4444", shadowOf(screen).resultIntent.getStringExtra("SELECTED_PAYMENT_METHOD_LAST_FOUR"))
        // The last stored paymentMethods record is the one just added; asString fails the test if
        // any of the three fields is missing.
        val card = server.store().all("paymentMethods").last()
        assertEquals(listOf(JANE, "MasterCard", "4444"), listOf("userId", "brand", "last4").map { card[it].asString })
    }

    @Test
    fun aCardAlsoSavedToMyProfileIsStoredOnce() {
        signIn()
        val app = RuntimeEnvironment.getApplication()
        onWorker { // the studio's gyms, as the splash keeps them
            Application.requireApplication().credentialsManager.setGyms(getKoin().get<GetLocationList>().getLocations(WapLocationsParam()).map { it.toGym() })
        }
        // Opened to save the card to Jane's profile too: the profile save puts it among her payment methods.
        val screen = Robolectric.buildActivity(AddPaymentCardActivity::class.java, AddPaymentCardActivity.createIntent(app, null, true)).setup().get()
        screen.findViewById<EditText>(R.id.full_name_edit_text).setText("Jane Doe")
        // Last four digits 5556, asserted on the result and counted on the server below.
        screen.findViewById<EditText>(R.id.credit_card_edit_text).setText("4000056655665556")
        screen.findViewById<EditText>(R.id.add_card_expiration_et).setText("5/29")
        screen.findViewById<View>(R.id.next_button).performClick()

        val states = screen.findViewById<Spinner>(R.id.state_spinner)
        idleUntil { states.adapter.count > 1 }
        states.setSelection(1)
        screen.findViewById<EditText>(R.id.address_edit_text).setText("1 Main St")
        screen.findViewById<EditText>(R.id.city_edit_text).setText("Springfield")
        screen.findViewById<EditText>(R.id.zip_edit_text).setText("62701")
        shadowOf(Looper.getMainLooper()).idle()
        screen.findViewById<View>(R.id.save_button).performClick()
        idleUntil { screen.isFinishing }

        assertEquals("5556", shadowOf(screen).resultIntent.getStringExtra("SELECTED_PAYMENT_METHOD_LAST_FOUR"))
        // A count of exactly 1 for this account and last four shows the profile save and the card
        // save did not each create a record.
        assertEquals(1, server.store().all("paymentMethods").count { it["userId"]?.asString == JANE && it["last4"]?.asString == "5556" })
    }

    @Test
    fun aCardOfASchemeTheStudioDoesNotTakeIsTurnedDownAndTheNoticeStaysOnRotation() {
        signIn()
        val app = RuntimeEnvironment.getApplication()
        onWorker { Application.requireApplication().credentialsManager.setGyms(getKoin().get<GetLocationList>().getLocations(WapLocationsParam()).map { it.toGym() }) }
        // The studio takes Visa only: Jane's MasterCard brings the not-accepted notice, which a rotation shows again.
        val config = PaymentConfiguration(creditCardRules = PaymentConfiguration.CreditCardRules(arrayOf("Visa")))
        // The Visa-only configuration is passed as the second argument, the slot left null in the
        // other card tests.
        val controller = Robolectric.buildActivity(AddPaymentCardActivity::class.java, AddPaymentCardActivity.createIntent(app, config, false)).setup()
        controller.get().findViewById<EditText>(R.id.full_name_edit_text).setText("Jane Doe")
        controller.get().findViewById<EditText>(R.id.credit_card_edit_text).setText("5555555555554444")
        controller.get().findViewById<EditText>(R.id.add_card_expiration_et).setText("4/29")
        controller.get().findViewById<View>(R.id.next_button).performClick()
        // Idled so the not-accepted dialog is shown before the rotation.
        shadowOf(Looper.getMainLooper()).idle()
        // recreate destroys and rebuilds the activity as a rotation does; the new fragment manager
        // restores the dialog fragment found below.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        // The cast fails the test if no fragment carries that tag after recreation.
        val notice = (controller.get().supportFragmentManager.findFragmentByTag("CARD_NOT_ACCEPTED_DIALOG_TAG") as DialogFragment).dialog as AlertDialog
        assertEquals("Continue", notice.getButton(AlertDialog.BUTTON_POSITIVE).text.toString())
        assertTrue(notice.findViewById<TextView>(android.R.id.message)!!.text.startsWith("This card type isn't accepted"))
    }

    @Test
    fun theContractStartDatePickerClosesOnRotationInsteadOfCrashing() {
        // A plain AppCompatActivity host: the picker needs no sign-in or server.
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        // One allowed start date and a callback that does nothing.
        StartDatePickerDialog(listOf(LocalDate.of(2030, 1, 1))) {}.show(controller.get().supportFragmentManager, "start")
        shadowOf(Looper.getMainLooper()).idle()
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        // Null means the picker dismissed itself instead of being restored by the recreated
        // activity.
        assertEquals(null, controller.get().supportFragmentManager.findFragmentByTag("start"))
    }

    @Test
    fun aPassBoughtWithTheSavedCardShowsInMyPasses() {
        signIn()
        val cart = getKoin().get<CheckoutCartService>()
        // pm-1 is the id of the saved card the checkout charges.
        val card = PaymentMethod("pm-1", PaymentMethod.CREDIT_CARD, "Visa 4242", null)
        val single = CatalogItem(id = "501", name = "Single class", salePrice = BigDecimal(22))
        // Each cart step runs in onWorker because its answers are delivered on the main looper.
        onWorker { cart.initializeCartForCheckout(CartRequest2.ConnectInitializeCart(5720, JANE, single, paymentMethod = card)) }
        val done = onWorker { cart.checkout(CheckoutRequest.ConnectCheckoutRequest(5720, JANE, "app://checkout", true)) }
        // The event's toString is the message, so a failed checkout shows its error.
        assertTrue(done.toString(), done is CheckoutEvent.CheckoutSuccess)

        val passes = getKoin().get<PassesListViewModel>()
        // The fetch is started before observing; LiveData keeps its latest value, so the observer
        // added next still sees the state it set.
        passes.fetchViewConfig()
        val state = passes.state.also { it.observeForever { } }
        // Waits rather than asserts: if the pass never appears as available, idleUntil's timeout
        // check fails the test.
        idleUntil { (state.value as? PassesState.Ready)?.passes?.any { it is PassAvailability.Available && it.passEntity.name == "Single class" } == true }
    }

    @Test
    fun aContractIsReviewedThenSignedOnThePad() {
        signIn()
        val app = RuntimeEnvironment.getApplication()
        getKoin().get<ContractDetailsViewModel>().addContractToCart(CatalogPackage(id = "503", name = "Unlimited monthly", isContract = true))
        val cart = getKoin().get<CheckoutCartService>().cartState.also { it.observeForever { } }
        // Waits until the cart's latest event, unwrapped to its DalroNo cart, holds contract
        // details, which the terms and signature screens then show.
        idleUntil { cart.value?.first?.extractDalroNoCart()?.findContractDetails() != null }

        val terms = Robolectric.buildActivity(ContractTermsConditionsActivity::class.java).setup().get()
        // The shadow WebView records the last loadDataWithBaseURL call; its data is the contract
        // text the screen rendered.
        val text = shadowOf(terms.findViewById<View>(R.id.activity_contract_terms_contract_text) as WebView).lastLoadDataWithBaseURL.data
        assertTrue(text, "Monthly payments of $129" in text)
        terms.findViewById<View>(R.id.activity_contract_terms_button_next).performClick()
        // Tapping next sets RESULT_OK as the terms screen's result.
        assertEquals(Activity.RESULT_OK, shadowOf(terms).resultCode)

        val sign = Robolectric.buildActivity(ContractSignatureActivity::class.java).setup().get()
        // The agree string is matched ignoring case because the toolbar shows it in capitals.
        sign(sign, app.getString(R.string.agree))
        idleUntil { sign.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(sign).resultCode)
        // single fails unless the last stored cart holds exactly one item, the contract.
        val contract = server.store().all("carts").last().getAsJsonArray("items").single().asJsonObject
        assertTrue(contract.toString(), contract["agreementTermsAccepted"].asBoolean)

        // bought at checkout, the contract is its pricing option's pass and a line of the purchase
        val checkout = Robolectric.buildActivity(CheckoutActivity::class.java,
            CheckoutActivity.createIntent(app, CheckoutValues(CheckoutType.CONTRACT, region = Analytics.NavSource.buy))).setup().get()
        // Uses the unmerged tree, so every text node comes back as its own string and
        // "Auto-renews" can match as a whole element.
        fun shown(view: View): List<String> = when (view) {
            is ViewRootForTest -> texts(view.semanticsOwner.unmergedRootSemanticsNode)
            is ViewGroup -> (0 until view.childCount).flatMap { shown(view.getChildAt(it)) }
            else -> emptyList()
        }
        idleUntil { "Auto-renews" in shown(checkout.window.decorView) }
        // The buy row is found by exact text, and its click is invoked directly.
        rows(checkout.window.decorView).first { it.first == app.getString(R.string.buy) }.second.config[SemanticsActions.OnClick].action!!.invoke()
        idleUntil { checkout.isFinishing }
        assertEquals("Unlimited monthly", server.store().all("passes").last()["name"].asString)
        val line = server.store().all("purchases").last().getAsJsonArray("items").single().asJsonObject
        // The price is read with asString from a stored JSON number, which gives "129.0".
        assertEquals(listOf("Unlimited monthly", "129.0"), listOf(line["name"].asString, line["price"].asString))
    }

    /**
     * Flattens Text values of a node and its descendants, parent first; orEmpty makes a node
     * without Text add nothing.
     */
    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }

    @Test
    fun aContractsDetailsShowItThenItsTermsAndSignatureLeadToCheckout() {
        // Set before sign-in so the loaded account already has the flag.
        server.store().account(JANE).addProperty("liabilityRelease", true)
        signIn()
        val intent = Intent(RuntimeEnvironment.getApplication(), BuyServicesActivity::class.java)
            .putExtra("posServicesFragment_ARG_CATEGORY", ServiceCategory(2, "Unlimited", "Class"))
            .putExtra("posServicesFragment_ARG_REGION", "buy")
        val services = Robolectric.buildActivity(BuyServicesActivity::class.java, intent).setup().get()
        idleUntil { rows(services.window.decorView).any { "Unlimited monthly" in it.first } }
        val row = rows(services.window.decorView).first { "Unlimited monthly" in it.first }
        // The merged row text carries the price as formatted for display.
        assertTrue(row.first, "$129.00" in row.first)
        row.second.config[SemanticsActions.OnClick].action!!.invoke()
        idleUntil { shadowOf(services).peekNextStartedActivity() != null }
        // The intent the services screen started builds the details screen, so it gets the same
        // extras.
        val screen = Robolectric.buildActivity(ContractDetailsActivity2::class.java, shadowOf(services).nextStartedActivity).setup().get()
        val amount = screen.findViewById<TextView>(R.id.contract_details_recurring_amount_value)
        // The recurring amount is filled in after a load, so the test waits for non-empty text.
        idleUntil { amount.text.isNotEmpty() }
        // The toolbar's first child hosts Compose; its merged texts start with the title, so
        // take(1) keeps only that.
        val title = texts((screen.findViewById<ViewGroup>(R.id.compose_toolbar).getChildAt(0) as ViewRootForTest).semanticsOwner.rootSemanticsNode)
        assertEquals(listOf("Unlimited monthly", "$129.00"), title.take(1) + amount.text.toString())
        val due = screen.findViewById<TextView>(R.id.contract_details_payment_date_value).text.toString()
        assertTrue(due, due.endsWith("of every month"))
        // the first month is paid today, the start's date shown in the studio's zone
        val total = screen.findViewById<TotalsRowView>(R.id.contract_details_totals_row).todaysTotalLabel.parent as ViewGroup
        assertEquals("$129.00", (total.getChildAt(1) as TextView).text.toString())
        // Today is taken in America/Chicago, so the expected date follows that zone even when the
        // JVM's default zone is on another day; the pattern uses the default locale.
        assertEquals(LocalDate.now(ZoneId.of("America/Chicago")).format(DateTimeFormatter.ofPattern("MMM d, yyyy")),
            screen.findViewById<TextView>(R.id.contract_details_payment_start_date).text.toString())

        screen.findViewById<View>(R.id.contract_details_button_next).performClick()
        val shadow = shadowOf(screen)
        for (step in listOf(ContractTermsConditionsActivity::class.java, ContractSignatureActivity::class.java)) {
            // Each step is taken off the shadow's queue in order, terms then signature;
            // receiveResult hands RESULT_OK back to the screen, which then starts the next step.
            val started = shadow.nextStartedActivityForResult
            assertEquals(step.name, started.intent.component?.className)
            shadow.receiveResult(started.intent, Activity.RESULT_OK, null)
        }
        // Only after both results does the details screen start the checkout.
        assertEquals(CheckoutActivity::class.java.name, shadow.nextStartedActivityForResult.intent.component?.className)
        server.store().account(JANE).remove("liabilityRelease")
    }

    @Test
    fun theLiabilityWaiverIsSignedOnThePad() {
        signIn()
        val app = RuntimeEnvironment.getApplication()
        val waiver = Robolectric.buildActivity(LiabilitySignatureActivity::class.java).setup().get()
        val header = waiver.findViewById<TextView>(R.id.signature_view_header_text)
        // Waits until the header is on screen before drawing on the pad.
        idleUntil { header.isShown }
        sign(waiver, app.getString(R.string.submit))
        idleUntil { waiver.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(waiver).resultCode)
        // Signing writes the flag onto the account in the server's store.
        assertTrue(server.store().account(JANE)["liabilityRelease"].asBoolean)
    }
}
