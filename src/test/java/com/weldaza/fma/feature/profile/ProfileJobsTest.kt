package com.weldaza.fma.feature.profile

import android.graphics.Rect
import android.os.Looper
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.viewpager2.widget.ViewPager2
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.weldaza.fma.Application
import analytics.CyvaLinAnalytics
import com.weldaza.fma.core.functional.ApiResult
import com.weldaza.fma.feature.login.domain.interactor.SubmitLogin
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import com.weldaza.fma.feature.profile.domain.Availability
import com.weldaza.fma.feature.profile.domain.VisitEntityDirection
import com.weldaza.fma.feature.profile.presentation.PassAvailability
import com.weldaza.fma.feature.profile.presentation.PassesState
import com.weldaza.fma.feature.profile.presentation.PaymentSectionState
import com.weldaza.fma.core.domain.WalletPaymentMethod
import com.weldaza.fma.feature.profile.presentation.VisitEntityState
import com.weldaza.fma.feature.splash.domain.interactor.InitializeApplicationData
import com.weldaza.fma.feature.performancemetrics.presentation.CustomLineChart
import com.weldaza.fma.feature.performancemetrics.presentation.PerformanceMetricsActivityArgs
import com.weldaza.fma.feature.performancemetrics.presentation.PerformanceMetricsChartRenderer
import com.weldaza.fma.feature.performancemetrics.presentation.PerformanceMetricsViewModel
import com.weldaza.fma.feature.performancemetrics.presentation.PerformanceMetricsActivity
import com.weldaza.fma.feature.performancemetrics.presentation.PerformanceMetricsClassesActivity
import com.weldaza.fma.feature.performancemetrics.domain.interactor.GetAppointmentsWithMetricsDetails
import app.appointment.AvailabilityRequest
import metrics.AppointmentMetrics
import metrics.store.MetricsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.FixMethodOrder
import org.junit.runners.MethodSorters
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.java.KoinJavaComponent.getKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.weldaza.fma.feature.home.presentation.ClassDetailsActivity
import com.weldaza.fma.views.AddPaymentCardActivity
import org.robolectric.annotation.Config
import params.LoginParams
import state.LoadState
import com.weldaza.yogasenses.R
import stubs.server.StubServer
import ui.userpicker.UserPickerPopup
import java.time.Duration

