/*
 * Drives CheckoutActivity end to end under Robolectric against one StubServer shared by all tests
 * in the class; its base URL reaches the app through the brandedapp.endpoint.baseUrl system
 * property. Each test signs in on an IO coroutine and builds the activity from the intent
 * createCatalogItemIntent makes. It reads the activity's lazily created CheckoutViewModel by
 * reflection, then pumps the main looper until the Compose semantics tree shows the expected
 * texts. Screens the checkout starts for a result are built by the test, and their results are
 * handed back with receiveResult. After each test, Koin is stopped and a static analytics field is
 * cleared so the next test starts fresh.
 */
package com.weldaza.fma.views

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.compose.ui.semantics.SemanticsActions
import com.weldaza.fma.feature.profile.PassesListViewModel
import com.weldaza.fma.feature.profile.presentation.PassAvailability
import com.weldaza.fma.feature.profile.presentation.PassesState
import com.weldaza.yogasenses.R
import inputdialog.TextInputDialog
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.content.IntentCompat
import app.qrpayment.QrPaymentPayload
import analytics.CyvaLinAnalytics
import app.analytics.Analytics
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem
import com.weldaza.fma.Application
import com.weldaza.fma.feature.login.domain.interactor.SubmitLogin
import com.weldaza.fma.feature.splash.domain.interactor.InitializeApplicationData
import com.weldaza.fma.views.viewmodels.CheckoutAction
import com.weldaza.fma.views.viewmodels.CheckoutType
import com.weldaza.fma.views.viewmodels.CheckoutValues
import com.weldaza.fma.views.qrpayment.QrPaymentActivity
import com.weldaza.fma.views.viewmodels.CheckoutViewModel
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import params.LoginParams
import stubs.server.StubServer
import java.math.BigDecimal
import java.net.HttpURLConnection
import java.net.URL

