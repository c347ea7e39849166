/*
 * Runs the home tab's features end to end on Robolectric with the app's full Koin graph from
 * loadAllModules. A single StubServer serves the whole class, and its base URL is set as a system
 * property before any test runs. Each test starts Koin anew, signs in through SubmitLogin or stays
 * a guest, and selects gym 101 through InitializeApplicationData. It then either binds the home
 * layout by hand or launches real activities, driving them through views, Compose semantics nodes
 * and dialogs. Work runs on IO coroutines while results land on the main looper, so every wait
 * goes through idleUntil, which pumps the looper until a condition holds or two minutes pass.
 */
package com.weldaza.fma.feature.home

import android.content.Intent
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.fragment.NavHostFragment
import app.api.ApiClient
import app.binding.FragmentHomeBinding
import app.viewmodel2.RewardViewModel
import com.galrelor.connect.utils.EndpointStore
import com.galrelor.data.services.SessionService
import com.weldaza.fma.JobsTestApplication
import com.weldaza.fma.core.di.loadAllModules
import com.weldaza.fma.core.domain.WapPromoGroupEntity
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import com.weldaza.fma.feature.home.presentation.HomeNavDirections
import com.weldaza.fma.feature.home.presentation.PromosPagerActivity
import com.weldaza.fma.feature.home.presentation.VideoDetailsActivity
import com.weldaza.fma.feature.home.presentation.adapters.HomeModuleListAdapter
import com.weldaza.fma.feature.home.presentation.viewmodel.ClassListViewModel
import com.weldaza.fma.feature.home.presentation.viewmodel.HomeViewModel
import com.weldaza.fma.feature.home.presentation.viewmodel.LastVisitViewModel
import com.weldaza.fma.feature.home.presentation.viewmodel.NextVisitViewModel
import com.weldaza.fma.feature.home.presentation.viewmodel.PromosPagerViewModel
import com.weldaza.fma.feature.home.presentation.viewmodel.UpcomingClassesViewModel
import com.weldaza.fma.feature.home.presentation.viewmodel.WhatsHotViewModel
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedGymId
import com.weldaza.fma.feature.login.domain.interactor.SubmitLogin
import com.weldaza.fma.feature.milestones.data.MilestoneViewModel
import com.weldaza.fma.feature.milestones.presentation.MilestonesActivity
import com.weldaza.fma.feature.navigation.BottomNavigationActivity
import com.weldaza.fma.feature.performancemetrics.presentation.PerformanceMetricsActivity
import com.weldaza.fma.feature.performancemetrics.presentation.state.PerformanceMetricsScreenArgs
import com.weldaza.fma.feature.splash.domain.interactor.InitializeApplicationData
import identity.IdentityState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.getKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import com.weldaza.yogasenses.R
import params.LoginParams
import stubs.server.StubServer
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.mapping4.toGym
import com.weldaza.fma.Application
import com.weldaza.fma.feature.navigation.domain.interactor.GetLocationList
import org.junit.FixMethodOrder
import org.junit.runners.MethodSorters
import requestparams.WapLocationsParam

/**
 * The home tab's jobs through the app's own Koin graph against the server stand-in: the
 * user signs in (or stays a guest), picks Sunrise Yoga Downtown (gym 101) as the picker does, then
 * the view models load. Jane has one past visit, Sam a class booked for tomorrow, Mia both.
 */
// By name, so Sam's cancel comes first: ApiClient (process-wide) keeps the first test's session, and the cancel asks
// the visit's cancellation state through it.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner::class)
@Config(application = JobsTestApplication::class)
class HomeJobsTest {

