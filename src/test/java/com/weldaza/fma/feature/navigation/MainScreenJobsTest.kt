/*
 * Runs the real BottomNavigationActivity, and the More graph in a host of its own, under
 * Robolectric with the ReleaseApplication's Koin graph. Each test gets its own StubServer, whose
 * base URL setUp hands to EndpointStore. A test first puts data in place, either by choosing
 * studio 101 through SelectGym or by signing in on an IO thread, and only then touches the lazy
 * activity or moreHost, so screens load after that state exists. idleUntil pumps the main looper
 * until a condition on views, adapter items or the nav controller holds. tearDown resets
 * process-wide state so the next test's application can start.
 */
package com.weldaza.fma.feature.navigation

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.preference.PreferenceManager
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.navigation.NavigationItem
import app.video.VideoRepository
import com.galrelor.connect.utils.EndpointStore
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.weldaza.fma.ReleaseApplication
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.navigation.domain.interactor.SelectGym
import com.weldaza.yogasenses.R
import com.weldaza.fma.feature.login.domain.interactor.SubmitLogin
import com.weldaza.fma.feature.splash.domain.interactor.InitializeApplicationData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import params.LoginParams
import analytics.CyvaLinAnalytics
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Ignore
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
import java.time.Duration
import requestparams.SelectGymParam
import stubs.server.StubServer

