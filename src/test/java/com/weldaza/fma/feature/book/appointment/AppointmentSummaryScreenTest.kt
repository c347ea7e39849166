/*
 * Drives the appointment booking flow through its view models against a local StubServer. It then
 * opens the summary screen in SelectAppointmentActivity and checks that it shows the picked items
 * and that Continue starts CheckoutActivity. The companion starts one server for the whole class
 * and publishes its base URL as a system property; before each test, setup writes the owner id
 * preference, starts Koin, and signs in and selects a location on a worker thread. pickATime
 * chains pickTheMassage, pickTheAddOn, a staff pick, a start time and startCart, because each step
 * fills fields of the pending service that the next step reads with !!. The polling helpers
 * onWorker, waitFor and await run the main looper by hand, since the test thread is the main
 * thread and work posted there waits until the test idles it.
 */
package com.weldaza.fma.feature.book.appointment

import android.os.Looper
import java.time.Duration
import org.robolectric.shadows.ShadowChoreographer
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.semantics.SemanticsActions
import com.weldaza.fma.feature.book.AppointmentDetailsActivity
import com.weldaza.fma.feature.book.AppointmentDetailsArgs
import com.weldaza.fma.views.CheckoutActivity
import org.robolectric.shadows.ShadowDialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.fragment.NavHostFragment
import com.weldaza.fma.feature.book.appointment.presentation.SelectAppointmentActivity
import com.weldaza.fma.feature.book.appointment.presentation.SelectAppointmentActivityArgs
import com.weldaza.yogasenses.R
import java.time.format.DateTimeFormatter
import org.robolectric.Robolectric
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import app.appointment.view.AddOnItemState
import app.appointment.view.BookingState as SummaryState
import app.appointment.view.CartTotalsState
import app.cart.state.CheckoutEvent
import app.cart.state.CheckoutRequest
import app.cart.state.PaymentAction
import app.appointment.view.ListState
import app.appointment.view.PricingOptionState
import app.datasource.DalroNoRepository
import app.params.GetStaffBookableTimeRangesParam
import app.params2.BookAppointmentParam
import androidx.preference.PreferenceManager
import com.weldaza.fma.JobsTestApplication
import com.weldaza.fma.core.di.loadAllModules
import com.weldaza.fma.core.domain.BookingState
import com.weldaza.fma.feature.book.appointment.domain.interactor.GetBookableTimes
import com.weldaza.fma.feature.book.appointment.domain.model.AppointmentBookableTimesResponseStatus
import com.weldaza.fma.feature.book.appointment.presentation.viewmodel.AppointmentAddOnViewModel
import com.weldaza.fma.feature.book.appointment.presentation.viewmodel.AppointmentBookableTimesViewModel
import com.weldaza.fma.feature.book.appointment.presentation.viewmodel.AppointmentSummaryViewModel
import com.weldaza.fma.feature.book.appointment.presentation.viewmodel.BookAppointmentViewModel
import com.weldaza.fma.feature.book.appointment.presentation.viewmodel.PendingAppointmentViewModel
import com.weldaza.fma.feature.checkout.interfaces.CheckoutCartService
import com.weldaza.fma.feature.familyaccounts.domain.interactor.BookAppointment
import com.weldaza.fma.feature.login.domain.interactor.SubmitLogin
import com.weldaza.fma.feature.profile.ProfileScheduleViewModel
import com.weldaza.fma.feature.profile.domain.VisitEntityDirection
import com.weldaza.fma.feature.profile.presentation.VisitEntityState
import com.weldaza.fma.core.functional.ApiResult
import com.weldaza.fma.feature.splash.domain.interactor.InitializeApplicationData
import com.weldaza.fma.feature.staff.domain.interactor.GetStaffForAppointmentType
import com.weldaza.fma.model.SessionType
import com.weldaza.fma.model.Staff
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.java.KoinJavaComponent.getKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import params.LoginParams
import staff.state.StaffState
import stubs.server.StubServer

