/*
 * Exercises studio choosing with the app's full Koin graph. A dynamic proxy answers Places
 * autocomplete with no predictions, and a StubServer shared by the whole class serves the app's
 * other requests. setUp starts Koin for each test and tearDown stops it, so each test gets new
 * view models and use cases. The server's URL reaches the app through a system property set once
 * before any test. Tests drive the pickers and InitLocationActivity, wait with await or idleUntil
 * (main looper idled every 10 ms for up to 120 seconds), and read results back through use cases
 * such as GetSelectedGymId and GetLocations.
 */
package com.weldaza.fma.feature.location

import android.Manifest
import android.content.Context
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.preference.PreferenceManager
import app.analytics.Analytics
import app.credentials.CredentialsManager
import app.location.AutocompleteResult
import app.location.LocationState
import com.galrelor.connect.utils.EndpointStore
import com.weldaza.fma.JobsTestApplication
import com.google.android.gms.tasks.Tasks
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import com.google.android.libraries.places.api.net.PlacesClient
import com.weldaza.fma.core.data.remote.model.Gym
import com.weldaza.fma.core.di.loadAllModules
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedGymId
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationPickerV2ViewModel
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationQuickPickerViewModel
import com.weldaza.fma.feature.location.presentation.viewmodel.MultiLocationSelectorViewModel
import com.weldaza.fma.feature.navigation.domain.interactor.GetLocations
import app.location.LocationQuickPickerItemState
import app.domain.messages.LoadState
import com.weldaza.fma.core.domain.ScheduleTime
import com.weldaza.fma.feature.book.classes.TorneDexViewModel
import com.weldaza.fma.views.InitLocationActivity
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.getKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.server.StubServer