/**
 * The profile jobs through the app's own Application and Koin graph against the server stand-in:
 * a client signs in and picks Sunrise Yoga Downtown (gym 101), as the sign-in screen and the
 * location picker do.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
// By name, so Sam's sign-in comes last: run after it, the wallet job was at times answered without Jane's card (the
// process-wide clients, ApiClient and CartRequests, outlive each test's Application).
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class ProfileJobsTest {

    companion object {
        private const val JANE = "jane@example.com"
        private const val JANE_PASSWORD = "Passw0rd!"
        private lateinit var server: StubServer

        // Before Robolectric creates the Application, so every base URL the app builds points here.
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

    /** Signs in as the sign-in screen does, then picks the studio as the location picker does. */
    private fun signIn(username: String, password: String) {
        onWorker {
            getKoin().get<SubmitLogin>()(LoginParams(username, password))
            getKoin().get<InitializeApplicationData>()(InitializeApplicationData.Trigger.WithSelectedLocation(101))
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        // The app sets up CyvaLin once per process; each test here creates the Application anew.
        CyvaLinAnalytics::class.java.getDeclaredField("observability").apply { isAccessible = true }.set(CyvaLinAnalytics, null)
    }

    /** Runs [block] off the main thread while the main looper serves what it posts there. */
    private fun <T> onWorker(block: suspend () -> T): T {
        val result = CoroutineScope(Dispatchers.IO).async { block() }
        val deadline = System.currentTimeMillis() + 120_000
        while (!result.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        check(result.isCompleted) { "timed out" }
        return runBlocking { result.await() }
    }

    /** Observes [live] as a screen does, serving the main looper until it holds a value that [done] accepts. */
    private fun <T> await(live: LiveData<T>, done: (T) -> Boolean = { true }): T {
        val observer = Observer<T> {}
        live.observeForever(observer)
        try {
            val deadline = System.currentTimeMillis() + 120_000
            while (System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                live.value?.let { if (done(it)) return it }
                Thread.sleep(10)
            }
            error("no value: ${live.value}")
        } finally {
            live.removeObserver(observer)
        }
    }

    /** The selected user's visits once the list from the server (not the cache's) is shown. */
    private fun upcomingAndPastVisits(done: (List<VisitEntityState.Available>) -> Boolean): List<VisitEntityState> {
        val viewModel = getKoin().get<ProfileScheduleViewModel>()
        viewModel.fetchVisits()
        return (await(viewModel.visits) { it is ApiResult.ApiResultSuccess && done(it.value.filterIsInstance<VisitEntityState.Available>()) }
            as ApiResult.ApiResultSuccess).value
    }

    /** The texts of the profile tab's pages (schedule, passes, wallet), opened as the bottom navigation opens it, once [done] accepts them. */
    private fun profileTabTexts(done: (List<String>) -> Boolean): List<String> = profileTab(done).first.map { it.text.toString() }

    /** The profile tab's text views and the activity hosting its graph, once [done] accepts their texts. */
    private fun profileTab(done: (List<String>) -> Boolean): Pair<List<TextView>, AppCompatActivity> {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.FitnessBmaTheme)
        val activity = controller.setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, NavHostFragment.create(R.navigation.profile_nav)).commitNow()
        fun texts(view: View): List<TextView> =
            if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else listOfNotNull(view as? TextView)
        val deadline = System.currentTimeMillis() + 120_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            activity.findViewById<ViewPager2?>(R.id.pager)?.let(::texts)?.let { if (done(it.map { v -> v.text.toString() })) return it to activity }
            Thread.sleep(10)
        }
        error("not shown: ${activity.findViewById<ViewPager2?>(R.id.pager)?.let(::texts)?.map { it.text }}")
    }

    private fun List<VisitEntityState>.names() = filterIsInstance<VisitEntityState.Available>().map { it.entity.name }

    @Test
    fun myProfileShowsMyNameAndHowManyClassesIHaveTaken() {
        signIn(JANE, JANE_PASSWORD)
        val users = getKoin().get<UserViewModel>()
        val profile = getKoin().get<SubscriberClientProfileViewModel>()
        profile.fetchData()

        assertEquals("Jane Doe", await(users.selectedUserLiveData()) { it != null }!!.fullName)
        assertEquals(Availability.Available(1), (await(profile.getClientProfile()) as ApiResult.ApiResultSuccess).value)
    }

    @Test
    fun myScheduleShowsComingAndPastVisits() {
        signIn(JANE, JANE_PASSWORD)
        val visits = upcomingAndPastVisits { it.isNotEmpty() }

        // Nothing booked ahead: the upcoming section is its empty row, then the class Jane took.
        assertEquals(VisitEntityState.Empty(VisitEntityDirection.UPCOMING), visits.first())
        val past = visits.filterIsInstance<VisitEntityState.Available>().filter { it.direction == VisitEntityDirection.PREVIOUS }
        assertEquals(listOf("Vinyasa Flow"), past.map { it.entity.name })
        // the row's studio line (the adapter binds the location's name there)
        assertEquals("Sunrise Yoga", past.single().entity.location.name)
    }

    @Test
    fun myPassesShowTheClassPackWithSessionsLeft() {
        signIn(JANE, JANE_PASSWORD)
        val viewModel = getKoin().get<PassesListViewModel>()
        viewModel.fetchViewConfig()

        val ready = await(viewModel.state) { it is PassesState.Ready && it.passes.any { pass -> pass is PassAvailability.Available && pass.active } } as PassesState.Ready
        val pass = ready.passes.filterIsInstance<PassAvailability.Available>().single { it.active }.passEntity
        assertEquals("10 class pack", pass.name)
        assertEquals(7, pass.remaining)
        assertEquals(10, pass.totalCount)
    }

    @Test
    fun myWalletShowsMyCardAndWhatIBought() {
        signIn(JANE, JANE_PASSWORD)
        val viewModel = getKoin().get<ProfileWalletViewModel>()
        viewModel.fetchPaymentMethods(true)

        // The list follows the caches, which the refresh rewrites: wait for a card and a purchase.
        val wallet = (await(viewModel.paymentMethods) { result -> result is ApiResult.ApiResultSuccess &&
            result.value.any { it is PaymentSectionState.PaymentMethodState } && result.value.any { it is PaymentSectionState.Purchase } }
            as ApiResult.ApiResultSuccess).value
        assertEquals(listOf("4242", "5454"), wallet.mapNotNull { ((it as? PaymentSectionState.PaymentMethodState)?.paymentMethodEntity as? WalletPaymentMethod.ConnectCreditCard)?.lastFour })
        assertEquals(listOf("10 class pack"), wallet.filterIsInstance<PaymentSectionState.Purchase>().map { it.name })
    }

    @Test
    fun myProfileTabShowsMyPassesAndWallet() {
        signIn(JANE, JANE_PASSWORD)
        // The wallet's list follows the caches, which the refresh rewrites: wait for the card.
        val texts = profileTabTexts { "7 of 10 remaining" in it && "4242" in it }
        // her pack's expiry, and her past class (not reviewed) offers a review
        assertTrue(texts.toString(), "Expires 5/20/27" in texts && "Rate & review" in texts)
    }

    @Test
    fun myExpiredPassShowsHowManySessionsIUsed() {
        val pass = server.store().add("passes", com.google.gson.JsonParser.parseString("""{"id": 8009, "userId": "4f6b2c1e-0000-4000-8000-000000001001",
            "siteId": 5720, "pricingOptionId": 502, "kind": "class", "name": "5 class pack", "remaining": 2, "count": 5,
            "purchased": "2025-01-10", "expires": "2025-06-30"}""").asJsonObject)
        try {
            signIn(JANE, JANE_PASSWORD)
            val texts = profileTabTexts { texts -> texts.any { it.endsWith(" used") } }
            assertTrue(texts.toString(), "3 of 5 used" in texts)
        } finally {
            server.store().remove("passes", pass)
        }
    }

    @Test
    fun myWalletsAddACardOpensTheCardScreen() {
        // The studio requires its liability waiver on the profile before a card is added: Jane has signed it.
        server.store().account("4f6b2c1e-0000-4000-8000-000000001001").addProperty("liabilityRelease", true)
        signIn(JANE, JANE_PASSWORD)
        val (rows, tab) = profileTab { "Add a card" in it }
        rows.first { it.text == "Add a card" }.performClick()
        idleUntil { shadowOf(tab).peekNextStartedActivity() != null }
        assertEquals(AddPaymentCardActivity::class.java.name, shadowOf(tab).nextStartedActivity.component!!.className)
    }

    @Test
    fun removingMySecondCardRemovesItOnTheServer() {
        signIn(JANE, JANE_PASSWORD)
        val (rows, _) = profileTab { "5454" in it }
        (rows.first { it.text == "5454" }.parent.parent.parent as View).findViewById<View>(R.id.trash_can_image).performClick()
        idleUntil { server.store().byId("paymentMethods", "pm-2") == null }
        assertEquals(listOf("pm-1"), server.store().all("paymentMethods").map { it["id"].asString })
    }

    // Named to run after myProfileTabShowsMyPassesAndWallet: it reviews Jane's past class.
    @Test
    fun rateAndReviewOfMyPastClassPostsMyReview() {
        signIn(JANE, JANE_PASSWORD)
        val (rows, tab) = profileTab { "Rate & review" in it }
        rows.first { it.text == "Rate & review" }.performClick()
        // The row's buttons take one tap a second, all of them together (DebouncedClickListener): that second passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.review_detail_edit_group)?.isShown == true }
        val form = ShadowDialog.getLatestDialog().window!!.decorView
        form.findViewById<RatingBar>(R.id.review_detail_edit_rating).rating = 5f
        form.findViewById<EditText>(R.id.review_detail_edit_text).setText("Lovely flow.")
        form.findViewById<View>(R.id.review_detail_save).performClick()
        idleUntil { server.store().find("reviews", "visitId", 7001) != null }
        val review = server.store().find("reviews", "visitId", 7001)
        assertEquals(listOf(5, "Lovely flow."), listOf(review["rating"].asInt, review["text"].asString))
        // The visits again: the row offers Edit review.
        idleUntil { ArrayList<View>().also { tab.findViewById<View>(R.id.pager).findViewsWithText(it, "Edit review", View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty() }
    }

    @Test
    fun samsUpcomingRowOpensItsClass() {
        signIn("sam@example.com", "Secret#22")
        val (rows, tab) = profileTab { "Power Yoga" in it }
        (rows.first { it.text == "Power Yoga" }.parent.parent as View).performClick()
        val intent = shadowOf(tab).nextStartedActivity
        assertEquals(ClassDetailsActivity::class.java.name, intent.component!!.className)
        // The class's screen shows the class it names: its header's name, on screen.
        shadowOf(tab.application).declareActionUnbindable("android.support.customtabs.action.CustomTabsService")
        val screen = Robolectric.buildActivity(ClassDetailsActivity::class.java, intent).setup().get()
        idleUntil { ArrayList<View>().also { screen.window.decorView.findViewsWithText(it, "Power Yoga", View.FIND_VIEWS_WITH_TEXT) }.any { it.isShown && it.getGlobalVisibleRect(Rect()) } }
    }

    // Named to run last: it cancels Sam's booking on the server.
    @Test
    fun theCancelOfSamsPowerYogaAsksWhichBookingAndCancelsIt() {
        signIn("sam@example.com", "Secret#22")
        val (rows, _) = profileTab { "Power Yoga" in it && "Cancel" in it }
        rows.first { it.text == "Cancel" }.performClick()
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        val nodes = composeNodes(sheet) { nodes -> nodes.any { it.text() == "Sam Lee" } }
        assertTrue(nodes.any { it.text() == "Select the booking to cancel" })
        nodes.first { it.text() == "Sam Lee" }.parent!!.config[SemanticsActions.OnClick].action!!()
        idleUntil { server.store().byId("visits", "7002")["status"].asString == "Cancelled" }
    }

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 120_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun myPerformanceMetricsShowTheFiguresRecordedInMyClass() {
        signIn(JANE, JANE_PASSWORD)
        // The profile tab's metrics page: the week holds the class Jane took three days ago; Your activity opens her classes.
        val (_, tab) = profileTab { "Vinyasa Flow" in it }
        fun tap(text: String) = composeNodes(tab) { nodes -> nodes.any { it.text() == text } }
            .first { it.text() == text }.parent!!.config[SemanticsActions.OnClick].action!!()
        tap("Weekly")
        assertTrue(composeNodes(tab) { nodes -> nodes.any { it.text() == "412" } }.any { it.text() == "Total calories" })
        tap("Your activity")
        assertEquals(PerformanceMetricsClassesActivity::class.java.name, shadowOf(tab).nextStartedActivity.component!!.className)
    }

    // One test for both screens: koin-compose keeps the first Koin's root scope for the process, and each test here starts Koin anew.
    @Test
    fun myClassesMetricsScreensShowTheirFigures() {
        signIn(JANE, JANE_PASSWORD)
        // One class's screen, opened by a tap on the profile tab's past class with recorded figures: its summary tile shows
        // the calories and, the class having no cadence recorded, the heart-rate charts.
        val (rows, tab) = profileTab { "View metrics" in it }
        rows.first { it.text == "View metrics" }.performClick()
        shadowOf(tab.application).declareActionUnbindable("android.support.customtabs.action.CustomTabsService")
        val screen = Robolectric.buildActivity(PerformanceMetricsActivity::class.java, shadowOf(tab).nextStartedActivity).setup().get()
        val shown = composeNodes(screen) { nodes -> nodes.any { it.text() == "412" } && nodes.any { it.config.getOrNull(SemanticsProperties.TestTag) == "line_chart" } }
        assertTrue(shown.any { it.text() == "Vinyasa Flow" })
        fun descriptions(v: View): List<String> = listOfNotNull(v.contentDescription?.toString()) +
            ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { descriptions(g.getChildAt(it)) } } ?: emptyList())
        assertTrue(descriptions(screen.window.decorView).any { " Zone 51-60: 18 minutes. Zone 61-70: 24 minutes." in it })

        // The classes list: a class's tap opens its figures.
        val list = Robolectric.buildActivity(PerformanceMetricsClassesActivity::class.java).setup().get()
        val tag = "metrics_details_summary_tile 0"
        composeNodes(list) { nodes -> nodes.any { it.config.getOrNull(SemanticsProperties.TestTag) == tag } }
            .first { it.config.getOrNull(SemanticsProperties.TestTag) == tag }.config[SemanticsActions.OnClick].action!!()
        composeNodes(list) { nodes -> nodes.any { it.config.getOrNull(SemanticsProperties.TestTag) == "metrics_details_summary_tile" } && nodes.any { it.text() == "412" } }
    }

    // Jane's class beat 96, 118, 131, 142, 127: the heart-rate chart's top is its highest beat, so the peak is not cut off.
    @Test
    fun myClassHeartRateChartReachesItsHighestBeat() {
        signIn(JANE, JANE_PASSWORD)
        val (rows, tab) = profileTab { "View metrics" in it }
        rows.first { it.text == "View metrics" }.performClick()
        // The row's buttons take one tap a second, all of them together: that second passes for the next test's taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The class screen's model and chart as the screen builds them (its Compose host keeps the first test's Koin).
        val args = PerformanceMetricsActivityArgs.fromBundle(shadowOf(tab).nextStartedActivity.extras!!).performanceMetricsScreenArgs
        val model = getKoin().get<PerformanceMetricsViewModel> { parametersOf(args) }
        idleUntil { model.result.value is LoadState.Loaded }
        val chart = FrameLayout(tab).also { PerformanceMetricsChartRenderer().render(it, model.result.value.data!!.state.value.rightGraph.chartData!!) }
        assertEquals(142f, chart.findViewById<CustomLineChart>(R.id.lineChart).axisLeft.axisMaximum)
    }

    // A forced refresh asks the server again, though the cache still holds an older list.
    @Test
    fun myStaleMetricsCacheGivesWayToAForcedRefresh() {
        signIn(JANE, JANE_PASSWORD)
        getKoin().get<MetricsRepository>().replaceMetrics(listOf(AppointmentMetrics(-1, null, null, null, null, null, 101, null, null)))
        val fresh = onWorker { getKoin().get<GetAppointmentsWithMetricsDetails>()(AvailabilityRequest(includeMetrics = true, forceRefresh = true)) }!!
        assertTrue(fresh.isNotEmpty() && fresh.none { it.id == -1L })
    }

    private fun SemanticsNode.text() = config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text }

    /** The Compose nodes [activity] shows, once [done] accepts them. */
    private fun composeNodes(activity: android.app.Activity, done: (List<SemanticsNode>) -> Boolean): List<SemanticsNode> =
        composeNodes(activity.window.decorView, done)

    private fun composeNodes(root: View, done: (List<SemanticsNode>) -> Boolean): List<SemanticsNode> {
        fun roots(view: View): List<ViewRootForTest> = listOfNotNull(view as? ViewRootForTest) +
            ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } } ?: emptyList())
        fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::nodes)
        val deadline = System.currentTimeMillis() + 120_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            val all = roots(root).flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }
            if (done(all)) return all
            check(System.currentTimeMillis() < deadline) { "not shown: ${all.mapNotNull { it.text() }}" }
            Thread.sleep(10)
        }
    }

    @Test
    fun switchingToMyChildShowsTheirClassesInsteadOfMine() {
        signIn("sam@example.com", "Secret#22")
        val users = getKoin().get<UserViewModel>()
        val family = await(users.usersStateLiveData()) { it.size == 2 }
        assertEquals(listOf("Sam Lee", "Lily Lee"), family.map { it.fullName })
        // his own: tomorrow's Power Yoga and the Vinyasa Flow he took and reviewed
        assertEquals(listOf("Power Yoga", "Vinyasa Flow"), upcomingAndPastVisits { it.isNotEmpty() }.names())

        // As the profile tab's name does: its picker lists the family, and a row's tap selects that user.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val picker = UserPickerPopup(activity, activity.layoutInflater, activity, users, R.string.switch_profile, null) {}
        picker.showCentered(activity.findViewById(android.R.id.content))
        val rows = picker.contentView.findViewById<RecyclerView>(R.id.list)
        val deadline = System.currentTimeMillis() + 120_000
        while (rows.childCount < 2 && System.currentTimeMillis() < deadline) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        rows.getChildAt(1).performClick()
        assertEquals("Lily Lee", await(users.selectedUserLiveData()) { it?.isRelated == true }!!.fullName)
        assertEquals(listOf("Yin Yoga"), upcomingAndPastVisits { it.isNotEmpty() && it.none { visit -> visit.entity.name == "Power Yoga" } }.names())
    }
}
