/*
 * Books one appointment twice through DalroNoCartServiceImpl, expecting the first checkout to
 * store a visit for staff 12 and the second, at the same start, to come back as a BOOKING_FAILED
 * error. Each test gets its own StubServer: setUp points EndpointStore at it, issues a token for
 * the JANE account from the server's store and registers it in Koin as the AccessTokenStorage, and
 * tearDown undoes these in reverse. book() encodes source ids into standard ids, starts the cart,
 * adds a payment method and checks out.
 */
package com.weldaza.fma.feature.book.appointment

import app.cart.state.CartRequest2
import app.cart.state.CheckoutEvent
import app.cart.state.CheckoutRequest
import app.cart.state.CheckoutState
import app.cart.state.CheckoutState2
import app.cart.state.PaymentAction
import com.galrelor.android.auth.okhttp.domain.model.AccessToken
import com.galrelor.connect.utils.EndpointStore
import com.lorrenor.dalrono.data.enums.CartStatus
import com.lorrenor.dalrono.networking.DalroNoClient
import com.lorrenor.dalrono.networking.createHttpClient
import com.weldaza.fma.core.feature.auth.data.cache.service.AccessTokenStorage
import com.weldaza.fma.feature.checkout.DalroNoCartServiceImpl
import java.time.LocalDate
import java.time.LocalTime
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
import response.ApiResult
import standardid.StandardIdKeyType
import stubs.server.StubServer

/**
 * Booking an appointment (Massage 60 min with Hot stones, staff 12, tomorrow 11:00 at location 1)
 * through the cart service the summary screen confirms with, against the server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class AppointmentBookingTest {
    /**
     * Started fresh in setUp for every test, so visits booked in one test never reach another.
     */
    private lateinit var server: StubServer
    private lateinit var accessToken: AccessToken

    @Before
    fun setUp() {
        server = StubServer.start(0)
        EndpointStore.setBaseUrl(server.baseUrl().trimEnd('/'))
        val store = server.store()
        // The token comes from the server's own store for the JANE account with the openid scope,
        // so the server recognises it on later calls.
        val issued = store.issueToken(store.account(JANE), "openid")
        accessToken = AccessToken(issued["access_token"].asString, 3600, issued["refresh_token"].asString, "openid", "Bearer")
        // Koin is started per test; tearDown's stopKoin has to run in between, since startKoin
        // throws while a Koin application is already started.
        startKoin {
            modules(module {
                single<AccessTokenStorage> {
                    object : AccessTokenStorage {
                        /**
                         * The this@ label reaches the test's field; an unqualified name here would
                         * be this property reading itself.
                         */
                        override var accessToken: AccessToken? = this@AppointmentBookingTest.accessToken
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
     * Builds a client from the test token and asks the server to encode the key under 5720 into a
     * standard id; any result other than Success fails the cast, and a null id fails the !!.
     */
    private suspend fun standardId(key: StandardIdKeyType): String {
        val client = DalroNoClient(createHttpClient(accessToken.accessToken!!, accessToken.refreshToken!!))
        return ((client.encodeToStandardId(5720, key) as ApiResult.Success).data.standardId)!!
    }

    private suspend fun book(start: String): CheckoutEvent {
        // A new service per call, so the second booking starts from a cart of its own.
        val service = DalroNoCartServiceImpl()
        val started = service.initializeCart(
            CartRequest2.DalroNoInitializeAppointmentCart(
                locationStandardId = standardId(StandardIdKeyType.Location("1")),
                appointmentTypeStandardId = standardId(StandardIdKeyType.AppointmentType("41")),
                staffStandardId = standardId(StandardIdKeyType.Staff("12")),
                startTime = start,
                userId = null,
                addOns = listOf("45"),
            )
        )
        assertTrue(started.toString(), started is CheckoutEvent.DalroNoCartResponse)
        // Jane's saved card is selected, as on the checkout screen.
        service.addPaymentMethod(PaymentAction.DalroNoPaymentMethod("pm-1"))
        return service.runCheckout(CheckoutRequest.DalroNoCheckoutRequest())
    }

    @Test
    fun bookingAnAppointmentThenTheSameTimeAgainIsRefused() = runBlocking {
        // LocalDateTime.toString drops zero seconds, giving a value ending in T11:00, so the visit
        // lookup below matches with startsWith rather than equality.
        val start = LocalDate.now().plusDays(1).atTime(LocalTime.of(11, 0)).toString()

        val booked = book(start)
        assertTrue(booked.toString(), booked is CheckoutEvent.CheckoutSuccess)
        val visit = server.store().all("visits").single { it["serviceId"]?.asString == "41" && it["start"].asString.startsWith(start) }
        assertEquals("12", visit["staffId"].asString)

        // The same slot again: the cast fails the test unless checkout returns an Error.
        val refused = book(start) as CheckoutEvent.Error
        val state = ((refused.errorType as CheckoutState2.CheckoutError).cartState as CheckoutState.DalroNoCheckoutState)
        assertEquals(CartStatus.BOOKING_FAILED, state.checkoutState)
        assertEquals("Slot already booked", state.message)
    }

    private companion object {
        const val JANE = "4f6b2c1e-0000-4000-8000-000000001001"
    }
}
