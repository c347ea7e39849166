package com.weldaza.fma.feature.book

import analytics.CyvaLinAnalytics
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.datepicker.MaterialDatePicker
import com.weldaza.fma.ReleaseApplication
import com.weldaza.fma.feature.home.presentation.ClassDetailsActivity
import com.weldaza.fma.feature.home.presentation.ClassDetailsActivityArgs
import com.weldaza.fma.feature.login.domain.interactor.SubmitLogin
import com.weldaza.fma.feature.splash.domain.interactor.InitializeApplicationData
import com.weldaza.fma.model.views.ReservationCellInfo
import com.weldaza.fma.views.fragments.ScheduleClassSignupFragment
import com.weldaza.yogasenses.R
import java.time.LocalDate
import java.time.ZoneOffset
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
import org.robolectric.shadows.ShadowToast
import params.LoginParams
import stubs.server.StubServer

/**
 * The class screen's "Book multiple" (the recurring sign-up, ScheduleClassSignupFragment) against the server stand-in:
 * Jane books Restorative Yoga (class schedule 307 at Sunrise Yoga Riverside, weekly from tomorrow, a room without a
 * spot layout) on the days of a range she picks, on her class pack; a choice of no day is refused.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ReleaseApplication::class)
class RecurringBookingJobsTest {

    companion object {
        private const val JANE = "4f6b2c1e-0000-4000-8000-000000001001"
        private lateinit var server: StubServer

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server = StubServer.start(0)
            // Jane has signed the studio's liability waiver, which booking asks for
            server.store().account(JANE).addProperty("liabilityRelease", true)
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
        stopKoin()
        CyvaLinAnalytics::class.java.getDeclaredField("observability").apply { isAccessible = true }.set(CyvaLinAnalytics, null)
    }

    @Test
    fun bookingAClassOnTheDaysOfARange() {
        val activity = openSignup(3009)
        val pass = server.store().byId("passes", 8001)
        val sessions = pass["remaining"].asInt
        val signup = signup(activity)
        awaitUntil { count(signup) == "1" } // the schedule has loaded: the class's own day

        // Starting/Ending: from tomorrow's class to the one two weeks on, every week on its day (Restorative Yoga's)
        tapRow(signup, 2)
        val today = LocalDate.now()
        pickRange(activity, today.plusDays(1), today.plusDays(15))
        awaitUntil { count(signup) == "3" }
        signup.requireView().findViewById<View>(R.id.bookAction).performClick()

        awaitUntil { pass["remaining"].asInt == sessions - 3 }
        val booked = server.store().all("visits").filter { it["userId"].asString == JANE && it["status"].asString == "Booked" }
            .map { it["classId"].asInt }
        assertTrue(booked.toString(), booked.containsAll(listOf(3009, 3010, 3011)) && 3012 !in booked)
        // The summary sheet's button (not yet added) adds them to the calendar.
        awaitUntil { ShadowDialog.getLatestDialog()?.window?.decorView?.let { shows(it, "Add to calendar") } == true }
    }

    private fun shows(view: View, text: String): Boolean = when (view) {
        is ViewRootForTest -> shows(view.semanticsOwner.rootSemanticsNode, text)
        is ViewGroup -> (0 until view.childCount).any { shows(view.getChildAt(it), text) }
        else -> false
    }

    private fun shows(node: SemanticsNode, text: String): Boolean =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } || node.children.any { shows(it, text) }

    @Test
    fun aChoiceOfNoDayIsRefused() {
        val activity = openSignup(3012) // one the other test leaves unbooked
        val signup = signup(activity)
        awaitUntil { count(signup) == "1" }

        // On: the schedule's one day, ticked; unticked, OK asks for a day and the dialog stays.
        tapRow(signup, 1)
        awaitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.listView.performItemClick(dialog.listView.getChildAt(0), 0, 0)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Please select at least one", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
        assertEquals("1", count(signup))
    }

    /** Signs Jane in at Sunrise Yoga Riverside, opens a Restorative Yoga class's screen and taps Book multiple. */
    private fun openSignup(classId: Long): Activity {
        onWorker {
            getKoin().get<SubmitLogin>()(LoginParams("jane@example.com", "Passw0rd!"))
            getKoin().get<InitializeApplicationData>()(InitializeApplicationData.Trigger.WithSelectedLocation(102))
        }
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).declareActionUnbindable("android.support.customtabs.action.CustomTabsService")
        val args = ClassDetailsActivityArgs(classId, 5720, 2, true, "schedule", false)
        val activity = Robolectric.buildActivity(ClassDetailsActivity::class.java,
            Intent(app, ClassDetailsActivity::class.java).putExtras(args.toBundle())).setup().get()
        awaitUntil { shown(activity.window.decorView, "Book multiple")?.performClick() == true }
        return activity
    }

    private fun signup(activity: Activity): ScheduleClassSignupFragment {
        val found = { (activity as FragmentActivity).supportFragmentManager.fragments[0].childFragmentManager.fragments
            .filterIsInstance<ScheduleClassSignupFragment>().firstOrNull()?.takeIf { it.view != null } }
        awaitUntil { found() != null }
        return found()!!
    }

    private fun rows(signup: ScheduleClassSignupFragment) = signup.requireView().findViewById<ListView>(R.id.class_reservation_list)

    /** Taps the row at [position] as the list does. */
    private fun tapRow(signup: ScheduleClassSignupFragment, position: Int) =
        rows(signup).let { it.performItemClick(null, position, 0) }

    /** The class count row's text. */
    private fun count(signup: ScheduleClassSignupFragment): String? = (rows(signup).adapter?.getItem(4) as? ReservationCellInfo)?.text

    /** Picks [start] to [end] on the range picker that shows, month by month, and saves. */
    private fun pickRange(activity: Activity, start: LocalDate, end: LocalDate) {
        val picker = { (activity as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<MaterialDatePicker<*>>().firstOrNull() }
        awaitUntil { picker()?.dialog?.isShowing == true }
        val root = picker()!!.requireDialog().window!!.decorView
        for (day in listOf(start, end)) {
            val millis = day.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
            awaitUntil {
                val grid = views(root).filterIsInstance<GridView>().firstOrNull { g -> (0 until g.adapter.count).any { g.adapter.getItem(it) == millis } }
                if (grid == null) views(root).filterIsInstance<RecyclerView>().first().scrollBy(0, 400)
                grid?.let { g -> (0 until g.adapter.count).first { g.adapter.getItem(it) == millis }.let { g.performItemClick(g.getChildAt(it), it, 0) } } == true
            }
        }
        root.findViewById<View>(com.google.android.material.R.id.confirm_button).performClick()
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun shown(root: View, text: String) =
        ArrayList<View>().also { root.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.firstOrNull { it.isShown }

    /** Lets the main looper run until [done] holds (the app's work runs on its dispatchers); [done] may tap. */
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
}
