/*
 * Loads a staff profile two ways against a local StubServer. setUp builds StaffRepositoryImpl by
 * hand from Retrofit clients under /api/ and /connect/ plus an in-memory Room database, and hands
 * it to a StaffDetailViewModel; the error test drives that view model directly. The screen test
 * instead starts StaffActivity under the full Application class, points EndpointStore at the
 * server, pauses the choreographer and polls the on-screen text until the name and bio appear.
 */
package com.weldaza.fma.feature.staff

import analytics.CyvaLinAnalytics
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.room.Room
import com.galrelor.connect.utils.EndpointStore
import com.weldaza.fma.Application
import com.weldaza.fma.core.data.StaffRepositoryImpl
import com.weldaza.fma.core.data.cache.BmaDatabase
import com.weldaza.fma.core.data.remote.service.AppointmentServiceApi
import com.weldaza.fma.core.data.remote.service.StaffApi
import com.weldaza.fma.feature.staff.domain.interactor.GetStaff
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.server.StubServer
import staffapi.StaffApi as RestStaffApi

/** Viewing a staff profile (Leo Garcia, staff 12 of Sunrise Yoga) against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class StaffProfileTest {
    private lateinit var server: StubServer
    /**
     * In-memory database per test instance, closed in tearDown; allowMainThreadQueries keeps Room
     * from rejecting DAO calls made on the main thread.
     */
    private val database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), BmaDatabase::class.java)
        .allowMainThreadQueries().build()
    private lateinit var viewModel: StaffDetailViewModel

    @Before
    fun setUp() {
        server = StubServer.start(0)
        val retrofit = { base: String ->
            Retrofit.Builder().baseUrl(server.baseUrl().trimEnd('/') + base)
                .addConverterFactory(GsonConverterFactory.create()).build()
        }
        // Argument order follows the constructor: the REST staff API under /api/, then the staff
        // and appointment APIs under /connect/, then the DAO.
        val repository = StaffRepositoryImpl(
            retrofit("/api/").create(RestStaffApi::class.java),
            retrofit("/connect/").create(StaffApi::class.java),
            retrofit("/connect/").create(AppointmentServiceApi::class.java),
            database.staffDao(),
        )
        viewModel = StaffDetailViewModel(GetStaff(repository))
    }

    @After
    fun tearDown() {
        database.close()
        server.stop()
    }

    /**
     * Pumps the main looper every 10 ms for up to two minutes; on timeout it returns and the
     * caller's assertion fails.
     */
    private fun idleMainUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 120_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** The job as the app runs it: StaffActivity (its nav graph, StaffDetailFragment and the app's Koin graph). */
    @Test
    @Config(application = Application::class)
    fun openingAStaffMemberShowsTheirNameAndBio() {
        // Points the app's endpoints at the server; it is set back to null in finally so later
        // tests do not inherit it.
        EndpointStore.setBaseUrl(server.baseUrl().trimEnd('/'))
        // Frames only as the clock moves: the picture's loading animation would otherwise never let the looper idle.
        ShadowChoreographer.setPaused(true)
        try {
            val start = Intent(RuntimeEnvironment.getApplication(), StaffActivity::class.java)
                .putExtra("staff_id", 12L).putExtra("site_id", "5720")
            val screen = Robolectric.buildActivity(StaffActivity::class.java, start).setup().get().window.decorView
            // Walks the view tree depth first, collecting the trimmed text of each TextView that
            // has a visible rect on screen.
            fun texts(v: View): List<String> = when (v) {
                // Only texts on the screen: the loader must not cover or push them off it.
                is TextView -> if (v.getGlobalVisibleRect(Rect())) listOf(v.text.toString().trim()) else emptyList()
                is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
                else -> emptyList()
            }
            val deadline = System.currentTimeMillis() + 120_000
            // Each pass moves the clock 16 ms, about one frame at 60 Hz, so the paused
            // choreographer runs frames one at a time; the loop gives up after two minutes.
            while ("Leo Garcia" !in texts(screen) && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
                Thread.sleep(10)
            }
            assertTrue(texts(screen).containsAll(listOf("Leo Garcia", "Power yoga and massage therapist.")))
        } finally {
            // Cleanup sits in finally so a failed assertion still stops Koin and clears these
            // process-wide values before the next test.
            stopKoin()
            // set(null, null) writes the static field with no receiver.
            CyvaLinAnalytics::class.java.getDeclaredField("observability").apply { isAccessible = true }.set(null, null)
            EndpointStore.setBaseUrl(null)
        }
    }

    @Test
    fun aStaffIdTheSiteDoesNotHaveShowsTheLoadingError() {
        // observeForever keeps hasError active, which a LiveData built from other sources needs
        // before it computes a value.
        viewModel.hasError.observeForever {}
        // Staff 99 is asked for at site 5720, and the test expects the server to have no such
        // member.
        viewModel.loadStaff(99, "5720")
        idleMainUntil { viewModel.hasError.value == true }
        assertTrue(viewModel.hasError.value == true)
        // After the error the staff state stays unset.
        assertEquals(null, viewModel.staffState.value)
    }
}
