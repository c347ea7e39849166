/*
 * Builds the cart repository straight on its Connect and DalroNo cart services, without the
 * Application, and runs cart actions against a StubServer. setUp points the endpoint store at the
 * server, issues a token for the test account, starts a Volley queue registered with CartRequests,
 * and provides that token through a fresh Koin graph. Cart work launched on the repository's scope
 * runs as children of one SupervisorJob, so settle can wait for all of it and then idle the main
 * looper to deliver the LiveData update. Tests read the last cart event or the server's store, and
 * tearDown undoes the setup steps.
 */
package com.weldaza.fma.feature.checkout

import android.os.Looper
import app.cart.state.CartRequest2
import app.cart.state.CheckoutEvent
import app.cart.state.CheckoutRequest
import app.cart.state.CheckoutState2
import app.cart.state.GiftCardRequest
import app.cart.state.PaymentMethodEvent
import app.cart.state.PromoCodeAction
import app.cart.state.ReplacePaymentsAction
import app.qrpayment.CartContext
import com.cyvotor.cyvalin.model.PaymentStatus
import com.cyvotor.cyvalin.processor.CancelResult
import com.weldaza.fma.feature.checkout.thirdparty.qrpayment.ConnectQrPaymentServiceFactory
import com.android.volley.ExecutorDelivery
import com.android.volley.RequestQueue
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.HurlStack
import com.android.volley.toolbox.NoCache
import com.galrelor.android.api.sales.model.payments.PaymentMethod
import com.galrelor.android.api.sales.model.pos.cart.Cart
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem
import com.galrelor.android.auth.okhttp.domain.model.AccessToken
import com.galrelor.connect.utils.EndpointStore
import com.galrelor.data.services.ServiceHandler
import com.weldaza.fma.core.feature.auth.data.cache.service.AccessTokenStorage
import com.weldaza.fma.feature.checkout.interfaces.CheckoutCartService
import com.weldaza.fma.feature.checkout.interfaces.WalletRepositoryImpl
import connectapi.ConnectClassApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sales.api.CartRequests
import stubs.server.StubServer
import java.math.BigDecimal
import java.util.concurrent.Executor

/**
 * Buying through the cart the checkout screens inject (CheckoutCartService = CartRepositoryImpl,
 * on its Connect sales cart) against the server stand-in, signed in as Jane (saved card pm-1).
 */
@RunWith(RobolectricTestRunner::class)
class ConnectCartJobsTest {
    private lateinit var server: StubServer
    private lateinit var queue: RequestQueue
    private lateinit var cart: CheckoutCartService
    /**
     * As the parent of the repository's scope, a failing cart call does not cancel its siblings or
     * the scope, and settle can find every call through its children.
     */
    private val jobs = SupervisorJob()

    @Before
    fun setUp() {
        server = StubServer.start(0)
        // The base URL is stored without its trailing slash.
        EndpointStore.setBaseUrl(server.baseUrl().trimEnd('/'))
        val store = server.store()
        // The issued token's access and refresh strings build the AccessToken the app's side uses.
        val issued = store.issueToken(store.account(JANE), "openid")
        val token = AccessToken(
            issued["access_token"].asString, 3600, issued["refresh_token"].asString, "openid", "Bearer"
        )
        // Answers are delivered on Volley's thread: the app's queue answers on the main looper,
        // which a test waiting on the main thread never runs.
        queue = RequestQueue(NoCache(), BasicNetwork(HurlStack()), 2, ExecutorDelivery(Executor { it.run() }))
        // Without start the queue's threads never run, and no request would be sent.
        queue.start()
        CartRequests.init(RuntimeEnvironment.getApplication(), queue, ServiceHandler())
        // The app signs sales requests through ApiClient with the session's token; here it is a header.
        CartRequests.setHeaders(mapOf("Authorization" to "Bearer ${token.accessToken}"))
        startKoin {
            modules(module {
                // Any code that asks Koin for the token storage gets the issued token; the flow's
                // first value is that same token.
                single<AccessTokenStorage> {
                    object : AccessTokenStorage {
                        override var accessToken: AccessToken? = token
                        override val accessTokenFlow = MutableStateFlow(accessToken)
                    }
                }
            })
        }
        // A proxy that errors on any call: the cart paths tested here must not reach the class
        // API, and a call fails with the method's name.
        val classApi = java.lang.reflect.Proxy.newProxyInstance(
            javaClass.classLoader, arrayOf(ConnectClassApi::class.java),
        ) { _, method, _ -> error("unexpected class call: ${method.name}") } as ConnectClassApi
        cart = CartRepositoryImpl(
            ConnectCartServiceImpl(classApi), DalroNoCartServiceImpl(), CoroutineScope(jobs + Dispatchers.IO)
        )
        // An empty observer keeps cartState active, so updates are held and settle can read its
        // value.
        cart.cartState.observeForever { }
    }

