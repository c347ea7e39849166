package com.weldaza.fma.feature.book

import analytics.CyvaLinAnalytics
import android.content.Intent
import android.os.Looper
import android.view.View
import com.weldaza.fma.ReleaseApplication
import com.weldaza.fma.core.domain.BookingState2
import com.weldaza.fma.core.domain.ClassEntity
import com.weldaza.fma.feature.book.presentation.ClassDetailAction
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassDetailViewModel
import com.weldaza.fma.feature.home.presentation.ClassDetailsActivity
import com.weldaza.fma.feature.home.presentation.ClassDetailsActivityArgs
import com.weldaza.fma.feature.login.domain.interactor.SubmitLogin
import com.weldaza.fma.feature.splash.domain.interactor.InitializeApplicationData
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

/**
 * The class detail screen's view model (as the app's Koin graph builds it) against the server stand-in at Sunrise
 * Yoga Downtown (gym 101 = site 5720): Jane (a 10 class pack) books a class, joins a full class's waitlist and
 * cancels, the class's spots following on the server; Sam (no pass) is sent to buy one.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ReleaseApplication::class)
class ClassDetailJobsTest {

    companion object {
        private lateinit var server: StubServer

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server = StubServer.start(0)
            System.setProperty("brandedapp.endpoint.baseUrl", server.baseUrl())
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            System.clearProperty("brandedapp.endpoint.baseUrl")
            server.stop()
        }
    }

    private lateinit var viewModel: ClassDetailViewModel

    private fun signInAtTheStudio(email: String, password: String) {
        onWorker {
            getKoin().get<SubmitLogin>()(LoginParams(email, password))
            getKoin().get<InitializeApplicationData>()(InitializeApplicationData.Trigger.WithSelectedLocation(101))
        }
        viewModel = getKoin().get()
    }

    @After
    fun tearDown() {
        stopKoin()
        CyvaLinAnalytics::class.java.getDeclaredField("observability").apply { isAccessible = true }.set(CyvaLinAnalytics, null)
    }

    /** Lets the main looper run until [done] holds (the view model's work runs on its dispatchers). */
    private fun awaitUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue("timed out", done())
    }

    private fun <T> onWorker(block: suspend () -> T): T {
        val result = CoroutineScope(Dispatchers.IO).async { block() }
        awaitUntil { result.isCompleted }
        return runBlocking { result.await() }
    }

    /** Opens the class afresh and returns it once loaded. */
    private fun open(classId: Long): ClassEntity {
        val before = viewModel.classDetails.value
        viewModel.loadClass(5720, classId, false)
        awaitUntil { viewModel.classDetails.value.let { it != null && it !== before } }
        return viewModel.classDetails.value!!
    }

    private fun awaitAction(): ClassDetailAction {
        awaitUntil { viewModel.bookingActions.value != null }
        return viewModel.bookingActions.value!!.also { viewModel.clearBookingResult() }
    }

    @Test
    fun bookingAClassTakesASpotAndCancellingFreesIt() {
        signInAtTheStudio("jane@example.com", "Passw0rd!")
        val open = open(3006)
        assertEquals("Vinyasa Flow", open.name)
        assertEquals(BookingState2.Bookable(12), open.bookabilityState)

        viewModel.onSecondAction()
        assertTrue(awaitAction() is ClassDetailAction.Booking.Booked)
        viewModel.onBookingCompleted() // as the screen does on its first Booked action
        assertTrue(open(3006).bookabilityState.let { it is BookingState2.Booked && it.remainingSpaces == 11 })

        viewModel.onFirstAction()
        assertEquals(ClassDetailAction.Booking.Cancel, awaitAction())
        viewModel.cancelBooking(false)
        assertEquals(ClassDetailAction.Booking.Cancelled, awaitAction())
        assertEquals(BookingState2.Bookable(12), open(3006).bookabilityState)
    }

    @Test
    fun bookingAClassOnItsScreen() {
        signInAtTheStudio("jane@example.com", "Passw0rd!")
        // No browser serves custom tabs here: the screen's warm-up binds nothing, as on a device without one.
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).declareActionUnbindable("android.support.customtabs.action.CustomTabsService")
        val args = ClassDetailsActivityArgs(3007, 5720, 2, true, "schedule", false)
        val activity = Robolectric.buildActivity(ClassDetailsActivity::class.java,
            Intent(app, ClassDetailsActivity::class.java).putExtras(args.toBundle())).setup().get()
        val shown = { text: String -> ArrayList<View>().also {
            activity.window.decorView.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.firstOrNull { it.isShown } }

        // Its room has a spot layout: the book button opens pick-a-spot, and the picked spot books the class.
        awaitUntil { shown("Gentle Yoga") != null && shown("Book your spot") != null }
        shown("Book your spot")!!.performClick()
        val spot = { activity.window.decorView.findViewWithTag<View>("3") }
        awaitUntil { spot()?.isEnabled == true }
        spot().performClick()
        awaitUntil { open(3007).bookabilityState.let { it is BookingState2.Booked && it.remainingSpaces == 19 } }
    }

    @Test
    fun joiningAFullClassesWaitlistAndLeavingIt() {
        signInAtTheStudio("jane@example.com", "Passw0rd!")
        assertEquals(BookingState2.Disabled, open(3003).bookabilityState)

        viewModel.onSecondAction()
        assertTrue(awaitAction() is ClassDetailAction.Booking.Waitlisted)
        assertTrue(open(3003).bookabilityState is BookingState2.Waitlisted)

        viewModel.onFirstAction()
        assertEquals(ClassDetailAction.Booking.LeaveWaitlist, awaitAction())
        viewModel.leaveWaitlist()
        assertEquals(ClassDetailAction.Booking.LeftWaitlist, awaitAction())
        assertEquals(BookingState2.Disabled, open(3003).bookabilityState)
    }

    @Test
    fun aClientWithoutAPassIsSentToBuyOne() {
        signInAtTheStudio("sam@example.com", "Secret#22")
        assertEquals(BookingState2.BookablePaymentRequired(12), open(3006).bookabilityState)

        viewModel.onSecondAction()
        assertTrue(awaitAction() is ClassDetailAction.Booking.BuyServices)
    }
}