    /**
     * Started here and stopped in tearDown, so each test resolves new view models and interactors
     * from a new graph.
     */
    @Before
    fun setUp() {
        startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(loadAllModules { emptyArray() })
        }
    }

    @After
    fun tearDown() = stopKoin()

    /** Signs in and picks gym 101 off the main thread, while the main looper runs. */
    private fun start(email: String, password: String) {
        // Both calls run in order on one IO coroutine, so the location is selected only after
        // login ends; the main thread stays free for idleUntil to pump the looper.
        val started = CoroutineScope(Dispatchers.IO).async {
            getKoin().get<SubmitLogin>()(LoginParams(email, password))
            getKoin().get<InitializeApplicationData>()(InitializeApplicationData.Trigger.WithSelectedLocation(101))
        }
        idleUntil("start") { started.isCompleted }
        // The coroutine is already complete, so runBlocking only unwraps its value, rethrowing any
        // failure; that value is the result of the last call, InitializeApplicationData's.
        val state = runBlocking { started.await() }
        assertTrue(state.toString(), state is IdentityState.Ready)
    }

    /** Picks gym 101 as a guest. */
    private fun startAsGuest() {
        val started = CoroutineScope(Dispatchers.IO).async {
            getKoin().get<InitializeApplicationData>()(InitializeApplicationData.Trigger.WithSelectedLocation(101))
        }
        // Only completion is awaited here; unlike start, the resulting state is not checked.
        idleUntil("start") { started.isCompleted }
    }

    /** The home layout bound to its view models, as HomeFragment binds them, once the modules are in. */
    private fun homeScreen(greeting: String): Pair<HomeViewModel, FragmentHomeBinding> {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.FitnessBmaTheme)
        val home = getKoin().get<HomeViewModel>()
        val binding = FragmentHomeBinding.inflate(LayoutInflater.from(context))
        // A bare AppCompatActivity acts as lifecycle owner so the LiveData bindings go active, and
        // it later hosts the layout.
        val owner = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val users = getKoin().get<UserViewModel>()
        binding.lifecycleOwner = owner
        binding.homeViewModel = home
        binding.userViewModel = users
        // Each pass pushes the latest LiveData values into the views before checking, and the loop
        // ends once modules stop loading and emptyText shows the given greeting.
        idleUntil("home") {
            binding.executePendingBindings()
            home.getIsModulesLoadingLiveData().value == false && binding.emptyText.text.toString() == greeting
        }
        // The adapter gets the module list as it stands once loading has ended; the list is not
        // observed after this.
        binding.recyclerView.adapter = HomeModuleListAdapter(owner, users).apply { submitList(home.modules()) }
        owner.setContentView(binding.root)
        return home to binding
    }

    /** The texts the laid-out screen shows, its Compose content's too. */
    private fun shownTexts(view: View): List<String> {
        // Collects a node's Text values and then its children's, depth first.
        fun node(n: SemanticsNode): List<String> =
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + n.children.flatMap(::node)
        // ViewRootForTest must be matched before ViewGroup: a Compose host is itself a ViewGroup,
        // and its text lives only in its semantics tree.
        fun walk(v: View): List<String> = when (v) {
            is TextView -> listOf(v.text.toString())
            is ViewRootForTest -> node(v.semanticsOwner.unmergedRootSemanticsNode)
            is ViewGroup -> (0 until v.childCount).flatMap { walk(v.getChildAt(it)) }
            else -> emptyList()
        }
        // Kept so that a timed-out idleUntil can report what the screen last showed.
        return walk(view).also { lastTexts = it }
    }
    private var lastTexts: List<String> = emptyList()

    /**
     * Null until HomeViewModel posts its modules, read as an empty list until then.
     */
    private fun HomeViewModel.modules(): List<ViewModel> = getModulesLiveData().value.orEmpty()

    private fun idleUntil(what: String, done: () -> Boolean) {
        // A ceiling of 120_000 ms, two minutes, per wait.
        val deadline = System.currentTimeMillis() + 120_000
        while (System.currentTimeMillis() < deadline) {
            // Runs what is queued on the main looper before each check; the 10 ms sleep gives IO
            // threads time between passes.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        // The failure names the awaited step and the texts shownTexts last gathered, which may
        // come from an earlier call or be empty.
        fail(what + " " + lastTexts)
    }

    @Test
    fun myMilestonesCountMyVisits() {
        // Sam took a class three days ago and is booked into one tomorrow: only the past one counts.
        start("sam@example.com", "Secret#22")
        val milestones = getKoin().get<MilestoneViewModel>()

        // Waits until loading has ended, then reads the final state once.
        idleUntil("milestones") { !milestones.uiState.value.isLoading }

        val state = milestones.uiState.value
        assertTrue(state.classMilestones.isNotEmpty())
        // The first call-out's headline must equal 1 and the second's may be at most 1.
        assertEquals(1, state.activityCallOuts.first().headline)
        assertTrue(state.activityCallOuts.toString(), state.activityCallOuts[1].headline <= 1)
    }

    @Test
    fun myHomeShowsMyNextAndLastVisitUpcomingClassesPromosNewVideosAndMilestones() {
        start("mia@example.com", "Lotus#33")
        val (home, binding) = homeScreen("Hi Mia")

        // Compared by class, so the order and any extra modules do not matter.
        val modules = home.modules().map { it.javaClass }
        assertTrue(modules.toString(), modules.containsAll(listOf(NextVisitViewModel::class.java, LastVisitViewModel::class.java,
            UpcomingClassesViewModel::class.java, WhatsHotViewModel::class.java, ClassListViewModel::class.java, MilestoneViewModel::class.java)))
        assertEquals("Welcome to Sunrise Yoga Downtown", binding.titleText.text.toString())
        // When signed in, the container and content group are GONE, while the header is INVISIBLE
        // and so still takes its space.
        assertEquals(View.GONE, binding.container.visibility)
        assertEquals(View.GONE, binding.contentGroup.visibility)
        assertEquals(View.INVISIBLE, binding.header.root.visibility)
        // The rows: Sunrise Flow tomorrow downtown, the Vinyasa Flow Mia took, the studio's videos, her first visit's milestone.
        var texts = emptyList<String>()
        // The rows come from views and Compose and fill in asynchronously, so the wait ends only
        // once both the video title and the milestone label are shown.
        idleUntil("rows") { texts = shownTexts(binding.root); "Breath Awareness" in texts && "Last achievement" in texts }
        assertTrue(texts.toString(), texts.containsAll(listOf("Upcoming booking", "Sunrise Flow", "Check in", "Previous booking",
            "Vinyasa Flow", "Rate & review", "New videos", "Breath Awareness")))
        // Matched as a substring, since the time sits inside a longer label.
        assertTrue(texts.toString(), texts.any { " · 6:00 AM" in it })
    }

    @Test
    fun guestHomeShowsTheStudiosClassesAndVideosWithSignIn() {
        startAsGuest()
        val (home, binding) = homeScreen("Welcome")

        val modules = home.modules().map { it.javaClass }
        assertTrue(modules.toString(), modules.containsAll(listOf(UpcomingClassesViewModel::class.java, ClassListViewModel::class.java)))
        assertTrue(modules.toString(), home.modules().none { it is NextVisitViewModel })
        assertEquals("Sunrise Yoga Downtown", binding.titleText.text.toString())
        // Unlike the signed-in case, the container is VISIBLE for a guest.
        assertEquals(View.VISIBLE, binding.container.visibility)
        var texts = emptyList<String>()
        idleUntil("class rows") { texts = shownTexts(binding.root); "Vinyasa Flow" in texts }
        assertTrue(texts.toString(), texts.containsAll(listOf("Welcome to Sunrise Yoga Downtown", "Sunrise Flow", "Power Yoga", "View schedule", "Buy a pass")))
    }

    @Test
    fun guestHomesWelcomeMessageShowsItsTitleAboveItsText() {
        startAsGuest()
        val (_, binding) = homeScreen("Welcome")
        // titleText also exists in the home layout itself; searching from recyclerView finds the
        // welcome row's copy.
        idleUntil("welcome message") { binding.recyclerView.findViewById<TextView>(R.id.titleText)?.text?.isNotEmpty() == true }
        // Every child of the row's parent is cast to TextView and read in order, title first, then
        // text.
        val message = binding.recyclerView.findViewById<TextView>(R.id.titleText).parent as ViewGroup
        assertEquals(listOf("Welcome to Sunrise Yoga Downtown", "Sign in to book your next class."),
            (0 until message.childCount).map { (message.getChildAt(it) as TextView).text.toString() })
    }

    @Test
    fun guestHomeOpensANewVideosDetailsAndViewScheduleTheBookTab() {
        startAsGuest()
        val activity = Robolectric.buildActivity(BottomNavigationActivity::class.java).setup().get()
        // Depth-first search for a TextView whose text matches exactly, taking the first found in
        // child order.
        fun find(v: View, text: String): View? = if (v is TextView && v.text.toString() == text) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), text) } }
        fun tap(text: String) {
            var view: View? = null
            // shownTexts only refreshes lastTexts for a failure message; find does the lookup.
            idleUntil(text) { shownTexts(activity.window.decorView); view = find(activity.window.decorView, text); view != null }
            // Climbs from the matched label to its nearest clickable ancestor, which is what
            // receives the click.
            while (!view!!.isClickable) view = view!!.parent as View
            view!!.performClick()
        }

        tap("Breath Awareness")
        // peek leaves the intent queued, and nextStartedActivity then takes it off.
        idleUntil("video") { shadowOf(activity).peekNextStartedActivity() != null }
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(VideoDetailsActivity::class.java.name, opened.component!!.className)
        // The captured intent launches the details activity, so it gets the same extras the tap
        // produced.
        val video = Robolectric.buildActivity(VideoDetailsActivity::class.java, opened).setup().get()
        var texts = emptyList<String>()
        idleUntil("video details") { texts = shownTexts(video.window.decorView); "A ten minute guided sit." in texts }
        assertTrue(texts.toString(), texts.containsAll(listOf("Breath Awareness", "Maya Patel · Meditation", "Beginner")))
        // A positive height shows the detail layout was actually laid out, not merely filled with
        // text.
        assertTrue(video.findViewById<View>(R.id.detailLayout).height > 0)
        tap("View schedule")
        val nav = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        // hierarchy includes the destination and its parent graphs, so any screen inside book_nav
        // counts.
        idleUntil("book tab") { nav.currentDestination!!.hierarchy.any { it.id == R.id.book_nav } }
    }

    @Test
    fun myLastVisitsMetricsOpenItsFigures() {
        start("jane@example.com", "Passw0rd!")
        val activity = Robolectric.buildActivity(BottomNavigationActivity::class.java).setup().get()
        // The last visit's Metrics shows once its figures are found: Jane's Vinyasa Flow has them.
        var metrics: View? = null
        // isShown requires the view and all its ancestors to be visible and attached, so a view
        // that exists but is hidden keeps the wait going.
        idleUntil("metrics") { metrics = activity.findViewById(R.id.last_visit_metrics); metrics?.isShown == true }
        metrics!!.performClick()
        idleUntil("metrics screen") { shadowOf(activity).peekNextStartedActivity() != null }
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(PerformanceMetricsActivity::class.java.name, opened.component!!.className)
        // The screen's arguments are read back from the intent under the extra key shown.
        assertEquals("Vinyasa Flow", opened.getParcelableExtra<PerformanceMetricsScreenArgs>("performanceMetricsScreenArgs")!!.className)
    }

    @Test
    fun aCancelOfMyNextVisitConfirmedCancelsItOnTheServer() {
        // Sam's Power Yoga tomorrow (visit 7002): Cancel asks to confirm, and the confirm cancels it.
        start("sam@example.com", "Secret#22")
        val activity = Robolectric.buildActivity(BottomNavigationActivity::class.java).setup().get()
        var cancel: View? = null
        idleUntil("cancel") { cancel = activity.findViewById(R.id.cancelButton); cancel?.isShown == true }
        cancel!!.performClick()
        // The confirmation is the most recent dialog, and its positive button confirms.
        idleUntil("confirm") { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Waits on the server's store rather than the UI, so it ends only once the server has
        // recorded the change.
        idleUntil("cancelled") { server.store().byId("visits", "7002")["status"].asString == "Cancelled" }
    }

    @Test
    fun myCheckInWithoutLocationPermissionShowsTheLocationSheet() {
        // Mia's Check in, with no location permission granted: the class screen's "Turn on location" sheet.
        start("mia@example.com", "Lotus#33")
        // Stores the location list, mapped with toGym, on the app's credentials manager before the
        // activity starts, so check-in runs with the gyms in place.
        val gyms = CoroutineScope(Dispatchers.IO).async { // the studio's gyms, as the splash keeps them
            Application.requireApplication().credentialsManager.setGyms(getKoin().get<GetLocationList>().getLocations(WapLocationsParam()).map { it.toGym() })
        }
        idleUntil("gyms") { gyms.isCompleted }
        val activity = Robolectric.buildActivity(BottomNavigationActivity::class.java).setup().get()
        var checkIn: View? = null
        // findViewById returns the first view with this id, searching depth first from the decor
        // view.
        idleUntil("check in") { checkIn = activity.findViewById(R.id.actionButton); checkIn?.isShown == true }
        checkIn!!.performClick()
        idleUntil("location sheet") {
            // The second getLatestDialog call cannot be null here, because && stops first when no
            // dialog is showing.
            ShadowDialog.getLatestDialog()?.isShowing == true && "Turn on location" in shownTexts(ShadowDialog.getLatestDialog().window!!.decorView)
        }
    }

    @Test
    fun theStudioIconOpensTheQuickPickerAndAStudioPickedReloadsHome() {
        start("mia@example.com", "Lotus#33")
        val activity = Robolectric.buildActivity(BottomNavigationActivity::class.java).setup().get()
        var icon: View? = null
        idleUntil("studio icon") { icon = activity.findViewById(R.id.location_picker_button); icon?.isShown == true }
        icon!!.performClick()
        // The quick picker's sheet lists the studios; its Riverside row switches to that studio.
        fun rows(v: View): List<SemanticsNode> = when (v) {
            is ViewRootForTest -> generateSequence(listOf(v.semanticsOwner.rootSemanticsNode)) { l -> l.flatMap { it.children }.ifEmpty { null } }.flatten().toList()
            is ViewGroup -> (0 until v.childCount).flatMap { rows(v.getChildAt(it)) }
            else -> emptyList()
        }
        var row: SemanticsNode? = null
        // rows walks the merged semantics tree level by level, with generateSequence stopping at
        // the first empty level; a merged clickable row carries its children's text and its
        // OnClick on one node.
        idleUntil("picker") {
            row = ShadowDialog.getLatestDialog()?.window?.decorView?.let(::rows)?.firstOrNull { n -> n.config.getOrNull(SemanticsActions.OnClick) != null &&
                n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Sunrise Yoga Riverside" } }
            row != null
        }
        // Runs the row's OnClick action directly, as a tap on it would.
        row!!.config[SemanticsActions.OnClick].action!!()

        // Once the switch is done, Home reloads: Riverside's welcome and its classes under Coming up.
        idleUntil("home") {
            // idleFor also moves the looper clock forward 100 ms per pass, so posts delayed into
            // the future run, not only those already due.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            shownTexts(activity.window.decorView).containsAll(listOf("Welcome to Sunrise Yoga Riverside", "Restorative Yoga"))
        }
        // After the switch the selected gym id is 102, compared as a Long.
        assertEquals(102L, getKoin().get<GetSelectedGymId>().getGymId())
    }

    @Test
    fun myLastVisitsRateAndReviewPostsMyReview() {
        // The reflection that follows reads ApiClient's private static sessionServiceHolder, a
        // Lazy whose value is created on first access. getToken()!! needs this sign-in to have
        // stored a token.
        start("jane@example.com", "Passw0rd!")
        // Volley's ApiClient keeps the session of the process's first Koin graph (Koin starts anew for each test
        // here): it gets Jane's token, as the app's one session holds it.
        @Suppress("UNCHECKED_CAST")
        (ApiClient::class.java.getDeclaredField("sessionServiceHolder").apply { isAccessible = true }.get(null) as Lazy<SessionService>)
            .value.saveUserToken(getKoin().get<SessionService>().getToken()!!)
        val activity = Robolectric.buildActivity(BottomNavigationActivity::class.java).setup().get()
        // The previous booking's Rate & review opens the review form: its stars, text and Save.
        var action: TextView? = null
        // A missing view makes text.toString() yield the string "null", so the wait simply
        // continues.
        idleUntil("rate & review") { action = activity.findViewById(R.id.last_visit_action); action?.text.toString() == "Rate & review" }
        action!!.performClick()
        var form: View? = null
        // The form is looked up in the latest dialog; before any dialog shows, the safe calls
        // leave form null.
        idleUntil("form") { form = ShadowDialog.getLatestDialog()?.findViewById(R.id.review_detail_edit_group); form?.isShown == true }
        form!!.findViewById<RatingBar>(R.id.review_detail_edit_rating).rating = 4f
        form!!.findViewById<EditText>(R.id.review_detail_edit_text).setText("Calm and strong.")
        form!!.findViewById<View>(R.id.review_detail_save).performClick()
        // The wait ends once the server's store holds a review with visitId 7001.
        idleUntil("review") { server.store().find("reviews", "visitId", 7001) != null }
        val review = server.store().find("reviews", "visitId", 7001)
        // Rating and text are compared together as one list.
        assertEquals(listOf(4, "Calm and strong."), listOf(review["rating"].asInt, review["text"].asString))
        // Home loads again: the card offers Edit review.
        idleUntil("edit review") { activity.findViewById<TextView?>(R.id.last_visit_action)?.text.toString() == "Edit review" }
    }

    @Test
    fun myMilestonesScreenShowsMyVisitsAndBadges() {
        start("mia@example.com", "Lotus#33")
        // Launched directly, without going through home first.
        val screen = Robolectric.buildActivity(MilestonesActivity::class.java).setup().get()

        var texts = emptyList<String>()
        // "Total visits" marks the screen as loaded before the other texts are checked.
        idleUntil("milestones screen") { texts = shownTexts(screen.window.decorView); "Total visits" in texts }
        assertTrue(texts.toString(), texts.containsAll(listOf("Achievements", "Visit milestones", "1 Visit")))
    }

    @Test
    fun whatsHotOpensItsPromoGroup() {
        start("jane@example.com", "Passw0rd!")
        val home = homeScreen("Hi Jane").first
        var opened: WapPromoGroupEntity? = null
        // observeForever keeps the LiveData active without a lifecycle, so the published group
        // reaches opened.
        home.getWapPromoGroupLiveData().observeForever { opened = it }
        val whatsHot = home.modules().filterIsInstance<WhatsHotViewModel>().single()
        // The empty observer activates items, which LiveData built from other sources needs before
        // it holds a value; idle then delivers pending posts.
        whatsHot.items.observeForever { }
        shadowOf(Looper.getMainLooper()).idle()

        // The first item publishes its promo group, which arrives through
        // getWapPromoGroupLiveData.
        whatsHot.items.value!!.first().publishPromoGroup()
        idleUntil("what's hot") { opened != null }

        assertEquals("What's hot", opened!!.name)
        // The intent carries the nav directions' arguments, and the activity must not finish
        // itself during create.
        val intent = Intent(RuntimeEnvironment.getApplication(), PromosPagerActivity::class.java)
            .putExtras(HomeNavDirections.whatsHot(opened!!, "home").arguments)
        assertFalse(Robolectric.buildActivity(PromosPagerActivity::class.java, intent).create().get().isFinishing)
    }

    @Test
    fun aPromoShowsWithItsLink() {
        start("jane@example.com", "Passw0rd!")
        val pager = getKoin().get<PromosPagerViewModel>()

        // promoGroups fills asynchronously after the group id is set.
        pager.setSelectedGroupId(1)
        idleUntil("promos") { pager.promoGroups.value.isNotEmpty() }

        assertEquals("What's hot", pager.title.value)
        // single() requires exactly one group holding exactly one promo.
        val promo = pager.promoGroups.value.single().promos.single()
        assertEquals("New: Sunrise Flow at 6am", promo.title)
        assertEquals("https://sunrise.example/flow", promo.linkUrl)
    }

    @Test
    fun myHomeShowsTheReferralBanner() {
        start("jane@example.com", "Passw0rd!")
        val home = homeScreen("Hi Jane").first

        // single() fails unless exactly one RewardViewModel is among the modules.
        val banner = home.modules().filterIsInstance<RewardViewModel>().single()
        assertEquals("Sunrise Yoga", banner.locationName)
        // The amount is compared as the formatted string the banner shows.
        assertEquals("$20.00", banner.rewardAmount)
    }

    companion object {
        private lateinit var server: StubServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = StubServer.start(0)
            // Set before any test starts Koin, so the stub server's address is in place for the
            // whole class.
            System.setProperty(EndpointStore.BASE_URL_PROPERTY, server.baseUrl().trimEnd('/'))
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            // Cleared before the server stops, so later test classes do not pick up this server's
            // address.
            System.clearProperty(EndpointStore.BASE_URL_PROPERTY)
            server.stop()
        }
    }
}