/**
 * The appointment summary step through its screen, against the server stand-in, in its own class (its own server and
 * JVM): Jane picks the massage, its add-on, Maya and a time, and the summary continues to the checkout.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = JobsTestApplication::class)
class AppointmentSummaryScreenTest {

    /**
     * Shared by all tests of the class: one server starts before the first test and stops after
     * the last.
     */
    companion object {
        private lateinit var server: StubServer

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server = StubServer.start(0)
            // Booking asks for a complete profile: Jane has signed the studio's liability waiver.
            server.store().all("accounts").single { it["email"]?.asString == "jane@example.com" }.addProperty("liabilityRelease", true)
            // Set once in @BeforeClass, so it is already in place when each @Before starts Koin.
            System.setProperty("brandedapp.endpoint.baseUrl", server.baseUrl())
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            // Cleared first, then the server stops; the pair undoes what startServer set up.
            System.clearProperty("brandedapp.endpoint.baseUrl")
            server.stop()
        }
    }

    /**
     * JUnit 4 creates a new instance for each test, so this is one day after the date on which
     * each test starts, not a fixed day.
     */
    private val tomorrow = LocalDate.now().plusDays(1)

    @Before
    fun signInAndPickTheStudio() {
        // commit() writes synchronously, so the owner id is stored before Koin starts and the
        // sign-in below runs.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
            .edit().putInt("owner_id_key", 5720).commit()
        // Koin must be stopped again in tearDown, because starting it a second time while it is
        // running throws.
        startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(loadAllModules { emptyArray() })
        }
        // The login runs first and the location setup only after it returns. Both run inside one
        // worker call, so the main looper keeps serving whatever they post.
        onWorker {
            getKoin().get<SubmitLogin>()(LoginParams("jane@example.com", "Passw0rd!"))
            getKoin().get<InitializeApplicationData>()(InitializeApplicationData.Trigger.WithSelectedLocation(101))
        }
    }

    @After
    fun tearDown() {
        // Pairs with startKoin in signInAndPickTheStudio, so the next test can start a fresh
        // graph.
        stopKoin()
    }

    /** Runs [block] off the main thread while the main looper serves what it posts there. */
    private fun <T> onWorker(block: suspend () -> T): T {
        // The block runs on the IO dispatcher, leaving the test thread, which owns the main
        // looper, free to drain its queue.
        val result = CoroutineScope(Dispatchers.IO).async { block() }
        // Polling stops after 120 000 ms; with a 10 ms sleep per pass, that is at most about 12
        // 000 checks.
        val deadline = System.currentTimeMillis() + 120_000
        while (!result.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // On timeout this throws IllegalStateException("timed out") instead of returning.
        check(result.isCompleted) { "timed out" }
        // The result is complete here, so await returns at once, either with the value or by
        // rethrowing what block threw.
        return runBlocking { result.await() }
    }

    /** Serves the main looper, its clock moving a frame at a time, until [done] holds. */
    private fun waitFor(done: () -> Boolean) {
        // Unlike onWorker, reaching the deadline just returns, and the caller's next assertion
        // then fails.
        val deadline = System.currentTimeMillis() + 120_000
        while (!done() && System.currentTimeMillis() < deadline) {
            // Moves the looper clock 16 ms per pass, about one frame. With the choreographer
            // paused, frames run only as the clock advances, so 60 passes give roughly 960 ms of
            // frame time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            Thread.sleep(10)
        }
    }

    /** Serves the main looper until [live] holds a value that [done] accepts. */
    private fun <T> await(live: LiveData<T>, done: (T) -> Boolean = { true }): T {
        val deadline = System.currentTimeMillis() + 120_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            // A null value, or one that done rejects, keeps the loop going. Checking right after
            // idle() lets a value posted during this pass be returned at once.
            live.value?.let { if (done(it)) return it }
            Thread.sleep(10)
        }
        // Ends with IllegalStateException naming the last value seen, which may be null.
        error("no value: ${live.value}")
    }



    /** Picks the massage on the services screen and confirms its sheet, as the booking flow starts. */
    private fun pickTheMassage(): PendingAppointmentViewModel {
        val booking = getKoin().get<BookAppointmentViewModel>()
        booking.initialize(emptyList())
        // Waits past every non-Ready state and then casts, so if Ready never arrives, the wait
        // ends in error.
        val services = await(booking.servicesLiveData) { it is ListState.Ready } as ListState.Ready
        // Flattens every section's items; first throws NoSuchElementException when no item has
        // this name.
        booking.selectService(services.list.flatMap { it.items }.first { it.name == "Massage 60 min" })
        // The sheet's price starts as PricingOptionStateLoading, and the wait returns the first
        // state whose price has moved past it.
        val sheet = await(booking.pendingServiceLiveData) { it.price !is PricingOptionState.PricingOptionStateLoading }
        assertEquals(PricingOptionState.Available("$95.00", 1), sheet.price)
        // fetchAddOns is suspending, so it runs through onWorker. getPendingService() must be
        // non-null after selectService, or !! throws.
        return getKoin().get<PendingAppointmentViewModel>().apply {
            updatePending(booking.getPendingService()!!, onWorker { booking.fetchAddOns() })
        }
    }

    /** Picks the massage's one add-on on the add-ons screen and goes on, as its next button does. */
    private fun pickTheAddOn(pending: PendingAppointmentViewModel): AppointmentAddOnViewModel {
        val addOns = getKoin().get<AppointmentAddOnViewModel>()
        // The add-on list is built from the pending appointment; single() below requires exactly
        // one add-on and throws otherwise.
        addOns.setViewState(pending.buildItemListState())
        addOns.retrievePrice(addOns.viewState.value.list.single().addOn)
        // retrievePrice finishes asynchronously, and the item becomes Selected only after that, so
        // the state is polled rather than read at once.
        waitFor { addOns.viewState.value.list.single() is AddOnItemState.Selected }
        // Copies the selected add-on back into pending, where pickATime and the test read
        // selectedAddOns and addOns.
        pending.applyViewState(addOns.viewState.value)
        return addOns
    }


    /** Picks the massage, its add-on, Maya and [start], and starts the cart as the times screen does. */
    private fun pickATime(start: LocalDateTime): PendingAppointmentViewModel {
        val pending = pickTheMassage()
        pickTheAddOn(pending)
        // The staff with id 12 must be set before startCart reads staffStandardIdModel.
        onWorker { pending.updateStaff(Staff().apply { id = 12 }, true) }
        // The times screen sends the picked time as an instant in the studio's time zone.
        pending.updateStartTime(start.atZone(ZoneId.of("America/Chicago")).toInstant().toString())
        val service = pending.pendingService!!
        // Every !! here depends on the earlier steps: location and service come from
        // pickTheMassage, staff from updateStaff and startTime from updateStartTime. Koin builds
        // the view model with a fresh SavedStateHandle as its parameter.
        getKoin().get<AppointmentBookableTimesViewModel> { parametersOf(SavedStateHandle()) }.startCart(
            service.locationStandardIdModel!!.standardId!!, service.selectedService.standardIdModel!!.standardId!!,
            service.staffStandardIdModel!!.standardId!!, service.startTime!!, service.getUserId(),
            service.selectedAddOns.map { it.standardId },
        )
        return pending
    }



    /** Every text the activity's Compose views show. */
    private fun texts(view: View): List<String> = when (view) {
        is ViewRootForTest -> texts(view.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Collects in pre-order, so a node's own texts come before its children's. The unmerged tree
     * used by texts(View) keeps each text on its own node.
     */
    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }






    /** Taps the Compose node with a click action that shows [text]. */
    private fun tap(view: View, text: String): Boolean = when (view) {
        is ViewRootForTest -> tap(view.semanticsOwner.rootSemanticsNode, text)
        is ViewGroup -> (0 until view.childCount).any { tap(view.getChildAt(it), text) }
        else -> false
    }

    /**
     * Searches the merged tree from tap(View), where a clickable node carries its children's
     * texts, so a button's label matches on the node that owns OnClick.
     */
    private fun tap(node: SemanticsNode, text: String): Boolean {
        val click = node.config.getOrNull(SemanticsActions.OnClick)
        // Returns the action's own Boolean. When that is false, this node's children are not
        // searched, though sibling subtrees still are.
        if (click != null && node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true) return click.action!!()
        // any stops at the first subtree whose tap succeeds, so only the first match in pre-order
        // is tapped.
        return node.children.any { tap(it, text) }
    }

    @Test
    fun theSummaryScreenShowsThePickedServicesAndContinuesToCheckout() {
        // The start is four days after today, at 16:00.
        val pending = pickATime(tomorrow.plusDays(3).atTime(16, 0))
        // From here on, frames run only as waitFor moves the clock, so the activity's Compose
        // content renders frame by frame.
        ShadowChoreographer.setPaused(true)
        // The pending service and its add-ons, filled in by pickATime, become the activity's
        // navigation arguments.
        val args = SelectAppointmentActivityArgs(pending.pendingService!!, false, pending.addOns!!.toTypedArray())
        val intent = Intent(RuntimeEnvironment.getApplication(), SelectAppointmentActivity::class.java).putExtras(args.toBundle())
        // setup() takes the activity through create, start and resume before the navigation below.
        val activity = Robolectric.buildActivity(SelectAppointmentActivity::class.java, intent).setup().get()
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
            .navigate(R.id.appointmentSummaryFragment)
        // $115.00 is $20.00 above the $95.00 price asserted for the massage alone.
        waitFor { "$115.00" in texts(activity.window.decorView) }
        // The message lists every text on screen, so a failure shows what was rendered.
        assertTrue(texts(activity.window.decorView).toString(), "+ Hot stones" in texts(activity.window.decorView))
        assertTrue("Add a note" in texts(activity.window.decorView)) // the note button's label

        // This is true only if a clickable node labelled Continue was found and its action
        // reported the click as handled.
        assertTrue(tap(activity.window.decorView, "Continue"))
        // peek leaves the started intent in place, so the next line can still read it.
        waitFor { shadowOf(activity).peekNextStartedActivityForResult() != null }
        // nextStartedActivityForResult removes the intent it returns; its component must name
        // CheckoutActivity.
        assertEquals(CheckoutActivity::class.java.name, shadowOf(activity).nextStartedActivityForResult.intent.component?.className)
    }
}
