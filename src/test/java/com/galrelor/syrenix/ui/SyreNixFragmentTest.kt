/*
 * Runs SyreNixFragment under Robolectric against a StubServer, with a staging SpotReservationApi
 * registered in Koin. setUp starts the server, points EndpointStore at it and starts Koin, and
 * tearDown undoes these in reverse order. The first two tests add the fragment to an activity,
 * wait for spot buttons tagged with their numbers, and click one. They then check either the
 * fragment result and the server's state or the refusal text. The third test calls the API and use
 * cases directly.
 */
package com.galrelor.syrenix.ui

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.galrelor.connect.utils.EndpointStore
import com.galrelor.syrenix.api.SyreNixApi
import com.galrelor.syrenix.api.createSyreNixRepository
import com.galrelor.syrenix.domain.ClassId
import com.galrelor.syrenix.domain.ClassLocation
import com.galrelor.syrenix.domain.LocationId
import com.galrelor.syrenix.domain.SiteId
import com.galrelor.syrenix.domain.SpotId
import com.galrelor.syrenix.domain.SyreNixStatus
import com.galrelor.syrenix.domain.exception.SpotAlreadyReservedException
import com.galrelor.syrenix.domain.usecase.GetReservation
import com.galrelor.syrenix.domain.usecase.SyreNixUseCase
import com.galrelor.syrenix.ui.param.ClassConfiguration
import com.galrelor.syrenix.ui.param.toAndroid
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import syrenix.spot.SpotReservationApi

/** Pick a spot: the room of class 3001 (capacity 12) on the pick-a-spot screen, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class SyreNixFragmentTest {
    private lateinit var server: StubServer
    private lateinit var api: SpotReservationApi
    private val location = ClassLocation(SiteId("5720"), LocationId("1"))
    private val classId = ClassId("3001")

    @Before
    fun setUp() {
        // Port 0 lets the server pick a free port, which baseUrl then reports.
        server = StubServer.start(0)
        // Points EndpointStore at the server before the repository is created.
        EndpointStore.setBaseUrl(server.baseUrl())
        api = createSyreNixRepository(OkHttpClient(), SyreNixApi.Environment.STAGING)
        // Registers the same api instance the test inspects as a Koin singleton.
        startKoin { modules(module { single { api } }) }
    }

    @After
    fun tearDown() {
        // Koin is global, so it is stopped to let the next test start a fresh context.
        stopKoin()
        EndpointStore.setBaseUrl(null)
        server.stop()
    }

    /**
     * Polls for up to two minutes, draining the main looper each round so that posted main-thread
     * work runs between checks, then asserts the condition so that a timeout fails the test.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 120_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    @Test
    fun pickingAFreeSpotReservesItAndReturnsIt() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var result: SyreNixFragment.Result? = null
        // The listener is registered with the activity as lifecycle owner before the fragment is
        // added, so a result sent under REQUEST_KEY is caught.
        activity.supportFragmentManager.setFragmentResultListener(SyreNixFragment.REQUEST_KEY, activity) { _, bundle ->
            result = SyreNixFragment.parseResult(bundle)
        }
        val fragment = SyreNixFragment().apply {
            arguments = bundleOf(
                SyreNixFragment.ARG_CLASS_CONFIGURATION to ClassConfiguration(classId, location, false, false).toAndroid(),
                SyreNixFragment.ARG_CLIENT_ID to "100015",
                SyreNixFragment.ARG_TOOLBAR_TITLE to "Vinyasa Flow",
                SyreNixFragment.ARG_RESERVE_SPOT to true,
            )
        }
        // commitNow attaches the fragment at once, so requireView works on the next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val root = fragment.requireView()
        // Spot buttons carry their spot number as a tag, and their appearance shows the layout has
        // loaded.
        waitFor { root.findViewWithTag<View>("3") != null }

        root.findViewWithTag<Button>("3").performClick()
        waitFor { result != null }

        assertEquals(SpotId("3"), result!!.spotId)
        assertNotNull(result!!.reservationId)
        // Reads the reservations back for client 100015 to confirm that the server kept spot 3 for
        // that client.
        val mine = runBlocking { GetReservation(api)("100015", mapOf(classId to location)) }
        assertEquals(SpotId("3"), mine[classId]?.spotId)
        // After the click, exactly one spot of class 3001 is reserved.
        assertEquals(1, runBlocking { api.fetchSpotStatus("3001", location) }.reservedSpots)
    }

    @Test
    fun aSpotTakenMeanwhileShowsWhyItWasRefused() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = SyreNixFragment().apply {
            arguments = bundleOf(
                SyreNixFragment.ARG_CLASS_CONFIGURATION to ClassConfiguration(classId, location, false, false).toAndroid(),
                SyreNixFragment.ARG_CLIENT_ID to "100016",
                SyreNixFragment.ARG_TOOLBAR_TITLE to "Vinyasa Flow",
                SyreNixFragment.ARG_RESERVE_SPOT to true,
            )
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val root = fragment.requireView()
        waitFor { root.findViewWithTag<View>("5") != null }
        // Another client takes spot 5 after the layout has loaded, so the screen still shows the
        // spot as free when it is clicked.
        runBlocking { api.reserveSpot("5", "3001", location, "100015") }

        root.findViewWithTag<Button>("5").performClick()
        // The refused button ends up disabled, which signals that the refusal was handled.
        waitFor { root.findViewWithTag<Button>("5")?.isEnabled == false }

        // Collects the text of every TextView in the view tree, depth-first.
        fun texts(v: View): List<String> = if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
            else listOfNotNull((v as? TextView)?.text?.toString())
        // The collected texts serve as the failure message, showing what was on screen.
        assertTrue(texts(root).toString(), "Spot number is already reserved" in texts(root))
    }

    @Test
    fun aTakenSpotIsRefusedAndTheClassShowsAsPickASpot() = runBlocking {
        // Before any reservation, the class reports Available.
        assertTrue(SyreNixUseCase(api)("3001", location) is SyreNixStatus.Available)
        api.reserveSpot("5", "3001", location, "100015")
        try {
            // Asking for the same spot for a second client must throw
            // SpotAlreadyReservedException; reaching the next line means the spot was given twice.
            api.reserveSpot("5", "3001", location, "100016")
            throw AssertionError("spot 5 was given twice")
        } catch (e: SpotAlreadyReservedException) {
            // the second client is refused
        }
        val layout = api.fetchRoomLayout("3001", location)
        // The room layout still lists all 12 spots, summed over its sections, after a spot is
        // reserved.
        assertEquals(12, layout.sections.sumOf { it.spots.size })
    }
}