    @After
    fun tearDown() {
        queue.stop()
        stopKoin()
        // Reset so the endpoint store keeps no URL of a server that is about to stop.
        EndpointStore.setBaseUrl(null)
        server.stop()
    }

    /** Waits for the cart calls started, then delivers what they posted; the last cart event. */
    private fun settle(): CheckoutEvent? {
        // toList takes the children present now; joinAll suspends until each of them has finished.
        runBlocking { jobs.children.toList().joinAll() }
        // Idling then runs the updates those calls posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle()
        return cart.cartState.value?.first
    }

    private fun startWith(item: CatalogItem, paymentMethod: PaymentMethod? = null): Cart {
        val started = runBlocking {
            cart.initializeCartForCheckout(CartRequest2.ConnectInitializeCart(SITE, JANE, item, paymentMethod = paymentMethod))
        }
        settle()
        // The cast fails if starting the cart returned anything other than a cart response.
        return (started as CheckoutEvent.ConnectCartResponse).cart
    }

    /**
     * Records without a pricingOptionId give null and are not counted.
     */
    private fun passes(pricingOptionId: Int) = server.store().all("passes")
        .count { it["pricingOptionId"]?.asInt == pricingOptionId }

    @Test
    fun aWrongPromoCodeIsRefusedAndTheRightOneTakesItsPercentOff() {
        // compareTo is used because BigDecimal equals also compares scale, so 180 and 180.00 are
        // equal only by compareTo.
        assertEquals(0, BigDecimal(180).compareTo(startWith(PACK).totals.total))

        cart.addPromo(PromoCodeAction.ConnectAddPromoCode(SITE, JANE, "NOTACODE"))
        val refused = settle()
        assertTrue(refused.toString(), (refused as CheckoutEvent.Error).errorType is CheckoutState2.PromoCodeError)

        cart.addPromo(PromoCodeAction.ConnectAddPromoCode(SITE, JANE, "WELCOME10"))
        val discounted = (settle() as CheckoutEvent.ConnectCartResponse).cart
        // The code takes 10 percent off: 180 minus 18 leaves 162.
        assertEquals(0, BigDecimal(162).compareTo(discounted.totals.total))
    }

    @Test
    fun checkingOutWithTheSavedCardAddsThePass() {
        val before = passes(502)
        val started = startWith(PACK, PaymentMethod("pm-1", PaymentMethod.CREDIT_CARD, "Visa 4242", null))
        // Starting with a payment method attaches it to the cart as its only payment.
        assertEquals(listOf("pm-1"), started.payments.map { it.paymentMethod.id })

        val done = runBlocking { cart.checkout(CheckoutRequest.ConnectCheckoutRequest(SITE, JANE, "app://checkout", true)) }

        assertTrue(done.toString(), done is CheckoutEvent.CheckoutSuccess)
        // Pricing option 502 is PACK's id, so the checkout added one pass for it.
        assertEquals(before + 1, passes(502))
    }

    @Test
    fun theQrPaymentPollerSeesTheCartPendingUntilItIsCheckedOut() {
        val poller = ConnectQrPaymentServiceFactory(DalroNoCartServiceImpl()).create(CartContext.SiteConnectContext(SITE, JANE))
        startWith(PACK, PaymentMethod("pm-1", PaymentMethod.CREDIT_CARD, "Visa 4242", null))
        // The poller reads the state of the cart for the same site and account.
        assertEquals(PaymentStatus.PENDING, runBlocking { poller.checkPaymentStatus() })

        runBlocking { cart.checkout(CheckoutRequest.ConnectCheckoutRequest(SITE, JANE, "app://checkout", true)) }
        assertEquals(PaymentStatus.COMPLETED, runBlocking { poller.checkPaymentStatus() })
    }