/**
 * The checkout screen on the Connect cart against the server stand-in, signed in as Jane at Sunrise
 * Yoga Downtown (gym 101, site 5720, saved card pm-1).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CheckoutJobsTest {

    companion object {
        /**
         * Shared by every test; being lateinit, it is only usable after startServer has run and
         * until stopServer stops it.
         */
        private lateinit var server: StubServer

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server = StubServer.start(0)
            // Set before any test builds the app so requests go to this server; stopServer clears
            // it again before stopping the server.
            System.setProperty("brandedapp.endpoint.baseUrl", server.baseUrl())
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            System.clearProperty("brandedapp.endpoint.baseUrl")
            server.stop()
        }
    }

    @After
    fun tearDown() {
        // Stops the global Koin context so the next test can start a fresh one instead of finding
        // the previous test's still running.
        stopKoin()
        // A Kotlin object lives as long as the JVM, so whatever the tests left in this field would
        // otherwise carry into the next test; it is reset to null through reflection.
        CyvaLinAnalytics::class.java.getDeclaredField("observability").apply { isAccessible = true }.set(CyvaLinAnalytics, null)
    }

    /**
     * Runs sign-in and then loading for location 101, in that order, both as suspend interactors
     * taken from Koin.
     */
    private fun signIn() = onWorker {
        getKoin().get<SubmitLogin>()(LoginParams("jane@example.com", "Passw0rd!"))
        getKoin().get<InitializeApplicationData>()(InitializeApplicationData.Trigger.WithSelectedLocation(101))
    }

    /**
     * Runs the suspend block on Dispatchers.IO while the test thread keeps pumping the main
     * looper, so work the block posts to the main thread can run; runBlocking then only collects
     * the finished result or rethrows its exception.
     */
    private fun <T> onWorker(block: suspend () -> T): T {
        val result = CoroutineScope(Dispatchers.IO).async { block() }
        idleUntil { result.isCompleted }
        return runBlocking { result.await() }
    }

    /**
     * Polls for up to 120 s, running all due main-looper tasks and sleeping 10 ms between checks;
     * the final assertTrue turns a timeout into a test failure instead of returning with the
     * condition false.
     */
    private fun idleUntil(ready: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 120_000
        while (!ready() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue("timed out", ready())
    }

    /** Every text the screen's Compose content shows. */
    private fun texts(view: View): List<String> = when (view) {
        is ViewRootForTest -> texts(view.semanticsOwner.unmergedRootSemanticsNode)
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Takes the node's own Text entries (a node may hold several) before its children's, depth
     * first; on the unmerged tree each child's text stays a separate entry.
     */
    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }

    /** Taps the Compose node showing [text]. */
    private fun tap(view: View, text: String) {
        // Depth first, returns the first node whose text list holds exactly [text] and which has
        // an OnClick action; a node with the text but no click is passed over for its children.
        fun find(node: SemanticsNode): SemanticsNode? =
            node.takeIf { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } && n.config.getOrNull(SemanticsActions.OnClick) != null }
                ?: node.children.firstNotNullOfOrNull { find(it) }
        // Uses the merged root, where a clickable container carries its children's texts, so a row
        // is found by a text shown inside it.
        fun roots(v: View): List<SemanticsNode> = when (v) {
            is ViewRootForTest -> listOf(v.semanticsOwner.rootSemanticsNode)
            is ViewGroup -> (0 until v.childCount).flatMap { roots(v.getChildAt(it)) }
            else -> emptyList()
        }
        // firstNotNullOf throws when no Compose root holds a match, failing the test; the click
        // runs the semantics action directly, not through a touch event.
        roots(view).firstNotNullOf { find(it) }.config[SemanticsActions.OnClick].action!!.invoke()
    }

    /** The checkout screen opened on [item] (the 10 class pack, $180), as the services list opens it. */
    private fun openCheckout(
        item: CatalogItem = CatalogItem(id = "502", name = "10 class pack", salePrice = BigDecimal(180)),
        values: CheckoutValues = CheckoutValues(CheckoutType.UNKNOWN),
    ): Pair<CheckoutActivity, CheckoutViewModel> {
        // Signs in before the activity is built, so the checkout starts with a session and a
        // selected location.
        signIn()
        val app = RuntimeEnvironment.getApplication()
        val intent = CheckoutActivity.createCatalogItemIntent(app, item, values)
        val activity = Robolectric.buildActivity(CheckoutActivity::class.java, intent).setup().get()
        // Kotlin stores a property declared with by lazy in a field named after it plus $delegate;
        // reading value creates the view model if the activity has not done so yet.
        val viewModel = (activity.javaClass.getDeclaredField("checkoutViewModel\$delegate")
            .apply { isAccessible = true }.get(activity) as Lazy<*>).value as CheckoutViewModel
        return activity to viewModel
    }

    @Test
    fun theCatalogueItemAddedToTheCartShowsInCheckout() {
        val (activity, _) = openCheckout()
        // $180.00 is the BigDecimal(180) sale price as the screen formats it.
        idleUntil { texts(activity.window.decorView).containsAll(listOf("10 class pack", "$180.00")) }
    }

    @Test
    fun theClassPackFromTheBuyTabIsPaidByHerCardAsItsPaymentRowSays() {
        // From the Buy tab the checkout runs on a DalroNo cart, whose payment row names the card the pack is charged to.
        val (activity, _) = openCheckout(values = CheckoutValues(CheckoutType.CLASS, region = Analytics.NavSource.buy))
        idleUntil { "Card ending in 4242" in texts(activity.window.decorView) }
    }

    @Test
    fun aWrongPromoCodeIsRefusedAsTheCodeSaysAndTheRightOneTakesItsPercentOff() {
        val (activity, viewModel) = openCheckout()
        idleUntil { "$180.00" in texts(activity.window.decorView) }

        // Codes go straight to the view model, bypassing the dialog; the refusal is found by its
        // fragment tag once the looper has shown it.
        viewModel.selectionClicked(CheckoutAction.CodeSubmitted("NOTACODE"))
        idleUntil { activity.supportFragmentManager.findFragmentByTag("PROMO_CODE_ERROR_DIALOG_TAG") != null }
        val refused = activity.supportFragmentManager.findFragmentByTag("PROMO_CODE_ERROR_DIALOG_TAG") as DialogFragment
        // The dialog has its own window, so its text is searched in that window's decor view, not
        // the activity's.
        assertTrue(activity.getString(R.string.shoppingcart_promo_code_not_found) in texts(refused.dialog!!.window!!.decorView))

        viewModel.selectionClicked(CheckoutAction.CodeSubmitted("WELCOME10"))
        // WELCOME10 takes 10% off: 180 × 0.9 = 162, shown as $162.00.
        idleUntil { "$162.00" in texts(activity.window.decorView) }
    }

    @Test
    fun tappingAddPromoCodeOpensTheCodeDialogWhoseCodeTakesItsPercentOff() {
        val (activity, _) = openCheckout()
        idleUntil { "$180.00" in texts(activity.window.decorView) }
        // Goes through the Add promo code button and the TextInputDialog instead of the view
        // model, confirming with the dialog's positive button.
        tap(activity.window.decorView, activity.getString(R.string.pos_add_promo_code))
        idleUntil { activity.supportFragmentManager.findFragmentByTag("PROMO_CODE_DIALOG_TAG") != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag("PROMO_CODE_DIALOG_TAG") as TextInputDialog
        dialog.setInputText("WELCOME10")
        (dialog.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleUntil { "$162.00" in texts(activity.window.decorView) }
    }

    @Test
    fun aGiftCardPaysPartOfTheTotal() {
        val (activity, viewModel) = openCheckout()
        idleUntil { "$180.00" in texts(activity.window.decorView) }

        // GIFT-25 pays $25 of the $180, so the screen shows -$25.00 and the remaining $155.00.
        viewModel.selectionClicked(CheckoutAction.CodeEntered("GIFT-25"))
        idleUntil { texts(activity.window.decorView).containsAll(listOf("-$25.00", "$155.00")) }
        // The last cart the server stored must hold two payments; sorting the amounts descending
        // makes the check independent of the order they are stored in.
        val payments = server.store().all("salesCarts").last().getAsJsonArray("payments").map { it.asJsonObject["amount"].asDouble }
        assertEquals(listOf(155.0, 25.0), payments.sortedDescending())
    }

    @Test
    fun buyingWithTheSavedCardPutsThePassInMyPasses() {
        // Uses the $22 single class instead of the default $180 pack.
        val (activity, _) = openCheckout(CatalogItem(id = "501", name = "Single class", salePrice = BigDecimal(22)))
        idleUntil { texts(activity.window.decorView).containsAll(listOf("$22.00", "Card ending in 4242")) }

        tap(activity.window.decorView, activity.getString(R.string.buy))
        // Buying finishes the activity with result code 555; the pass is then confirmed through a
        // fresh fetch on the passes view model.
        idleUntil { activity.isFinishing }
        assertEquals(555, shadowOf(activity).resultCode)
        val passes = getKoin().get<PassesListViewModel>()
        passes.fetchViewConfig()
        // observeForever keeps the LiveData active for the rest of the test; the empty observer is
        // never removed.
        val state = passes.state.also { it.observeForever { } }
        idleUntil { (state.value as? PassesState.Ready)?.passes?.any { it is PassAvailability.Available && it.passEntity.name == "Single class" } == true }
    }

    @Test
    fun theClassPackIsPaidByTheQrCodeTheCheckoutShowsForQris() {
        val (activity, _) = openCheckout()
        idleUntil { "Card ending in 4242" in texts(activity.window.decorView) }
        tap(activity.window.decorView, "Card ending in 4242")
        var started: Intent? = null
        // nextStartedActivityForResult removes the intent it returns from the queue, so the ?:
        // keeps the first intent seen instead of losing it on the next poll.
        idleUntil { started = started ?: shadowOf(activity).nextStartedActivityForResult?.intent; started != null }
        val payments = Robolectric.buildActivity(POSSelectPaymentsActivity::class.java, started).setup().get()
        idleUntil { "QRIS" in texts(payments.window.decorView) }
        tap(payments.window.decorView, "QRIS")
        idleUntil { payments.isFinishing }
        // The payments screen was built by the test, so its result code and data are handed back
        // to the checkout by hand.
        shadowOf(activity).receiveResult(started, shadowOf(payments).resultCode, shadowOf(payments).resultIntent)
        idleUntil { "QRIS" in texts(activity.window.decorView) }

        tap(activity.window.decorView, activity.getString(R.string.buy))
        var opened: Intent? = null
        // The first activity started for result after Buy is kept, and the wait ends only if it is
        // QrPaymentActivity.
        idleUntil { opened = opened ?: shadowOf(activity).nextStartedActivityForResult?.intent; opened?.component?.className == QrPaymentActivity::class.java.name }
        val qr = Robolectric.buildActivity(QrPaymentActivity::class.java, opened).setup().get()
        // The payload's qrData is used as a URL; the POST to it stands for the wallet paying, and
        // Check payment status then lets the QR screen finish with its result.
        val code = IntentCompat.getParcelableExtra(opened!!, "QrPaymentActivity.EXTRA_PAYLOAD", QrPaymentPayload::class.java)!!.qrData
        assertEquals(200, (URL(code).openConnection() as HttpURLConnection).apply { requestMethod = "POST" }.responseCode)
        tap(qr.window.decorView, "Check payment status")
        idleUntil { qr.isFinishing }
        shadowOf(activity).receiveResult(opened, shadowOf(qr).resultCode, shadowOf(qr).resultIntent)
        idleUntil { activity.isFinishing }
        assertEquals(555, shadowOf(activity).resultCode)
        // The purchase the server recorded must name apm-qris as its payment method.
        assertEquals("apm-qris", server.store().all("purchases").last()["paymentMethod"].asString)
    }

    @Test
    fun choosingQrisAgainWhenTheCartAlreadyPaysByQrisClosesThePaymentsScreen() {
        val (activity, _) = openCheckout()
        // The first pass switches from the saved card row to QRIS; the second taps the row, now
        // QRIS, and picks QRIS again, and the payments screen must still finish or the wait times
        // out.
        for (row in listOf("Card ending in 4242", "QRIS")) {
            idleUntil { row in texts(activity.window.decorView) }
            tap(activity.window.decorView, row)
            var started: Intent? = null
            idleUntil { started = started ?: shadowOf(activity).nextStartedActivityForResult?.intent; started != null }
            val payments = Robolectric.buildActivity(POSSelectPaymentsActivity::class.java, started).setup().get()
            idleUntil { "QRIS" in texts(payments.window.decorView) }
            tap(payments.window.decorView, "QRIS")
            idleUntil { payments.isFinishing }
            shadowOf(activity).receiveResult(started, shadowOf(payments).resultCode, shadowOf(payments).resultIntent)
        }
    }
}
