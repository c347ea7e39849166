/*
 * Drives the DalroNo cart service end to end against a StubServer, with Koin holding only an
 * AccessTokenStorage whose token the server itself issued. setUp starts the server, points
 * EndpointStore at it, issues the token and starts Koin. tearDown undoes these steps in reverse,
 * so each test gets its own server and Koin graph. Each test builds its own service and starts a
 * cart from a catalogue item before doing anything else. The tests then check the returned
 * CheckoutEvent and, for server effects, read the server's store directly.
 */
package com.weldaza.fma.feature.checkout

import app.cart.state.CartDeletion
import app.cart.state.CartRequest2
import app.cart2.getPaymentSourceAmount
import app.cart.state.CheckoutEvent
import app.cart.state.CheckoutRequest
import app.cart.state.CheckoutState2
import app.cart.state.PaymentAction
import app.cart.state.PromoCodeAction
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem
import com.galrelor.android.auth.okhttp.domain.model.AccessToken
import com.galrelor.connect.utils.EndpointStore
import com.weldaza.fma.core.feature.auth.data.cache.service.AccessTokenStorage
import kotlinx.coroutines.flow.MutableStateFlow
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
import stubs.server.StubServer

/**
 * Buying from the catalogue through the DalroNo cart service against the server stand-in, signed
 * in as Jane (saved card pm-1).
 */
@RunWith(RobolectricTestRunner::class)
class DalroNoCartServiceImplTest {
    /**
     * A new instance is started in each setUp and stopped in tearDown, so tests share no server
     * between them.
     */
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer.start(0)
        // The base URL is read back from the started server rather than assumed, and its trailing
        // slash is trimmed; tearDown resets it to null.
        EndpointStore.setBaseUrl(server.baseUrl().trimEnd('/'))
        val store = server.store()
        // The token comes from the server's own store for this account, so the server recognises
        // it on the requests the service makes.
        val issued = store.issueToken(store.account(JANE), "openid")
        val token = AccessToken(
            issued["access_token"].asString, 3600, issued["refresh_token"].asString, "openid", "Bearer"
        )
        // stopKoin in tearDown must run before the next test's startKoin, since Koin refuses to
        // start while a context is already running.
        startKoin {
            modules(module {
                single<AccessTokenStorage> {
                    object : AccessTokenStorage {
                        override var accessToken: AccessToken? = token
                        /**
                         * The flow starts out holding the same token as the property, so both
                         * report the user as signed in.
                         */
                        override val accessTokenFlow = MutableStateFlow(accessToken)
                    }
                }
            })
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        EndpointStore.setBaseUrl(null)
        server.stop()
    }

    /**
     * Counts the store's passes for one pricing option; rows without pricingOptionId compare null
     * to the Int, which is false, so they are skipped.
     */
    private fun passes(pricingOptionId: Int) = server.store().all("passes")
        .count { it["pricingOptionId"]?.asInt == pricingOptionId }

    @Test
    fun buyingAPassWithAPromoCodeAndTheSavedCardAddsThePass() = runBlocking {
        // Counted before buying, so the final check asks for exactly one new pass whatever the
        // store held at the start.
        val before = passes(502)
        val service = DalroNoCartServiceImpl()

        val started = service.initializeCart(
            CartRequest2.DalroNoConvertedInitializeCart(
                siteId = 5720, locationId = "1", userId = null,
                catalogItem = CatalogItem(id = "502", name = "10 class pack"),
            )
        )
        assertTrue(started.toString(), started is CheckoutEvent.DalroNoCartResponse)

        // An unknown code must come back as an Error carrying a PromoCodeError; the same cart is
        // then used for the valid code.
        val refused = service.addPromotionalCodeToCart(PromoCodeAction.DalroNoAddPromoCode("NOTACODE", null))
        assertTrue(refused.toString(), (refused as CheckoutEvent.Error).errorType is CheckoutState2.PromoCodeError)

        val discounted = service.addPromotionalCodeToCart(PromoCodeAction.DalroNoAddPromoCode("WELCOME10", null))
        // The discounted total is taken from the cart the server returns after the code is
        // applied.
        assertEquals(162.0, (discounted as CheckoutEvent.DalroNoCartResponse).cart.totals?.total)

        // The saved card is added only when the server has not already selected a payment method,
        // so checkout runs with a method either way.
        if (discounted.cart.selectedPaymentMethods.isEmpty()) {
            service.addPaymentMethod(PaymentAction.DalroNoPaymentMethod("pm-1"))
        }
        val done = service.runCheckout(CheckoutRequest.DalroNoCheckoutRequest())
        assertTrue(done.toString(), done is CheckoutEvent.CheckoutSuccess)
        assertEquals(before + 1, passes(502))
    }

    @Test
    fun aGiftCardPaysPartOfTheCart() = runBlocking {
        val service = DalroNoCartServiceImpl()
        service.initializeCart(
            CartRequest2.DalroNoConvertedInitializeCart(
                siteId = 5720, locationId = "1", userId = null,
                catalogItem = CatalogItem(id = "501", name = "Single class"),
            )
        )

        val paid = service.addPaymentMethod(PaymentAction.DalroNoGiftCard("GIFT-25", null))

        val cart = (paid as CheckoutEvent.DalroNoCartResponse).cart
        assertEquals(listOf("GIFT-25"), cart.giftCards.map { it.code })
        // The gift card leaves nothing remaining on this cart.
        assertEquals(0.0, cart.totals?.amountRemaining)
        // getPaymentSourceAmount looks the amount up by the gift card's id; single() fails the
        // test unless exactly one card is on the cart.
        assertEquals(22.0, cart.getPaymentSourceAmount(cart.giftCards.single().id!!)) // what the checkout shows it pays
    }

    @Test
    fun abandoningTheCartDeletesItOnTheServer() = runBlocking {
        val service = DalroNoCartServiceImpl()
        service.initializeCart(
            CartRequest2.DalroNoConvertedInitializeCart(
                siteId = 5720, locationId = "1", userId = null,
                catalogItem = CatalogItem(id = "501", name = "Single class"),
            )
        )
        // the server answers 204 No Content
        service.deleteCart(CartDeletion.DalroNoDeleteCart())
        // The result of deleteCart is not inspected; the check is that the server's store holds no
        // carts at all afterwards.
        assertEquals(0, server.store().all("carts").size)
    }

    private companion object {
        /**
         * Account id in the server's store for which setUp issues the token.
         */
        const val JANE = "4f6b2c1e-0000-4000-8000-000000001001"
    }
}
