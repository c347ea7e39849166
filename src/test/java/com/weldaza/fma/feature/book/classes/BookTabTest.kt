package com.weldaza.fma.feature.book.classes

import analytics.CyvaLinAnalytics
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.PreferenceManager
import androidx.viewpager2.widget.ViewPager2
import adapter.EnrollmentListAdapter
import app.tabs.TabsAdapter
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.weldaza.fma.Application
import com.weldaza.fma.core.domain.BookabilityState
import com.weldaza.fma.core.domain.ScheduleTime
import com.weldaza.fma.feature.book.BookFragment
import com.weldaza.fma.feature.navigation.BottomNavigationActivity
import com.weldaza.fma.feature.navigation.domain.interactor.SelectGym
import com.weldaza.fma.views.fragments.ScheduleDalroNoFragment
import com.weldaza.yogasenses.R
import kotlinx.coroutines.runBlocking
import java.time.Duration
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.getKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.annotation.Config
import requestparams.SelectGymParam
import stubs.server.StubServer

/**
 * The Book tab of the main screen for a visitor of Sunrise Yoga Downtown (gym 101), against the
 * server stand-in: the studio's schedule tabs, the week's classes (filtered by teacher through its filter button) and the workshops.
 * The app's own Application (the release one only adds crash reporting, which needs a FirebaseApp).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BookTabTest {
    companion object {
        private lateinit var server: StubServer

        // Before Robolectric creates the Application, so every base URL its Koin graph builds points here.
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

    @Before
    fun setUp() {
        // Frames only as the clock moves: the schedule's spinning refresh indicator would otherwise never let the looper idle.
        ShadowChoreographer.setPaused(true)
    }

    @After
    fun tearDown() {
        stopKoin()
        CyvaLinAnalytics::class.java.getDeclaredField("observability").apply { isAccessible = true }.set(null, null)
    }

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 120_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            Thread.sleep(10)
        }
        assertTrue("timed out", done())
    }

    /** Opens the Book tab of [gym] and waits for its schedule tabs. */
    private fun openBook(gym: Long = 101): BookFragment {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("owner_id_key", 5720).commit()
        runBlocking { getKoin().get<SelectGym>()(SelectGymParam(gym)) }
        val start = Intent(RuntimeEnvironment.getApplication(), BottomNavigationActivity::class.java).putExtra("home_enabled", false)
        val activity = Robolectric.buildActivity(BottomNavigationActivity::class.java, start).setup().get()
        val bar = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        idleUntil { bar.menu.findItem(R.id.book_nav) != null }
        bar.selectedItemId = R.id.book_nav
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val book = { host.childFragmentManager.fragments.filterIsInstance<BookFragment>().firstOrNull { it.view != null } }
        idleUntil { (book()?.view?.findViewById<ViewPager2>(R.id.book_view_pager)?.adapter?.itemCount ?: 0) > 0 }
        return book()!!
    }

    private fun pager(book: BookFragment) = book.requireView().findViewById<ViewPager2>(R.id.book_view_pager)

    @Test
    fun theBookTabShowsTheStudiosScheduleTabs() {
        // The studio's tabs come in one by one (Sunrise Yoga's Classes, Workshops, Appointments, which the tests below open);
        // Harbor Pilates Pier (gym 201, the other site) has its Classes (its Reformer program).
        assertEquals("Classes", (pager(openBook(201)).adapter as TabsAdapter).tabs.single().title)
    }

    @Test
    fun theClassesTabListsTheWeeksClassesAndOffersTheWaitlistOfAFullOne() {
        val book = openBook()

        val classes = { book.childFragmentManager.fragments.filterIsInstance<TorneDexFragment>().firstOrNull()?.torneDexViewModel?.displayedClassesByDate }
        idleUntil { classes()?.values?.flatMap { it.orEmpty() }?.any { it.name == "Power Yoga" } == true }
        val week = classes()!!.values.flatMap { it.orEmpty() }
        assertTrue(week.map { it.name }.containsAll(listOf("Vinyasa Flow", "Sunrise Flow", "Power Yoga")))
        // Handstand Workshop is in the Workshops program, Yin Yoga at the other location.
        assertTrue(week.none { it.name == "Handstand Workshop" || it.name == "Yin Yoga" })
        // Power Yoga is full with waitlist places: its booking button joins the waitlist.
        assertTrue(week.single { it.name == "Power Yoga" }.bookabilityState is BookabilityState.Disabled)
        // Today's Vinyasa Flow runs from 23:00 to midnight: every class ends after it starts.
        assertTrue(week.all { (it.dateTime as ScheduleTime.ScheduleRange).run { endDateTime.isAfter(startDateTime) } })
    }

    @Test
    fun theWorkshopsTabListsTheStudiosWorkshops() {
        val book = openBook()
        val workshops = { book.childFragmentManager.fragments.filterIsInstance<ScheduleDalroNoFragment>().firstOrNull() }
        val adapter = { workshops()?.adapter as? EnrollmentListAdapter }
        // Each tab load and location change puts the pager back on the selected index: turn to the Workshops tab again until
        // it shows; a load cut short by a turn runs again when the tab comes back.
        idleUntil {
            if (pager(book).currentItem != 1 && pager(book).adapter!!.itemCount > 1) pager(book).setCurrentItem(1, false)
            (adapter()?.itemCount ?: 0) > 0
        }
        // The tab's program (Workshops) only: the regular classes stay in the Classes tab.
        assertEquals(listOf("Handstand Workshop"), (0 until adapter()!!.itemCount).map { adapter()!!.getItem(it)?.classDescription?.name })
        // and the list shows (a list without a layout manager counts no items and gives way to the empty text)
        assertTrue(book.childFragmentManager.fragments.filterIsInstance<ScheduleDalroNoFragment>().first().recyclerView!!.isShown)
    }

    @Test
    @Config(qualifiers = "w412dp-h915dp-xhdpi") // the start's screen: the sheet's height is a share of it
    fun filteringTheWeekByATeacherKeepsOnlyTheirClasses() {
        val book = openBook()
        val torneDex = { book.childFragmentManager.fragments.filterIsInstance<TorneDexFragment>().firstOrNull()?.torneDexViewModel }
        val shown = { torneDex()?.displayedClassesByDate?.values?.flatMap { it.orEmpty() }?.map { it.name }.orEmpty() }
        idleUntil { "Power Yoga" in shown() }
        // The Book tab's filter button opens the staff filter; Leo Garcia teaches Power Yoga only.
        tapOnce { book.requireView() }("Filter")
        val sheet = { (ShadowDialog.getLatestDialog() as? BottomSheetDialog)?.takeIf { it.isShowing }?.window?.decorView }
        // Both teachers' rows show whole under the Staff heading.
        idleUntil { sheet()?.let { find(it, "Maya Patel") } != null }
        for (name in listOf("Leo Garcia", "Maya Patel")) find(sheet()!!, name)!!.run { assertEquals(size.height.toFloat(), boundsInWindow.height) }
        tapOnce(sheet)("Leo Garcia")
        tapOnce(sheet)("Apply")
        idleUntil { "Vinyasa Flow" !in shown() }
        assertEquals(listOf("Power Yoga"), shown())
    }

    /** Waits for a Compose node of [view] showing or describing a text and taps it once. */
    private fun tapOnce(view: () -> View?): (String) -> Unit = { text ->
        var tapped = false
        idleUntil { tapped || (view()?.let { tap(it, text) } == true).also { tapped = it } }
    }

    /** The Compose node of [view] showing [text], if any. */
    private fun find(view: View, text: String): SemanticsNode? = when (view) {
        is ViewRootForTest -> find(view.semanticsOwner.unmergedRootSemanticsNode, text)
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    private fun find(node: SemanticsNode, text: String): SemanticsNode? =
        node.takeIf { node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
            ?: node.children.firstNotNullOfOrNull { find(it, text) }

    /** Taps the Compose node with a click action that shows or describes [text]. */
    private fun tap(view: View, text: String): Boolean = when (view) {
        is ViewRootForTest -> tap(view.semanticsOwner.rootSemanticsNode, text)
        is ViewGroup -> (0 until view.childCount).any { tap(view.getChildAt(it), text) }
        else -> false
    }

    private fun tap(node: SemanticsNode, text: String): Boolean {
        val click = node.config.getOrNull(SemanticsActions.OnClick)
        val names = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
        if (click != null && text in names) return click.action!!()
        return node.children.any { tap(it, text) }
    }
}