/**
 * The main screen of the app as it starts for a visitor of studio 101 (Sunrise Yoga Downtown),
 * against the server stand-in: the bottom tabs and the More tab's entries.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ReleaseApplication::class)
class MainScreenJobsTest {
    /**
     * Replaced in every setUp, so server-side edits such as the custom tab settings stay within
     * one test.
     */
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer.start(0)
        // EndpointStore gets the base URL with its trailing slash removed, whereas the contract
        // check below appends "contracts/..." directly to baseUrl().
        EndpointStore.setBaseUrl(server.baseUrl().trimEnd('/'))
    }

    /** Selects the studio as the location picker does. */
    private fun selectStudio() = runBlocking {
        // The studio's owner (the app's stored owner id).
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("owner_id_key", 5720).commit()
        // The owner id above is written with commit(), which is synchronous, so it is stored
        // before SelectGym runs for studio 101; runBlocking keeps the caller waiting until the
        // selection finishes.
        getKoin().get<SelectGym>()(SelectGymParam(101))
    }

    @After
    fun tearDown() {
        // Koin refuses a second start in the same process, and each test's ReleaseApplication
        // starts it again, so it must be stopped here.
        stopKoin()
        // The next test's app initializes the analytics SDK again (once per process in the app).
        CyvaLinAnalytics::class.java.getDeclaredField("observability").apply { isAccessible = true }.set(null, null)
        // Cleared before the server stops, so no later test keeps this test's server address.
        EndpointStore.setBaseUrl(null)
        server.stop()
    }

    private fun idleUntil(done: () -> Boolean) {
        // Real time bounds the wait at two minutes (120000 ms). Each round advances the main
        // looper's clock by 16 ms and runs its due tasks, then sleeps 10 ms so IO threads can make
        // progress.
        val deadline = System.currentTimeMillis() + 120_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            Thread.sleep(10)
        }
        // done() is checked once more after the loop, so a condition met in the last round passes,
        // and a real timeout fails with "timed out" instead of letting the test carry on.
        assertTrue("timed out", done())
    }

    // Started on the Book tab.
    private val activity by lazy {
        // Frames only as the clock moves: the Book tab's spinning refresh indicator, up while its classes load, would
        // otherwise never let the looper idle (a loaded machine caught it up and the test hung).
        ShadowChoreographer.setPaused(true)
        val start = Intent(RuntimeEnvironment.getApplication(), BottomNavigationActivity::class.java).putExtra("home_enabled", false)
        // setup() drives the activity through create, start and resume. Because the property is
        // lazy, this happens on first use of bar or navController, after the test has selected the
        // studio or changed server data.
        Robolectric.buildActivity(BottomNavigationActivity::class.java, start).setup().get()
    }
    private val bar get() = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
    private val navController: NavController
        get() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    /** The More tab's graph hosted on its own. */
    private val moreHost by lazy {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // get() returns the activity before it is created, so the theme is set before setup()
        // inflates any views.
        controller.get().setTheme(R.style.FitnessBmaTheme)
        val hostActivity = controller.setup().get()
        val host = NavHostFragment()
        // commitNow attaches the NavHostFragment at once, so its navController exists for the next
        // line. Making it the primary navigation fragment lets it handle back presses.
        hostActivity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        // The full main_nav graph is used with its start moved to more_nav, so the More screen
        // opens directly without the bottom navigation activity.
        host.navController.graph = host.navController.navInflater.inflate(R.navigation.main_nav).apply { setStartDestination(R.id.more_nav) }
        shadowOf(Looper.getMainLooper()).idle()
        hostActivity to host.navController
    }

    private fun openTab(navId: Int) {
        bar.selectedItemId = navId
        // Tab ids name nested graphs, so the wait checks the current destination and its parents
        // for navId, not only the destination's own id.
        idleUntil { navController.currentDestination?.hierarchy?.any { it.id == navId } == true }
    }

    @Test
    fun eachBottomTabOpensItsScreen() {
        selectStudio()
        // The menu is filled after the studio's settings arrive, so the test waits until the More
        // item exists.
        idleUntil { bar.menu.findItem(R.id.more_nav) != null }
        val tabs = (0 until bar.menu.size()).map { bar.menu.getItem(it).itemId }
        // The studio's settings give Home, Book, Video and Profile (Buy overflows into More); More always closes the bar.
        assertEquals(listOf(R.id.home_nav, R.id.book_nav, R.id.video_nav, R.id.profile_nav), tabs.dropLast(1))
        assertEquals(R.id.more_nav, tabs.last())
        (tabs - R.id.home_nav).reversed().forEach { openTab(it) }
    }

    @Test
    fun moreTabEntriesOpenTheirScreens() {
        selectStudio()
        // Destructuring shadows the lazy activity property, so everything below works on the More
        // host, not on BottomNavigationActivity.
        val (activity, navController) = moreHost
        val list = activity.findViewById<RecyclerView>(R.id.moreRecyclerView)
        idleUntil { (list.adapter as MoreAdapter).items.any { it is NavigationItem.ContactUs } }
        val adapter = list.adapter as MoreAdapter
        // A tap on a row hands its item to the fragment's handler.
        fun tap(item: NavigationItem) = adapter.listener!!.get()!!.invoke(item).also { shadowOf(Looper.getMainLooper()).idle() }
        // single fails the test if the item type is absent or listed more than once.
        fun entry(type: Class<out NavigationItem>) = adapter.items.single { type.isInstance(it) }

        // Each entry is tapped from the More screen, and popping back after each one keeps the
        // next tap starting from More.
        listOf(
            NavigationItem.Settings::class.java to R.id.settingsFragment,
            NavigationItem.RecentNotifications::class.java to R.id.notificationFragment,
            NavigationItem.ContactUs::class.java to R.id.contactFragment,
        ).forEach { (type, screen) ->
            tap(entry(type))
            assertEquals(screen, navController.currentDestination!!.id)
            navController.popBackStack()
            shadowOf(Looper.getMainLooper()).idle()
        }

        tap(entry(NavigationItem.BlankItem::class.java))
        // nextStartedActivity removes the intent it returns, so the later HelpCenter check sees
        // only the next start.
        val signIn = shadowOf(activity).nextStartedActivity
        assertEquals(AuthenticationActivity::class.java.name, signIn.component!!.className)

        tap(entry(NavigationItem.HelpCenter::class.java))
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun manageContractsHandsTheBrowserTheClientsContractPage() {
        // Sign-in runs on an IO thread because the main thread has to keep pumping the looper in
        // idleUntil; await then rethrows any failure from it.
        val signIn = CoroutineScope(Dispatchers.IO).async {
            getKoin().get<SubmitLogin>()(LoginParams("jane@example.com", "Passw0rd!"))
            getKoin().get<InitializeApplicationData>()(InitializeApplicationData.Trigger.WithSelectedLocation(101))
        }
        idleUntil { signIn.isCompleted }
        runBlocking { signIn.await() }
        val (activity, _) = moreHost
        val list = activity.findViewById<RecyclerView>(R.id.moreRecyclerView)
        idleUntil { (list.adapter as MoreAdapter).items.any { it is NavigationItem.ManageContracts } }
        val adapter = list.adapter as MoreAdapter
        adapter.listener!!.get()!!.invoke(adapter.items.single { it is NavigationItem.ManageContracts })
        var page: Intent? = null
        // nextStartedActivity is consumed on reading, so the first non-null intent is kept in page
        // rather than read again.
        idleUntil { page = page ?: shadowOf(activity).nextStartedActivity; page != null }
        assertEquals(Intent.ACTION_VIEW, page!!.action)
        // The data string must begin with the server's base URL, a "contracts/" path and the id
        // shown, and be followed by a query string.
        assertTrue(page!!.dataString, page!!.dataString!!.startsWith(server.baseUrl() + "contracts/4f6b2c1e-0000-4000-8000-000000001001?"))
    }

    @Test
    fun aSignOutThatFailsLeavesTheAppRunning() {
        val crashes = mutableListOf<Throwable>()
        val handler = Thread.currentThread().uncaughtExceptionHandler
        // Uncaught exceptions on this thread are collected instead of ending the run. The previous
        // handler is restored in finally, even when the wait times out.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            var ran = false
            // The sign-out callback marks that it ran and then throws; the test expects that
            // exception not to reach the handler.
            getKoin().get<MoreViewModel>().signOut { ran = true; throw IllegalStateException("sign-out failed") }
            idleUntil { ran }
        } finally {
            Thread.currentThread().uncaughtExceptionHandler = handler
        }
        assertEquals(emptyList<Throwable>(), crashes)
    }

    @Test
    fun signingOutDeletesTheCachedVideos() {
        val videos = getKoin().get<VideoRepository>()
        val signIn = CoroutineScope(Dispatchers.IO).async {
            getKoin().get<SubmitLogin>()(LoginParams("jane@example.com", "Passw0rd!"))
            getKoin().get<InitializeApplicationData>()(InitializeApplicationData.Trigger.WithSelectedLocation(101))
            // The block's result is the first value of video v-201's flow, and the title check
            // below shows it was present before sign-out.
            videos.getVideo("v-201").first()
        }
        idleUntil { signIn.isCompleted }
        assertEquals("Breath Awareness", runBlocking { signIn.await() }?.title)
        var ran = false
        getKoin().get<MoreViewModel>().signOut { ran = true }
        idleUntil { ran }
        assertEquals(0, runBlocking { videos.countAllVideos() })
    }

    @Test
    fun theStudiosCustomTabShowsItsPage() {
        // The server store's record for location 101 is edited before selectStudio, so the
        // settings the app loads already carry the custom tab; the flag is given as the string
        // "true".
        server.store().byId("locations", "101").getAsJsonObject("settings").apply {
            addProperty("enable_custom_tab", "true")
            addProperty("custom_tab_url", "https://sunrise.example/shop")
            addProperty("custom_tab_name", "Shop")
        }
        selectStudio()
        idleUntil { bar.menu.findItem(R.id.custom_tab_nav) != null }
        assertEquals("Shop", bar.menu.findItem(R.id.custom_tab_nav).title.toString())

        openTab(R.id.custom_tab_nav)
        // The tab's fragment makes its view after the destination changes.
        idleUntil { activity.findViewById<WebView>(R.id.customTabWebView)?.let { shadowOf(it).lastLoadedUrl } == "https://sunrise.example/shop" }
    }

    @Test
    fun contactUsShowsTheStudiosAddressPhoneAndEmail() {
        selectStudio()
        val (activity, navController) = moreHost
        navController.navigate(MoreFragmentDirections.actionMoreFragmentToContactFragment())
        shadowOf(Looper.getMainLooper()).idle()
        // android.R.id.list is the contact screen's container. views() below flattens it into its
        // leaf views and leaves the ViewGroups themselves out.
        val screen = activity.findViewById<ViewGroup>(android.R.id.list)
        fun views(view: View): List<View> =
            if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else listOf(view)
        fun texts() = views(screen).mapNotNull { (it as? TextView)?.text?.toString() }
        idleUntil { texts().any { "555-0100" in it } }
        assertTrue(texts().any { "12 Market Street" in it })
        // Opening hours: only the days the studio gives.
        assertEquals(listOf("6:00 AM - 8:00 PM", "8:00 AM - 1:00 PM"), texts().filter { " - " in it })
        // The email row is a button that writes to the studio with the device's mail app.
        val mail = Intent(Intent.ACTION_VIEW, Uri.parse("mailto:downtown@sunrise.example"))
        // Registering a handler for the mailto intent makes the package manager report an app that
        // can take it.
        shadowOf(activity.packageManager).addResolveInfoForIntent(mail, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "mail.app"; name = "Compose" }
        })
        views(screen).single { (it as? TextView)?.text?.toString() == "Email" }.performClick()
        // The started intent wraps the mail intent under EXTRA_INTENT, as a chooser does, and the
        // wrapped intent's mailto data must match.
        assertEquals(mail.data, shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.data)
    }
}
