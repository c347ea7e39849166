/*
 * Exercises POSCheckoutActivity, reached the way the services list reaches it: sign in, open
 * BuyServicesActivity on the Retail category, tap the yoga mat and take the intent it starts. The
 * StubServer is shared by the class; before any test, liabilityRelease is set on the account's
 * record, and later the store is read to check purchases and payment intents. Each test builds the
 * payment selection, Stripe web view, QR or Google Pay screen from the intent the checkout starts
 * for a result. It then returns that screen's result with receiveResult, since activities built by
 * the test do not pass results to one another. Classic views and Compose semantics are both
 * searched, because the screens mix the two.
 */
package com.weldaza.fma.views

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.core.content.IntentCompat
import androidx.recyclerview.widget.RecyclerView
import app.qrpayment.QrPaymentPayload
import analytics.CyvaLinAnalytics
import com.weldaza.fma.Application
import com.weldaza.fma.core.data.remote.model.ServiceCategory
import com.weldaza.fma.feature.buy.BuyServicesActivity
import com.weldaza.fma.feature.login.domain.interactor.SubmitLogin
import com.weldaza.fma.feature.splash.domain.interactor.InitializeApplicationData
import com.weldaza.fma.model.ClassSchedule
import com.weldaza.fma.views.qrpayment.QrPaymentActivity
import com.weldaza.fma.views.stripe.StripeWebViewActivity
import com.weldaza.fma.views.stripe.StripePaymentData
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import params.LoginParams
import stubs.server.StubServer
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/**
 * The POS checkout (the services list opens it for a retail product) on the Connect cart against
 * the server stand-in, signed in as Jane at Sunrise Yoga Downtown (gym 101, saved card pm-1).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PosCheckoutJobsTest {

    companion object {
        /**
         * Account id in the server's store; purchases are expected to carry it as userId.
         */
        private const val JANE = "4f6b2c1e-0000-4000-8000-000000001001"
        private lateinit var server: StubServer

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server = StubServer.start(0)
            System.setProperty("brandedapp.endpoint.baseUrl", server.baseUrl())
            // Set once for the whole class on this account; every test sees it because the server
            // and its store are shared.
            server.store().account(JANE).addProperty("liabilityRelease", true)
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
        stopKoin()
        CyvaLinAnalytics::class.java.getDeclaredField("observability").apply { isAccessible = true }.set(CyvaLinAnalytics, null)
    }

    /**
     * Runs the block on an IO coroutine while the main looper keeps being pumped, then collects
     * its result or rethrows its failure.
     */
    private fun <T> onWorker(block: suspend () -> T): T {
        val result = CoroutineScope(Dispatchers.IO).async { block() }
        idleUntil { result.isCompleted }
        return runBlocking { result.await() }
    }

    private fun idleUntil(ready: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 120_000
        while (!ready() && System.currentTimeMillis() < deadline) {
            // Unlike idle(), idleFor also moves the looper clock 10 ms per pass, so tasks posted
            // with a delay come due while the test waits.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)) // the presenter reloads the cart after a delay
            Thread.sleep(10)
        }
        // Fails the test after up to 120 s if the condition never held.
        assertTrue("timed out", ready())
    }

    /** The Compose nodes that can be tapped, by their text. */
    private fun clickable(view: View): List<Pair<String, SemanticsNode>> = when (view) {
        is ViewRootForTest -> clickable(view.semanticsOwner.rootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { clickable(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun clickable(node: SemanticsNode): List<Pair<String, SemanticsNode>> {
        // A node's text parts are joined into one string; only nodes that also have OnClick are
        // kept, in depth-first order.
        val text = node.config.getOrNull(SemanticsProperties.Text)?.joinToString("")
        val own = if (text != null && node.config.getOrNull(SemanticsActions.OnClick) != null) listOf(text to node) else emptyList()
        return own + node.children.flatMap { clickable(it) }
    }

    /** A Compose node under [view] is described as [description] (an image). */
    private fun shows(view: View, description: String): Boolean = when (view) {
        is ViewRootForTest -> view.semanticsOwner.getAllSemanticsNodes(false).any { description in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }
        is ViewGroup -> (0 until view.childCount).any { shows(view.getChildAt(it), description) }
        else -> false
    }

    /**
     * Matches a whole text ignoring case or any node whose text contains [text]; first() takes the
     * first in tree order and throws if none matches, so a short text can hit an earlier row that
     * merely contains it.
     */
    private fun tap(view: View, text: String) =
        clickable(view).first { text.equals(it.first, ignoreCase = true) || text in it.first }.second.config[SemanticsActions.OnClick].action!!.invoke()

    /** The POS checkout as the Retail category's services list opens it for the yoga mat. */
    private fun openCheckout(): POSCheckoutActivity {
        val checkout = Robolectric.buildActivity(POSCheckoutActivity::class.java, checkoutIntent()).setup().get()
        val total = checkout.findViewById<View>(R.id.view_totals_row)
        // Waits until the cart line reads Yoga mat and some TextView in the totals row shows
        // $48.00, the mat's price that the later checks expect.
        idleUntil { checkout.findViewById<TextView>(R.id.text_cart).text == "Yoga mat" && texts(total).contains("$48.00") }
        return checkout
    }

    /** The intent the Retail category's services list starts the POS checkout with for the yoga mat. */
    private fun checkoutIntent(): Intent {
        // Signs in and loads location 101 before the services screen is built, since its list
        // comes from the signed-in session.
        onWorker {
            getKoin().get<SubmitLogin>()(LoginParams("jane@example.com", "Passw0rd!"))
            getKoin().get<InitializeApplicationData>()(InitializeApplicationData.Trigger.WithSelectedLocation(101))
        }
        // Extras are set under the keys the services list's fragment is started with: the Retail
        // category of type Product and the buy region.
        val intent = Intent(RuntimeEnvironment.getApplication(), BuyServicesActivity::class.java)
            .putExtra("posServicesFragment_ARG_CATEGORY", ServiceCategory(4, "Retail", "Product"))
            .putExtra("posServicesFragment_ARG_REGION", "buy")
        val services = Robolectric.buildActivity(BuyServicesActivity::class.java, intent).setup().get()
        idleUntil { clickable(services.window.decorView).any { "Yoga mat" in it.first } }
        tap(services.window.decorView, "Yoga mat")
        // peek waits without consuming the intent; nextStartedActivity then takes it.
        idleUntil { shadowOf(services).peekNextStartedActivity() != null }
        val started = shadowOf(services).nextStartedActivity
        assertEquals(POSCheckoutActivity::class.java.name, started.component!!.className)
        return started
    }

    /**
     * Reads only classic TextViews, unlike the Compose search in clickable; the totals row is
     * checked this way.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theYogaMatIsBoughtWithTheSavedCardPickedOnTheSelectPaymentsScreen() {
        val checkout = openCheckout()
        // The new payment method link must be visible; clicking it starts the payment selection
        // screen for a result, which the next line takes.
        checkout.findViewById<View>(R.id.text_new_payment_method).apply { assertTrue(isShown) }.performClick()
        val select = shadowOf(checkout).nextStartedActivityForResult
        val payments = Robolectric.buildActivity(POSSelectPaymentsActivity::class.java, select.intent).setup().get()
        val list = payments.findViewById<RecyclerView>(R.id.recyclerview_payment_methods)
        // The first row of the payment list is the saved card, as the later 4242 and pm-1 checks
        // show; it is clicked on its item view and confirmed with Next.
        idleUntil { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        tap(payments.window.decorView, payments.getString(R.string.next))
        // Next finishes the screen at once, so no wait is needed before its result is handed back.
        assertTrue(payments.isFinishing)
        shadowOf(checkout).receiveResult(select.intent, shadowOf(payments).resultCode, shadowOf(payments).resultIntent)
        idleUntil { "4242" in checkout.findViewById<TextView>(R.id.text_payment_method).text }

        checkout.findViewById<View>(R.id.button_checkout).performClick()
        idleUntil { checkout.isFinishing }
        assertEquals(555, shadowOf(checkout).resultCode)
        val bought = server.store().all("purchases").last()
        assertEquals(JANE, bought["userId"].asString)
        assertEquals("pm-1", bought["paymentMethod"].asString)
        // single() also fails if the purchase held more than one item.
        assertEquals(701, bought.getAsJsonArray("items").single().asJsonObject["productId"].asInt)
    }

    /** PayNow (the site's alternate payment) is paid on the stand-in's payment page in the Stripe web view. */
    @Test
    fun theYogaMatIsBoughtWithPayNowInTheStripeWebView() {
        val checkout = openCheckout()
        checkout.findViewById<View>(R.id.text_new_payment_method).performClick()
        val select = shadowOf(checkout).nextStartedActivityForResult
        val payments = Robolectric.buildActivity(POSSelectPaymentsActivity::class.java, select.intent).setup().get()
        idleUntil { clickable(payments.window.decorView).any { "PayNow" in it.first } }
        // Picking PayNow finishes the payments screen without Next, so the test waits for it to
        // finish.
        tap(payments.window.decorView, "PayNow")
        idleUntil { payments.isFinishing }
        shadowOf(checkout).receiveResult(select.intent, shadowOf(payments).resultCode, shadowOf(payments).resultIntent)
        idleUntil { "PayNow" in checkout.findViewById<TextView>(R.id.text_payment_method).text }

        checkout.findViewById<View>(R.id.button_checkout).performClick()
        // With PayNow, buying starts the Stripe web view for a result instead of finishing the
        // checkout.
        idleUntil { shadowOf(checkout).peekNextStartedActivityForResult()?.intent?.component?.className == StripeWebViewActivity::class.java.name }
        val pay = shadowOf(checkout).nextStartedActivityForResult
        ShadowChoreographer.setPaused(true) // frames only as the clock moves: the page's spinner turns until it loads
        val web = Robolectric.buildActivity(StripeWebViewActivity::class.java, pay.intent).setup().get()
        // Walks the view tree level by level, each level being the previous level's children,
        // until a level is empty, and takes the first WebView in that breadth-first order.
        fun webView() = generateSequence(listOf<View>(web.window.decorView)) { vs -> vs.flatMap { (it as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.ifEmpty { null } }
            .flatten().filterIsInstance<WebView>().firstOrNull()
        idleUntil { webView() != null }
        val view = webView()!!
        // Robolectric's WebView loads no pages, so the test calls the registered client's page
        // callbacks itself.
        val client = shadowOf(view).webViewClient
        client.onPageFinished(view, shadowOf(view).lastLoadedUrl)
        // Stripe.js opens the intent's next step, the stand-in's page, whose Pay settles the intent and reports it
        val intent = server.store().all("paymentIntents").last()
        // The last payment intent in the store gives the URL of its next action.
        val page = intent["nextActionUrl"].asString
        // The page is reported started, then the form body action=pay is posted to it; reading the
        // response makes sure the request completes before the page is reported finished.
        client.onPageStarted(view, page, null)
        (java.net.URL(page).openConnection() as java.net.HttpURLConnection).run {
            doOutput = true
            outputStream.use { it.write("action=pay".toByteArray()) }
            inputStream.use { it.readBytes() }
        }
        // The status then reaches the activity through the JavaScript interface registered as
        // Android, called here with the status field of the intent read from the store.
        client.onPageFinished(view, page)
        (shadowOf(view).getJavascriptInterface("Android") as StripeWebViewActivity.PaymentFailureReporter).onPaymentProcessed(intent["status"].asString)
        idleUntil { web.isFinishing }
        shadowOf(checkout).receiveResult(pay.intent, shadowOf(web).resultCode, shadowOf(web).resultIntent)

        idleUntil { checkout.isFinishing }
        val bought = server.store().all("purchases").last()
        assertEquals(intent["id"].asString, bought["paymentMethod"].asString)
        // The purchase must name the payment intent's id as its payment method, and the intent
        // must cover the $48.00 cart.
        assertEquals(48.0, intent["amount"].asDouble, 0.0)
    }

    @Test
    fun theYogaMatIsPaidByTheQrCodeTheCheckoutShowsForQris() {
        val checkout = openCheckout()
        checkout.findViewById<View>(R.id.text_new_payment_method).performClick()
        val select = shadowOf(checkout).nextStartedActivityForResult
        val payments = Robolectric.buildActivity(POSSelectPaymentsActivity::class.java, select.intent).setup().get()
        idleUntil { clickable(payments.window.decorView).any { "QRIS" in it.first } }
        tap(payments.window.decorView, "QRIS")
        shadowOf(checkout).receiveResult(select.intent, shadowOf(payments).resultCode, shadowOf(payments).resultIntent)
        idleUntil { checkout.findViewById<TextView>(R.id.text_payment_method).text == "QRIS" }

        checkout.findViewById<View>(R.id.button_checkout).performClick()
        var opened: Intent? = null
        idleUntil {
            // Each poll drains every activity started for result and keeps the first aimed at
            // QrPaymentActivity, so screens started before it are skipped.
            opened = opened ?: generateSequence { shadowOf(checkout).nextStartedActivityForResult }.map { it.intent }
                .firstOrNull { it.component?.className == QrPaymentActivity::class.java.name }
            opened != null
        }
        val qr = Robolectric.buildActivity(QrPaymentActivity::class.java, opened).setup().get()
        // Waits for the image described as QR code before paying.
        idleUntil { shows(qr.window.decorView, "QR code") }
        // the payer's wallet scans the code and pays; the client then asks the screen to check
        val code = IntentCompat.getParcelableExtra(opened!!, "QrPaymentActivity.EXTRA_PAYLOAD", QrPaymentPayload::class.java)!!.qrData
        // The POST to the payload's URL must answer 200 before the screen is asked to check the
        // status.
        assertEquals(200, (URL(code).openConnection() as HttpURLConnection).apply { requestMethod = "POST" }.responseCode)
        tap(qr.window.decorView, "Check payment status")
        idleUntil { qr.isFinishing }
        shadowOf(checkout).receiveResult(opened, shadowOf(qr).resultCode, shadowOf(qr).resultIntent)
        idleUntil { checkout.isFinishing }
        assertEquals(555, shadowOf(checkout).resultCode)
        assertEquals("apm-qris", server.store().all("purchases").last()["paymentMethod"].asString)
    }

    @Test
    fun googlePayTakesAStripeIntentForTheCartWhichADeviceWithoutABrowserCancels() {
        val checkout = openCheckout()
        // Counts purchases before checkout so the end can show that none was added.
        val purchases = server.store().all("purchases").size
        checkout.findViewById<View>(R.id.text_new_payment_method).performClick()
        val select = shadowOf(checkout).nextStartedActivityForResult
        val payments = Robolectric.buildActivity(POSSelectPaymentsActivity::class.java, select.intent).setup().get()
        idleUntil { clickable(payments.window.decorView).any { "Google Pay" in it.first } }
        tap(payments.window.decorView, "Google Pay")
        assertTrue(payments.isFinishing)
        shadowOf(checkout).receiveResult(select.intent, shadowOf(payments).resultCode, shadowOf(payments).resultIntent)
        val buy = checkout.findViewById<TextView>(R.id.button_checkout)
        // the cart is back with the Google Pay payment on it: what it leaves for a card is nothing
        idleUntil { buy.text == checkout.getString(R.string.continue_with_google_pay) && "$0.00" in texts(checkout.findViewById(R.id.view_totals_row)) }

        buy.performClick()
        idleUntil { shadowOf(checkout).peekNextStartedActivityForResult()?.intent?.component?.className == GooglePayActivity::class.java.name }
        val googlePay = shadowOf(checkout).nextStartedActivityForResult.intent
        // The Google Pay screen gets the payment intent's id and client secret as
        // StripePaymentData under payment_data; the stored intent must match that secret and cover
        // the $48.00 total.
        val data = googlePay.getParcelableExtra<StripePaymentData>("payment_data")!!
        val intent = server.store().byId("paymentIntents", data.paymentIntentId)
        assertEquals(data.clientSecret, intent["clientSecret"].asString)
        assertEquals(48.0, intent["amount"].asDouble, 0.0)
        // Frames only as the clock moves: the page's spinning progress indicator would otherwise never let the looper idle.
        ShadowChoreographer.setPaused(true)
        val page = Robolectric.buildActivity(GooglePayActivity::class.java, googlePay).setup().get()
        idleUntil { page.isFinishing }
        // With no browser on the device, the page finishes as canceled, the intent's status reads
        // canceled, and the purchase count stays as it was.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).resultCode)
        assertEquals("canceled", intent["status"].asString)
        assertEquals(purchases, server.store().all("purchases").size)
    }

    @Test
    fun buyingWithNoPaymentPickedAsksForACard() {
        val checkout = openCheckout()
        val purchases = server.store().all("purchases").size
        checkout.findViewById<View>(R.id.button_checkout).performClick()
        // With no payment chosen, Buy must bring up the add-a-card dialog, resumed, and store no
        // purchase.
        idleUntil { checkout.supportFragmentManager.findFragmentByTag("ADD_A_CARD_DIALOG_TAG")?.isResumed == true }
        assertEquals(purchases, server.store().all("purchases").size)
    }

    /** The connection drops before a class's enrollment schedule loads while its item goes into the cart: the cart error is shown, not an endless wait. */
    @Test
    fun aClassItemWhoseEnrollmentScheduleFailsToLoadShowsTheCartError() {
        val workshop = ClassSchedule(emptyList(), emptyList(), emptyList(), id = 305, isAvailable = true, daySunday = false, dayMonday = false,
            dayTuesday = false, dayWednesday = false, dayThursday = false, dayFriday = false, daySaturday = false)
        // The cast selects putExtra's Parcelable overload for the schedule, which carries id 305
        // and no days or lists.
        val intent = checkoutIntent().putExtra(POSCheckoutActivity.ARG_ENROLLMENT, workshop as android.os.Parcelable)
        // The default network is marked inactive before the checkout is built, and the test passes
        // once the cart failure dialog's fragment exists.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)).setDefaultNetworkActive(false)
        val checkout = Robolectric.buildActivity(POSCheckoutActivity::class.java, intent).setup().get()
        idleUntil { checkout.supportFragmentManager.findFragmentByTag("CART_FAILURE_DIALOG_TAG") != null }
    }
}
