package com.weldaza.fma.feature.book

import analytics.CyvaLinAnalytics
import cancellation.GuestCancelParam
import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.CalendarContract
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.FragmentActivity
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.weldaza.fma.ReleaseApplication
import com.weldaza.fma.core.domain.mapper.toClassTypeObject
import com.weldaza.fma.feature.buy.BuyServicesActivity
import com.weldaza.fma.core.domain.BookabilityState
import com.weldaza.fma.core.domain.ClassEntity
import com.weldaza.fma.core.domain.StaffRole
import com.weldaza.fma.feature.book.presentation.ClassDetailAction
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassDetailViewModel
import com.weldaza.fma.feature.home.presentation.ClassDetailsActivity
import com.weldaza.fma.feature.home.presentation.ClassDetailsActivityArgs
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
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

    /** Lets the main looper run until [done] holds (the view model's work runs on its dispatchers); [done] may tap. */
    private fun awaitUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 120_000
        var isDone = done()
        while (!isDone && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
            isDone = done()
        }
        assertTrue("timed out", isDone)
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
        assertEquals(BookabilityState.Bookable(12), open.bookabilityState)

        // Its room has a spot layout: once that has loaded, the book button opens pick-a-spot, and the spot held there books.
        val bookButton = viewModel.bookButtonText.also { it.observeForever {} }
        awaitUntil { bookButton.value == "Book your spot" }
        viewModel.onSecondAction()
        assertTrue(awaitAction() is ClassDetailAction.SyreNix.Show)
        viewModel.onSpotReserved("4") // as the screen does when pick-a-spot returns the held spot
        assertTrue(awaitAction() is ClassDetailAction.Booking.Booked)
        viewModel.onBookingCompleted() // as the screen does on its first Booked action
        assertTrue(open(3006).bookabilityState.let { it is BookabilityState.Booked && it.remainingSpaces == 11 })

        viewModel.onFirstAction()
        assertEquals(ClassDetailAction.Booking.Cancel, awaitAction())
        viewModel.cancelBooking(false)
        assertEquals(ClassDetailAction.Booking.Cancelled, awaitAction())
        assertEquals(BookabilityState.Bookable(12), open(3006).bookabilityState)
    }

    @Test
    fun cancellingAGuestsBookingCancelsTheGuestsAlone() {
        signInAtTheStudio("jane@example.com", "Passw0rd!")
        open(3002)
        // Jane books a guest, then herself (a spot as pick-a-spot hands it back).
        viewModel.setGuestName("Alex Kim")
        viewModel.bookSelected("")
        assertTrue(awaitAction() is ClassDetailAction.Booking.Booked)
        val guest = server.store().all("visits").last()
        viewModel.onSpotReserved("5")
        assertTrue(awaitAction() is ClassDetailAction.Booking.Booked)
        viewModel.onBookingCompleted() // as the screen does on its first Booked action
        assertTrue(open(3002).bookabilityState is BookabilityState.Booked)

        // Cancelling the guest's booking (by its booking id) leaves Jane's.
        viewModel.cancelBooking(false, GuestCancelParam.Guest(guest["id"].asString))
        assertEquals(ClassDetailAction.Booking.Cancelled, awaitAction())
        assertEquals("Cancelled", guest["status"].asString)
        assertTrue(open(3002).bookabilityState is BookabilityState.Booked)
        viewModel.cancelBooking(false)
        assertEquals(ClassDetailAction.Booking.Cancelled, awaitAction())
    }

    @Test
    fun bookingAClassOnItsScreen() {
        signInAtTheStudio("jane@example.com", "Passw0rd!")
        val activity = openScreen(3007, 2)
        val shown = { text: String -> ArrayList<View>().also {
            activity.window.decorView.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.firstOrNull { it.isShown } }

        // The book button opens the booking options; its room has a spot layout, so Book class opens pick-a-spot, and
        // the picked spot books the class.
        awaitUntil { shown("Gentle Yoga") != null && shown("Book your spot") != null && users(activity).currentUser.value != null }
        shown("Book your spot")!!.performClick()
        // The booking options sheet lies over the book button, opaque.
        activity.findViewById<View>(R.id.bottom_sheet_compose_view).let { assertTrue(it.background != null && it.z > shown("Book your spot")!!.z) }
        awaitUntil { tap(activity.window.decorView, "Book class") }
        pickSpot3(activity)
        awaitUntil { open(3007).bookabilityState.let { it is BookabilityState.Booked && it.remainingSpaces == 19 } }
        // The booking success sheet's first button shares the class with a friend.
        awaitUntil { ShadowDialog.getLatestDialog()?.window?.decorView?.let { tap(it, "Invite a friend") } == true }
    }

    @Test
    fun bookingAFamilyMemberOnTheClassScreen() {
        signInAtTheStudio("sam@example.com", "Secret#22")
        val activity = openScreen(3002, 1)
        val root = activity.window.decorView
        val lilysPass = server.store().byId("passes", 8002)
        val sessions = lilysPass["remaining"].asInt

        // Sam has no pass; in the booking options his row lists his family, and Lily (her own class pack) is picked.
        awaitUntil { users(activity).currentUser.value != null && shown(root, "Book your spot") != null }
        shown(root, "Book your spot")!!.performClick()
        awaitUntil { tap(root, "Sam Lee") }
        awaitUntil { tap(root, "Lily Lee") }
        awaitUntil { screenViewModel(activity).classDetails.value?.bookabilityState is BookabilityState.Bookable }
        awaitUntil { tap(root, "Book class") }
        pickSpot3(activity)
        awaitUntil { lilysPass["remaining"].asInt == sessions - 1 }
        assertTrue(open(3002).bookabilityState is BookabilityState.Booked) // the selected user is Lily now
    }

    @Test
    fun bookingAGuestOnTheClassScreen() {
        signInAtTheStudio("jane@example.com", "Passw0rd!")
        val activity = openScreen(3002, 1)
        val root = activity.window.decorView
        val janesPass = server.store().byId("passes", 8001)
        val sessions = janesPass["remaining"].asInt

        // In the booking options, Jane's row offers a guest; the guest's first and last name are asked (Add stays off
        // without a last name), and Book class books them on her pass.
        awaitUntil { users(activity).currentUser.value != null && shown(root, "Book your spot") != null }
        shown(root, "Book your spot")!!.performClick()
        awaitUntil { tap(root, "Jane Doe") }
        awaitUntil { tap(root, "A guest") }
        val form = { ShadowDialog.getLatestDialog().window!!.decorView }
        awaitUntil { type(form(), "First name", "Alex") }
        awaitUntil { node(form()) { it.texts().contains("Add") } != null }
        assertTrue(node(form()) { it.texts().contains("Add") }!!.config.contains(SemanticsProperties.Disabled))
        awaitUntil { type(form(), "Last name", "Kim") }
        awaitUntil { tap(form(), "Add") }
        awaitUntil { tap(root, "Book class") }
        awaitUntil { janesPass["remaining"].asInt == sessions - 1 }
        val visit = server.store().all("visits").last()
        assertEquals("Alex Kim" to 3002, visit["guestName"].asString to visit["classId"].asInt)
        assertTrue(open(3002).bookabilityState is BookabilityState.Bookable) // Jane herself is not booked
    }

    @Test
    fun aClassShowsItsTeachersAndDescription() {
        signInAtTheStudio("jane@example.com", "Passw0rd!")
        val activity = openScreen(3002, 1)
        val avatar = { activity.findViewById<ViewGroup>(R.id.staff_icon) }

        // The header's date and start time (Sunrise Flow, 6:00), then its teacher row: Maya Patel beside her photo; under it the class's description.
        awaitUntil { shown(activity.window.decorView, "6:00 AM") != null }
        awaitUntil { avatar()?.let { node(it) { n -> "Staff photo" in n.texts() } } != null }
        assertEquals("Maya Patel", (avatar().parent as View).findViewById<TextView>(R.id.staff_name).text.toString())
        awaitUntil { node(activity.window.decorView) { "An early class to wake the body." in it.texts() } != null }
    }

    @Test
    fun aTeacherWithoutALastNameIsNamedByTheFirstAlone() {
        signInAtTheStudio("jane@example.com", "Passw0rd!")
        val maya = server.store().byId("staff", 11)
        val lastName = maya.remove("lastName")
        try {
            assertEquals("Maya", (open(3002).instructor as StaffRole.Named).staff.name)
        } finally {
            maya.add("lastName", lastName)
        }
    }

    private fun shown(root: View, text: String) =
        ArrayList<View>().also { root.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.firstOrNull { it.isShown }

    private fun pickSpot3(activity: Activity) {
        val spot = { activity.window.decorView.findViewWithTag<View>("3") }
        awaitUntil { spot()?.isEnabled == true }
        spot().performClick()
    }

    private fun users(activity: Activity) = (activity as ComponentActivity).getViewModel<UserViewModel>()

    private fun screenViewModel(activity: Activity): ClassDetailViewModel =
        (activity as FragmentActivity).supportFragmentManager.fragments[0].childFragmentManager.fragments
            .first { it is ClassDetailFragment }.getViewModel()

    @Test
    fun addingABookedClassToTheDevicesCalendar() {
        signInAtTheStudio("mia@example.com", "Lotus#33")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        val calendar = Robolectric.setupContentProvider(DeviceCalendar::class.java, "com.android.calendar")
        val activity = openScreen(3002, 1)

        // Mia's Sunrise Flow is booked: its actions offer Add to calendar, which asks which calendar.
        awaitUntil { tap(activity.window.decorView, "Add to calendar") }
        awaitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        awaitUntil { calendar.events.isNotEmpty() }
        assertEquals("Sunrise Flow", calendar.events[0].getAsString(CalendarContract.Events.TITLE))
    }

    /** The class's screen as the schedule opens it (no browser serves custom tabs here, as on a device without one). */
    private fun openScreen(classId: Long, locationId: Long): Activity {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).declareActionUnbindable("android.support.customtabs.action.CustomTabsService")
        val args = ClassDetailsActivityArgs(classId, 5720, locationId, true, "schedule", false)
        return Robolectric.buildActivity(ClassDetailsActivity::class.java,
            Intent(app, ClassDetailsActivity::class.java).putExtras(args.toBundle())).setup().get()
    }

    /** Taps the Compose node with a click action that shows [text]. */
    private fun tap(view: View, text: String): Boolean =
        node(view) { it.config.contains(SemanticsActions.OnClick) && text in it.texts() }
            ?.let { it.config[SemanticsActions.OnClick].action!!() } ?: false

    /** Types [text] into the Compose text field labelled [label] under [view]. */
    private fun type(view: View, label: String, text: String): Boolean =
        node(view) { it.config.contains(SemanticsActions.SetText) && label in it.texts() }
            ?.let { it.config[SemanticsActions.SetText].action!!(AnnotatedString(text)) } ?: false

    /** The first Compose node under [view] that [match] holds for. */
    private fun node(view: View, match: (SemanticsNode) -> Boolean): SemanticsNode? = when (view) {
        is ViewRootForTest -> node(view.semanticsOwner.rootSemanticsNode, match)
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { node(view.getChildAt(it), match) }
        else -> null
    }

    private fun node(node: SemanticsNode, match: (SemanticsNode) -> Boolean): SemanticsNode? =
        if (match(node)) node else node.children.firstNotNullOfOrNull { node(it, match) }

    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    /** The device's calendar provider: one calendar, and the events added to it. */
    class DeviceCalendar : ContentProvider() {
        val events = ArrayList<ContentValues>()
        override fun onCreate() = true
        override fun query(uri: Uri, columns: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
            MatrixCursor(columns).apply { addRow(arrayOf<Any>(1L, "Mia's calendar")) }
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            if (uri.lastPathSegment == "events") events.add(values!!)
            return ContentUris.withAppendedId(uri, events.size.toLong())
        }
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun getType(uri: Uri): String? = null
    }

    @Test
    fun joiningAFullClassesWaitlistAndLeavingIt() {
        signInAtTheStudio("jane@example.com", "Passw0rd!")
        assertEquals(BookabilityState.Disabled, open(3003).bookabilityState)

        viewModel.onSecondAction()
        assertTrue(awaitAction() is ClassDetailAction.Booking.Waitlisted)
        assertTrue(open(3003).bookabilityState is BookabilityState.Waitlisted)

        viewModel.onFirstAction()
        assertEquals(ClassDetailAction.Booking.LeaveWaitlist, awaitAction())
        viewModel.leaveWaitlist()
        assertEquals(ClassDetailAction.Booking.LeftWaitlist, awaitAction())
        assertEquals(BookabilityState.Disabled, open(3003).bookabilityState)
    }

    @Test
    fun aFullClassesWaitlistNoteNamesAStudioWithAPercentSign() {
        signInAtTheStudio("jane@example.com", "Passw0rd!")
        val studio = server.store().byId("sites", 5720)
        val name = studio["name"].asString
        studio.addProperty("name", "Sunrise 100% Yoga")
        try {
            // Power Yoga is full: its screen notes the waitlist, naming the studio.
            val activity = openScreen(3003, 1)
            val note = { activity.findViewById<TextView>(R.id.waitlist_additional_info) }
            awaitUntil { note()?.text?.contains("If a spot opens at Sunrise 100% Yoga,") == true }
        } finally {
            studio.addProperty("name", name)
        }
    }

    @Test
    fun aClientWithoutAPassIsSentToBuyOne() {
        signInAtTheStudio("sam@example.com", "Secret#22")
        assertEquals(BookabilityState.BookablePaymentRequired(12), open(3006).bookabilityState)

        viewModel.onSecondAction()
        val buy = awaitAction() as ClassDetailAction.Booking.BuyServices
        // The buy screen, opened on the class as the class screen opens it, lists the passes that pay for it.
        val app = RuntimeEnvironment.getApplication()
        val services = Robolectric.buildActivity(BuyServicesActivity::class.java, Intent(app, BuyServicesActivity::class.java)
            .putExtra("posServicesFragment_ARG_CLASS", buy.classEntity.toClassTypeObject(false))).setup().get()
        awaitUntil { tap(services.window.decorView, "10 class pack") }
    }
}