/**
 * Choosing a studio through the app's own Koin graph against the server stand-in: the
 * app's owner holds Sunrise Yoga Downtown (101), Sunrise Yoga Riverside (102) and Harbor Pilates Pier (201).
 * Places autocomplete answers no predictions, so searches match the studios' own names.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = JobsTestApplication::class)
class LocationJobsTest {

    @Before
    fun setUp() {
        // The proxy answers findAutocompletePredictions with an already completed Task holding an
        // empty response; any other method, including toString or hashCode called on the proxy,
        // throws UnsupportedOperationException carrying the method name.
        val places = Proxy.newProxyInstance(PlacesClient::class.java.classLoader, arrayOf(PlacesClient::class.java)) { _, method, _ ->
            when (method.name) {
                "findAutocompletePredictions" -> Tasks.forResult(FindAutocompletePredictionsResponse.newInstance(emptyList()))
                else -> throw UnsupportedOperationException(method.name)
            }
        } as PlacesClient
        startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            // loadAllModules receives an extra module that provides this proxy as the PlacesClient
            // single.
            modules(loadAllModules { arrayOf(module { single<PlacesClient> { places } }) })
        }
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * Observes forever, which needs no lifecycle owner, keeps only the latest emitted value and
     * returns the first one that accept approves, checked after each main looper idle.
     */
    private fun <T> LiveData<T>.await(what: String, accept: (T) -> Boolean): T {
        var last: T? = null
        val observer = Observer<T> { last = it }
        observeForever(observer)
        try {
            val deadline = System.currentTimeMillis() + 120_000
            while (System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                last?.let { if (accept(it)) return it }
                Thread.sleep(10)
            }
            // fail always throws, but as a Java void method it gives the compiler no Nothing type,
            // so the throw lets this branch satisfy the T return.
            fail("$what: last value $last")
            throw AssertionError()
        } finally {
            // The finally removes the observer on return and on failure alike, so it never
            // outlives the call.
            removeObserver(observer)
        }
    }

    @Test
    fun aSearchThatMatchesNoStudioShowsNoResults() {
        val picker = getKoin().get<LocationPickerV2ViewModel>()
        // Waits for all three studios to load so the search runs over the full list.
        picker.items.await("studios") { it.size == 3 }
        var completed = false

        // The callback only flags completion; the await below ignores emitted values until then,
        // so the empty list checked is whatever the LiveData holds once the search has finished.
        picker.searchPlaces("zumba") { completed = true }

        assertEquals(emptyList<AutocompleteResult>(), picker.autocompleteResultsLive.await("search") { completed })
    }

    @Test
    fun aStudioFoundBySearchAndPickedBecomesTheSelectedStudio() {
        val picker = getKoin().get<LocationPickerV2ViewModel>()
        picker.items.await("studios") { it.size == 3 }
        var completed = false
        picker.searchPlaces("sunrise yoga r") { completed = true }
        val found = picker.autocompleteResultsLive.await("search") { completed }.single()
        assertEquals("Sunrise Yoga Riverside", found.primaryText)

        // The list centres on the studio found; its card's Select picks it.
        picker.selectAutocompleteItem(found, Analytics.NavSource.appLaunch, false)
        // Waits until the list puts the found studio first, flagged focused, with distance 0.0;
        // only then is its locationEntity passed to selectGym.
        val focused = picker.items.await("focus") { it.firstOrNull()?.focused == true && it.first().distance == 0.0 }.first()
        picker.selectGym(focused.locationEntity, Analytics.Screens.selectLocationListView, Analytics.NavSource.appLaunch)
        // The stored id is read only after the selection state has left Idle.
        picker.selectionStatesLive.await("selected") { it !is LocationState.Idle }

        assertEquals(102L, getKoin().get<GetSelectedGymId>().getGymId())
    }

    @Test
    fun markingAStudioAsFavouriteShowsItStarredAfterTheListReloads() {
        val picker = getKoin().get<LocationPickerV2ViewModel>()
        // single picks the entry with id 102 and fails if that id appears zero or several times.
        val riverside = picker.items.await("studios") { it.size == 3 }.single { it.locationEntity.id == 102L }

        picker.favoriteLocation(riverside.locationEntity)

        // Waits for the reload to mark any studio favourite; the assertion then requires 102 to be
        // the only one.
        val reloaded = picker.items.await("favourite") { items -> items.any { it.locationEntity.isFavorite } }
        assertEquals(listOf(102L), reloaded.filter { it.locationEntity.isFavorite }.map { it.locationEntity.id })
    }

    @Test
    fun pickingAnotherOfTheStudiosLocationsAddsItToTheSelection() {
        // Stores studio 101 as the selected studio before the view model is created.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
            .edit().putLong("gym_id_key", 101).commit()
        val selector = getKoin().get<MultiLocationSelectorViewModel>()
        lateinit var riverside: LocationQuickPickerItemState
        // The predicate keeps the matching item in riverside as a side effect, so the lateinit is
        // set once the location list contains id 102.
        idleUntil("locations") {
            selector.viewStateFlow.value.categorizedList.flatMap { it.locations }.firstOrNull { it.id == 102L }
                ?.also { riverside = it } != null
        }

        val toggled = selector.toggleSelection(riverside)
        // toggleSelection returns a job; the wait requires both that job to finish and
        // isSaveDisabled to turn false before the selection is logged.
        idleUntil("toggle") { toggled.isCompleted && !selector.viewStateFlow.value.isSaveDisabled }
        selector.logSelectionAnalytics()

        // GetLocations reads the stored selection back; ids are sorted so the check does not
        // depend on list order.
        assertEquals(listOf(101L, 102L), runBlocking { getKoin().get<GetLocations>()(Unit) }.map { it.id }.sorted())

        // The Book tab's schedule then holds the classes of both locations, in time order.
        val schedule = getKoin().get<TorneDexViewModel>()
        schedule.fetchClasses(null)
        // fetchClasses(null) starts the load; classes are read only once status reaches
        // LoadState.Empty.
        schedule.status.await("classes") { it == LoadState.Empty }
        val classes = schedule.classesByDate.values.flatMap { it.orEmpty() }
        assertEquals(listOf(1, 2), classes.map { it.location.locationId }.distinct().sorted())
        // The cast fails with ClassCastException for any class whose dateTime is not a
        // ScheduleRange; otherwise the list must already be ordered by start time.
        assertEquals(classes.sortedBy { (it.dateTime as ScheduleTime.ScheduleRange).startDateTime }, classes)
    }

    @Test
    fun unpickingAndRepickingTheSelectedStudioKeepsItInTheSelection() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
            .edit().putLong("gym_id_key", 101).commit()
        val selector = getKoin().get<MultiLocationSelectorViewModel>()
        // Both helpers re-read viewStateFlow on each call, so they see the latest list; toggle
        // waits for its job and for the studio's isSelected to reach the expected value.
        fun studio(id: Long) = selector.viewStateFlow.value.categorizedList.flatMap { it.locations }.firstOrNull { it.id == id }
        fun toggle(id: Long, selected: Boolean) = selector.toggleSelection(studio(id)!!).let { job ->
            idleUntil("toggle $id") { job.isCompleted && studio(id)?.isSelected == selected }
        }
        idleUntil("locations") { studio(101)?.isSelected == true }

        toggle(101, false)
        toggle(101, true)
        toggle(102, true)
        selector.logSelectionAnalytics()

        assertEquals(listOf(101L, 102L), runBlocking { getKoin().get<GetLocations>()(Unit) }.map { it.id }.sorted())
    }

    @Test
    fun switchingStudioFromTheQuickPickerSelectsTheStudioPicked() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
            .edit().putLong("gym_id_key", 101).commit()
        val picker = getKoin().get<LocationQuickPickerViewModel>()
        val studios = picker.locations.await("studios") { it.size == 3 }
        // As the switching transition runs the switcher the quick picker hands back.
        fun switchTo(id: Long) = runBlocking {
            // switchLocation returns a function that yields a Flow; toList collects it to the end,
            // so the switch has finished before the selected id is read.
            picker.switchLocation(studios.single { it.id == id }, "bottomSheet")().toList()
            getKoin().get<GetSelectedGymId>().getGymId()
        }

        assertEquals(102L, switchTo(102))
    }

    @Test
    fun switchingStudioAgainSelectsTheSecondStudioPicked() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
            .edit().putLong("gym_id_key", 101).commit()
        val picker = getKoin().get<LocationQuickPickerViewModel>()
        val studios = picker.locations.await("studios") { it.size == 3 }
        fun switchTo(id: Long) = runBlocking {
            picker.switchLocation(studios.single { it.id == id }, "bottomSheet")().toList()
            getKoin().get<GetSelectedGymId>().getGymId()
        }
        // The first switch moves the selection to 102, so the second starts from a studio other
        // than the stored 101.
        switchTo(102)

        assertEquals(201L, switchTo(201))
    }

    @Test
    fun onAFirstRunThePickerShowsTheStudiosAndPickingOneAsksTheGuestToSignIn() {
        CredentialsManager.getInstance(RuntimeEnvironment.getApplication()).setGyms(listOf(Gym(id = "101")))
        val picker = Robolectric.buildActivity(InitLocationActivity::class.java).setup().get()
        // The list under the toolbar is on screen (it had no height while the toolbar took the whole screen).
        lateinit var select: SemanticsNode
        // Searches the window's view tree for a semantics node with that text and takes it only
        // once its bounds have positive height.
        idleUntil("studios") { find(picker.window.decorView, "Select this location")?.takeIf { it.boundsInRoot.height > 0f }?.also { select = it } != null }

        select.config[SemanticsActions.OnClick].action!!()

        // Done once the latest dialog is an AlertDialog whose neutral button reads "Sign in".
        idleUntil("sign-in") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.getButton(AlertDialog.BUTTON_NEUTRAL)?.text == "Sign in" }
    }

    @Test
    fun closingThePickerAfterLocationIsAllowedStopsItsLocationUpdates() {
        CredentialsManager.getInstance(RuntimeEnvironment.getApplication()).setGyms(listOf(Gym(id = "101")))
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val picker = Robolectric.buildActivity(InitLocationActivity::class.java).setup()
        val locations = shadowOf(picker.get().getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        idleUntil("listening") { locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isNotEmpty() }

        // Runs the activity through pause, stop and destroy; afterwards the GPS provider must have
        // no listeners left.
        picker.pause().stop().destroy()

        assertEquals(emptyList<LocationListener>(), locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER))
    }

    /**
     * Depth-first over child views; at a Compose root it walks the semantics tree level by level,
     * each generateSequence step yielding the children of the previous level until a level is
     * empty, and returns the first node whose Text list has an entry equal to text.
     */
    private fun find(view: View, text: String): SemanticsNode? = when (view) {
        is ViewRootForTest -> view.semanticsOwner.rootSemanticsNode.let { root -> generateSequence(listOf(root)) { it.flatMap { n -> n.children }.ifEmpty { null } }.flatten() }
            .firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /**
     * Like await but for a plain condition: it is checked after each main looper idle, with 10 ms
     * sleeps, and fail reports what after 120 seconds.
     */
    private fun idleUntil(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 120_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        fail(what)
    }

    companion object {
        /**
         * One server serves every test in the class; it starts before the first test and its URL
         * is set under EndpointStore.BASE_URL_PROPERTY.
         */
        private lateinit var server: StubServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = StubServer.start(0)
            System.setProperty(EndpointStore.BASE_URL_PROPERTY, server.baseUrl().trimEnd('/'))
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            System.clearProperty(EndpointStore.BASE_URL_PROPERTY)
            server.stop()
        }
    }
}
