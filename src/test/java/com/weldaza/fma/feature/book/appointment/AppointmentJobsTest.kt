/*
 * Drives the appointment booking steps through the app's full Koin graph from loadAllModules
 * against one StubServer shared by every test in the class: the service, add-on, staff, time,
 * summary and schedule view models, the BookAppointment and GetBookableTimes interactors, and
 * activities built with Robolectric. Before each test the owner id 5720 goes into default
 * preferences, Koin starts with the application context, and a worker signs in and loads data for
 * location 101; after each test Koin stops. Visits booked by one test stay in the shared store for
 * later ones. onWorker, waitFor and await serve the main looper in 10 ms steps for up to 120 s
 * while the app's work runs and posts back to it.
 */
package com.weldaza.fma.feature.book.appointment

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import com.weldaza.fma.core.compose.StaffFilterState
import com.weldaza.fma.core.compose.StaffPickerDialog
import com.weldaza.fma.core.domain.StaffEntity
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
 * The appointment jobs through the real app's Koin graph against the server stand-in: Jane signs
 * in and picks Sunrise Yoga Downtown (gym 101 = site 5720, location 1). Booking through the cart is
 * [AppointmentBookingTest].
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = JobsTestApplication::class)
class AppointmentJobsTest {

    companion object {
        /**
         * Started once per class, so its store, booked visits included, carries over between
         * tests.
         */
        private lateinit var server: StubServer

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server = StubServer.start(0)
            // Booking asks for a complete profile: Jane has signed the studio's liability waiver.
            server.store().all("accounts").single { it["email"]?.asString == "jane@example.com" }.addProperty("liabilityRelease", true)
            // Set before any test starts Koin, and cleared in stopServer before the server stops.
            System.setProperty("brandedapp.endpoint.baseUrl", server.baseUrl())
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            System.clearProperty("brandedapp.endpoint.baseUrl")
            server.stop()
        }
    }

    /**
     * JUnit makes a new instance per test, so each test reads the date as it starts.
     */
    private val tomorrow = LocalDate.now().plusDays(1)

    @Before
    fun signInAndPickTheStudio() {
        // commit() writes synchronously, so the owner id is stored before Koin starts and sign-in
        // runs.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
            .edit().putInt("owner_id_key", 5720).commit()
        startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(loadAllModules { emptyArray() })
        }
        onWorker {
            getKoin().get<SubmitLogin>()(LoginParams("jane@example.com", "Passw0rd!"))
            // Sign-in finishes before the location data is initialized; both run on a worker while
            // the main looper is served.
            getKoin().get<InitializeApplicationData>()(InitializeApplicationData.Trigger.WithSelectedLocation(101))
        }
    }

    @After
    fun tearDown() {
        // Stopping Koin lets the next test's startKoin run, which would throw while an application
        // is still started.
        stopKoin()
    }

    /** Runs [block] off the main thread while the main looper serves what it posts there. */
    private fun <T> onWorker(block: suspend () -> T): T {
        // IO keeps the block off the main thread, which this loop serves by idling its looper.
        val result = CoroutineScope(Dispatchers.IO).async { block() }
        val deadline = System.currentTimeMillis() + 120_000
        while (!result.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Throws IllegalStateException after 120 s; await then returns the block's value or
        // rethrows its exception.
        check(result.isCompleted) { "timed out" }
        return runBlocking { result.await() }
    }

    /** Serves the main looper, its clock moving a frame at a time, until [done] holds. */
    private fun waitFor(done: () -> Boolean) {
        // Unlike onWorker, reaching the deadline ends the loop without failing; the callers' own
        // assertions decide.
        val deadline = System.currentTimeMillis() + 120_000
        while (!done() && System.currentTimeMillis() < deadline) {
            // idleFor moves the looper clock by 16 ms, about one frame, so delayed and
            // frame-driven work also runs; plain idle runs only what is already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            Thread.sleep(10)
        }
    }

    /** Serves the main looper until [live] holds a value that [done] accepts. */
    private fun <T> await(live: LiveData<T>, done: (T) -> Boolean = { true }): T {
        val deadline = System.currentTimeMillis() + 120_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            // A null value is never passed to done; the first accepted value is returned.
            live.value?.let { if (done(it)) return it }
            Thread.sleep(10)
        }
        // Fails with the last value seen, which may be null, after 120 s.
        error("no value: ${live.value}")
    }

    /** Books [serviceId] with [staffId] at [start] as the appointment detail screen's book button does. */
    private fun book(serviceId: String, staffId: String, start: LocalDateTime, minutes: Long): BookingState = onWorker {
        // start is read as wall time in the JVM's default zone; end is start plus minutes, e.g.
        // 11:00 and 60 gives 12:00.
        val zone = ZoneId.systemDefault()
        getKoin().get<BookAppointment>()(
            BookAppointmentParam(
                sessionTypeId = serviceId,
                staffId = staffId,
                locationId = "1",
                startTime = Date.from(start.atZone(zone).toInstant()),
                endTime = Date.from(start.plusMinutes(minutes).atZone(zone).toInstant()),
                notes = "",
            )
        )
    }

    @Test
    fun pickingAServiceListsTheStudiosBookableServices() {
        val viewModel = getKoin().get<BookAppointmentViewModel>()
        viewModel.initialize(emptyList())
        val ready = await(viewModel.servicesLiveData) { it is ListState.Ready } as ListState.Ready
        // Names are flattened across groups in list order, so both content and order are checked.
        assertEquals(listOf("Massage 60 min", "Private yoga session"), ready.list.flatMap { group -> group.items.map { it.name } })
    }

    /** Picks the massage on the services screen and confirms its sheet, as the booking flow starts. */
    private fun pickTheMassage(): PendingAppointmentViewModel {
        val booking = getKoin().get<BookAppointmentViewModel>()
        booking.initialize(emptyList())
        val services = await(booking.servicesLiveData) { it is ListState.Ready } as ListState.Ready
        // first throws if no ready service is named Massage 60 min.
        booking.selectService(services.list.flatMap { it.items }.first { it.name == "Massage 60 min" })
        // Waits until the sheet's price has left its loading state.
        val sheet = await(booking.pendingServiceLiveData) { it.price !is PricingOptionState.PricingOptionStateLoading }
        assertEquals(PricingOptionState.Available("$95.00", 1), sheet.price)
        return getKoin().get<PendingAppointmentViewModel>().apply {
            // fetchAddOns runs on a worker, off the main thread; getPendingService must be
            // non-null once a service is selected.
            updatePending(booking.getPendingService()!!, onWorker { booking.fetchAddOns() })
        }
    }

    /** Picks the massage's one add-on on the add-ons screen and goes on, as its next button does. */
    private fun pickTheAddOn(pending: PendingAppointmentViewModel): AppointmentAddOnViewModel {
        val addOns = getKoin().get<AppointmentAddOnViewModel>()
        // The add-on list is built from the pending appointment's state.
        addOns.setViewState(pending.buildItemListState())
        // single fails unless the list has exactly one add-on; the wait below expects pricing it
        // to make the item Selected.
        addOns.retrievePrice(addOns.viewState.value.list.single().addOn)
        waitFor { addOns.viewState.value.list.single() is AddOnItemState.Selected }
        // Copies the add-on screen's state, with the priced pick, back into the pending
        // appointment.
        pending.applyViewState(addOns.viewState.value)
        return addOns
    }

    @Test
    fun addingAnAddOnListsTheServicesAddOnsAndPricesThePickedOne() {
        val addOns = pickTheAddOn(pickTheMassage())
        val picked = addOns.viewState.value.list.single().addOn
        assertEquals("Hot stones", picked.name)
        assertEquals(PricingOptionState.Available("$20.00", 1), picked.price)
    }

    /** Picks the massage, its add-on, Maya and [start], and starts the cart as the times screen does. */
    private fun pickATime(start: LocalDateTime): PendingAppointmentViewModel {
        val pending = pickTheMassage()
        pickTheAddOn(pending)
        // Only the staff id, 12, is set; the call runs on a worker, off the main thread.
        onWorker { pending.updateStaff(Staff().apply { id = 12 }, true) }
        // The times screen sends the picked time as an instant in the studio's time zone.
        pending.updateStartTime(start.atZone(ZoneId.of("America/Chicago")).toInstant().toString())
        val service = pending.pendingService!!
        // The times view model is resolved with an empty SavedStateHandle; every !! below relies
        // on the earlier steps having set the location, service and staff standard ids and the
        // start time.
        getKoin().get<AppointmentBookableTimesViewModel> { parametersOf(SavedStateHandle()) }.startCart(
            service.locationStandardIdModel!!.standardId!!, service.selectedService.standardIdModel!!.standardId!!,
            service.staffStandardIdModel!!.standardId!!, service.startTime!!, service.getUserId(),
            service.selectedAddOns.map { it.standardId },
        )
        return pending
    }

    @Test
    fun bookingShowsTheSummaryThenConfirmingBuysTheServiceAndBooksIt() {
        // Three days from today at 16:00, a day the other tests leave unbooked.
        val start = tomorrow.plusDays(2).atTime(16, 0)
        val service = pickATime(start).pendingService!!

        val summary = getKoin().get<AppointmentSummaryViewModel>()
        waitFor { summary.viewState.value is SummaryState.BookingStateBookable }
        val shown = (summary.viewState.value as SummaryState.BookingStateBookable).data
        assertEquals(listOf("Massage 60 min" to "$95.00", "+ Hot stones" to "$20.00"), shown.services.services.map { it.name to it.price })
        // 95 for the massage plus 20 for the add-on gives 115.
        assertEquals(CartTotalsState.Total("$115.00"), shown.totalViewState)

        // Confirming puts the massage's and the add-on's purchase options in the cart, which takes
        // Jane's saved card; the checkout screen checks out.
        summary.onCtaClick(service.getUserId())
        val cart = getKoin().get<CheckoutCartService>()
        // The cart is the first element of the state pair when that element is a cart response,
        // otherwise null.
        fun current() = (cart.cartState.value?.first as? CheckoutEvent.DalroNoCartResponse)?.cart
        // The cart fills asynchronously, so the test waits for both purchase options and then the
        // payment method before checking out.
        waitFor { current()?.items?.count { it.itemType == "PricingOption" } == 2 }
        waitFor { current()?.selectedPaymentMethods?.isNotEmpty() == true }
        assertTrue(onWorker { cart.checkout(CheckoutRequest.DalroNoCheckoutRequest()) } is CheckoutEvent.CheckoutSuccess)
        // The visit is found by service 41 and a start that begins with the booked date.
        val visit = server.store().all("visits").single { it["serviceId"]?.asString == "41" && it["start"].asString.startsWith("${start.toLocalDate()}") }
        // The first 16 characters hold date, hour and minute; 16:00 plus 75 minutes is 17:15.
        assertEquals(start.plusMinutes(75).toString(), visit["end"].asString.take(16))
    }

    /** Every text the activity's Compose views show. */
    private fun texts(view: View): List<String> = when (view) {
        is ViewRootForTest -> texts(view.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Depth-first, a node's own texts before its children's; the unmerged tree keeps texts that
     * merging would fold into a parent.
     */
    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }

    @Test
    fun theConfirmationShowsThePickedServiceOnItsDay() {
        val pending = pickTheMassage()
        // The start is tomorrow at 16:00 UTC, written as an instant string.
        val service = pending.pendingService!!.apply { startTime = tomorrow.atTime(16, 0).atZone(ZoneId.of("UTC")).toInstant().toString() }
        val args = SelectAppointmentActivityArgs(service, false, pending.addOns!!.toTypedArray())
        val intent = Intent(RuntimeEnvironment.getApplication(), SelectAppointmentActivity::class.java).putExtras(args.toBundle())
        val activity = Robolectric.buildActivity(SelectAppointmentActivity::class.java, intent).setup().get()
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
            .navigate(R.id.appointmentConfirmationFragment)
        // Full weekday, full month and a two-digit day in the default locale, so single-digit days
        // are zero-padded.
        val day = tomorrow.format(DateTimeFormatter.ofPattern("EEEE, MMMM dd"))
        waitFor { day in texts(activity.window.decorView) }
        val shown = texts(activity.window.decorView)
        assertTrue(shown.toString(), day in shown && "Massage 60 min" in shown)
    }

    @Test
    fun pickingAStaffMemberListsWhoGivesTheService() {
        // Appointment type 42; the cast fails unless loading succeeds.
        val staff = onWorker { getKoin().get<GetStaffForAppointmentType>()(42) } as StaffState.LoadedState
        // The staff member's display label is what the mapper keeps, as the first name.
        assertEquals(listOf("Maya Patel", "Leo Garcia"), staff.staffList.map { it.firstName })
        // The service names who gives it by standard ids, which the times step decodes to filter the staff.
        val given = pickTheMassage().pendingService!!.selectedService.staffSpecification!!.single()
        // The one standard id in the specification decodes back to source id 12.
        assertEquals("12", onWorker { getKoin().get<DalroNoRepository>().decodeStandardId(given) }?.sourceId)
    }

    @Test
    fun pickingATimeListsTheStaffMembersFreeTimesWithoutBookedOnes() {
        // Takes 11:00 to 12:00 tomorrow from staff 12.
        assertTrue(book("41", "12", tomorrow.atTime(11, 0), 60) is BookingState.AppointmentBooking)

        val times = onWorker {
            // The window covers all of tomorrow, from 00:00:00 to 23:59:59.
            getKoin().get<GetBookableTimes>()(
                GetStaffBookableTimeRangesParam(
                    sessionType = SessionType().apply { id = 41; name = "Massage 60 min" },
                    startDateTime = "${tomorrow}T00:00:00",
                    endDateTime = "${tomorrow}T23:59:59",
                )
            )
        } as AppointmentBookableTimesResponseStatus.Success
        // Ranges are keyed by staff id, then by date string; getValue throws if either key is
        // missing.
        val ranges = times.response.bookableTimeRanges!!.getValue("12").getValue(tomorrow.toString())
        // The booked hour is cut out, leaving 10:00 to 11:00 and 12:00 to 18:00; take(19) keeps
        // the date and time to the second, dropping any offset, before parsing.
        assertEquals(
            listOf("10:00" to "11:00", "12:00" to "18:00"),
            ranges.map { LocalDateTime.parse(it.startDateTime.take(19)).toLocalTime().toString() to LocalDateTime.parse(it.endDateTime.take(19)).toLocalTime().toString() },
        )
    }

    @Test
    fun aBookedAppointmentShowsInMyProfilesSchedule() {
        book("42", "11", tomorrow.atTime(9, 0), 60) as BookingState.AppointmentBooking

        val viewModel = getKoin().get<ProfileScheduleViewModel>()
        viewModel.fetchVisits()
        // Waits for a success holding more than one visit before searching it.
        val visits = (await(viewModel.visits) { it is ApiResult.ApiResultSuccess && it.value.size > 1 } as ApiResult.ApiResultSuccess).value
        // Service 42 shows as Private yoga session; single fails unless exactly one available
        // visit has that name.
        val visit = visits.filterIsInstance<VisitEntityState.Available>().single { it.entity.name == "Private yoga session" }
        assertEquals(VisitEntityDirection.UPCOMING, visit.direction)
    }

    @Test
    fun aTimeAnotherBookingJustTookIsRefused() {
        // Two days from today, a day no other test books.
        val day = tomorrow.plusDays(1)
        // 15:00 to 16:00; the second request, 15:30 to 16:30, overlaps it by 30 minutes.
        assertTrue(book("41", "12", day.atTime(15, 0), 60) is BookingState.AppointmentBooking)
        // The repository reads the server's "slot already booked" as LoadingState, on which the
        // detail screen shows its slow-connection notice.
        assertEquals(BookingState.LoadingState, book("41", "12", day.atTime(15, 30), 60))
    }

    /** Taps the Compose node with a click action that shows [text]. */
    private fun tap(view: View, text: String): Boolean = when (view) {
        is ViewRootForTest -> tap(view.semanticsOwner.rootSemanticsNode, text)
        is ViewGroup -> (0 until view.childCount).any { tap(view.getChildAt(it), text) }
        else -> false
    }

    private fun tap(node: SemanticsNode, text: String): Boolean {
        // Only a node carrying both a click action and the exact text is tapped; the first such
        // node in depth-first order wins, and its action's result is returned.
        val click = node.config.getOrNull(SemanticsActions.OnClick)
        if (click != null && node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true) return click.action!!()
        return node.children.any { tap(it, text) }
    }

    @Test
    fun aStaffTickInTheFilterOutlivesARecomposition() {
        // Ids are 11, 12 and 13, from 11L plus the index.
        val (maya, leo, ana) = listOf("Maya", "Leo", "Ana").mapIndexed { i, name -> StaffEntity(11L + i, name, name, "Lee") }
        val parent = mutableStateOf(0)
        var composed = -1
        var picked: List<StaffEntity>? = null
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            // Reading parent.value subscribes this content to it, so changing parent recomposes
            // it; composed records which pass ran.
            composed = parent.value
            // The state is rebuilt on each composition with only the first entity selected, so the
            // final check holds only if the dialog keeps the tick itself across recompositions.
            val state = StaffFilterState().apply { staff.addAll(listOf(maya, leo, ana)); selected = listOf(maya) }
            StaffPickerDialog(state = state, onStaffSelected = { picked = it })
        }
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        waitFor { "Leo Lee" in texts(dialog) }
        assertTrue(tap(dialog, "Leo Lee"))
        // Forces the recomposition after the tick.
        parent.value = 1
        waitFor { composed == 1 }
        assertTrue(tap(dialog, "OK"))
        // Order matters: the earlier pick, then the ticked one.
        assertEquals(listOf(maya, leo), picked)
    }

    @Test
    fun viewingAndCancellingABookedAppointment() {
        val booked = book("41", "12", tomorrow.atTime(14, 0), 60) as BookingState.AppointmentBooking
        // The booked visit's id opens the details screen and later finds the visit in the store.
        val visitId = booked.appointment.id!!
        // Frames only as the clock moves: the screen's spinning progress indicator would otherwise never let the looper idle.
        ShadowChoreographer.setPaused(true)
        val intent = Intent(RuntimeEnvironment.getApplication(), AppointmentDetailsActivity::class.java)
            .putExtras(AppointmentDetailsArgs(visitId, 5720L, 1L, "profile").toBundle())
        val activity = Robolectric.buildActivity(AppointmentDetailsActivity::class.java, intent).setup().get()
        waitFor { "Massage 60 min" in texts(activity.window.decorView) }

        // The failure message lists every text on screen.
        assertTrue(texts(activity.window.decorView).toString(), tap(activity.window.decorView, "Cancel"))
        waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Waits until confirming the dialog reaches the server and marks the visit Cancelled.
        waitFor { server.store().byId("visits", visitId.toString())["status"].asString == "Cancelled" }
        // waitFor does not fail by itself, so the status is asserted again.
        assertEquals("Cancelled", server.store().byId("visits", visitId.toString())["status"].asString)
    }
}