    @Test
    fun aQrPaymentIsCancelledWhileTheCartIsOpenButNotOnceItIsPaid() {
        val poller = ConnectQrPaymentServiceFactory(DalroNoCartServiceImpl()).create(CartContext.SiteConnectContext(SITE, JANE))
        startWith(PACK, PaymentMethod("pm-1", PaymentMethod.CREDIT_CARD, "Visa 4242", null))
        // While the cart is open, cancelling succeeds and the latest stored sales cart is left
        // with no payments.
        assertEquals(CancelResult.PaymentSuccess, runBlocking { poller.cancelPayment() })
        assertEquals(0, server.store().all("salesCarts").last().getAsJsonArray("payments").size())

        // A new cart with the card again, this time checked out before cancelling.
        startWith(PACK, PaymentMethod("pm-1", PaymentMethod.CREDIT_CARD, "Visa 4242", null))
        runBlocking { cart.checkout(CheckoutRequest.ConnectCheckoutRequest(SITE, JANE, "app://checkout", true)) }
        assertTrue(runBlocking { poller.cancelPayment() } is CancelResult.CancelResultWithReason)
    }

    @Test
    fun anUnknownGiftCardIsRefused() {
        val refused = runBlocking {
            WalletRepositoryImpl(ConnectWalletServiceImpl())
                .processRawGiftCardValues(GiftCardRequest.ConnectGiftCardRequest("GIFT-99", SITE))
        }
        // Needs both the error type and "ServerError" in its text.
        assertTrue(refused.toString(), refused is PaymentMethodEvent.Error && "ServerError" in refused.toString())
    }

    @Test
    fun aGiftCardAndTheSavedCardSplitTheTotal() {
        val redeemed = runBlocking {
            WalletRepositoryImpl(ConnectWalletServiceImpl())
                .processRawGiftCardValues(GiftCardRequest.ConnectGiftCardRequest("GIFT-25", SITE))
        }
        val giftCard = (redeemed as PaymentMethodEvent.ConnectPaymentMethod).paymentMethod
        startWith(PACK)

        val card = PaymentMethod("pm-1", PaymentMethod.CREDIT_CARD, "Visa 4242", null)
        // linkedMapOf keeps the gift card first; 25 plus 155 covers PACK's 180.
        cart.setPaymentMethods(
            ReplacePaymentsAction.ConnectReplacePayments(SITE, JANE, linkedMapOf(giftCard to BigDecimal(25), card to BigDecimal(155)))
        )
        val split = (settle() as CheckoutEvent.ConnectCartResponse).cart
        assertEquals(
            mapOf("GIFT-25" to 25.0, "pm-1" to 155.0),
            split.payments.associate { it.paymentMethod.id to it.consumption.amount?.toDouble() },
        )

        val done = runBlocking { cart.checkout(CheckoutRequest.ConnectCheckoutRequest(SITE, JANE, "app://checkout", true)) }
        assertTrue(done.toString(), done is CheckoutEvent.CheckoutSuccess)
        // The 25 taken from the gift card leaves its stored balance at exactly 0.0.
        assertEquals(0.0, server.store().byId("giftCards", "GIFT-25")["balance"].asDouble, 0.0)
    }

    @Test
    fun savedCardChosenBeforeTheCartHasLoadedEndsInAnErrorNotEndlessLoading() {
        val card = PaymentMethod("pm-1", PaymentMethod.CREDIT_CARD, "Visa 4242", null)
        // No cart was started first, so the payment has nothing to attach to.
        cart.setPaymentMethods(ReplacePaymentsAction.ConnectReplacePayments(SITE, JANE, linkedMapOf(card to BigDecimal(180))))
        val event = settle()
        assertTrue(event.toString(), event is CheckoutEvent.Error)
        // The pair's second value is false once the error arrives.
        assertEquals(false, cart.cartState.value?.second)
    }

    private companion object {
        const val JANE = "4f6b2c1e-0000-4000-8000-000000001001"
        const val SITE = 5720
        /**
         * PACK's sale price of 180 is the starting total the promo and split tests work from.
         */
        val PACK = CatalogItem(id = "502", name = "10 class pack", salePrice = BigDecimal(180))
    }
}
