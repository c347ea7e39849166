/*
 * Launches BottomNavigationActivity in the release application, with the endpoint pointed at a
 * StubServer started for each test, and checks that the navigation host's primary fragment becomes
 * a HomeFragment with a created view. Before launch the test stores an owner id in default
 * preferences and runs SelectGym for studio 101, so the activity starts with a studio already
 * chosen. tearDown stops Koin and resets the endpoint and analytics state before the next test's
 * application starts.
 */
package com.weldaza.fma.feature.home

import android.content.Intent
import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.PreferenceManager
import analytics.CyvaLinAnalytics
import com.galrelor.connect.utils.EndpointStore
import com.weldaza.fma.ReleaseApplication
import com.weldaza.fma.feature.home.presentation.HomeFragment
import com.weldaza.fma.feature.navigation.BottomNavigationActivity
import com.weldaza.fma.feature.navigation.domain.interactor.SelectGym
import com.weldaza.yogasenses.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.getKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import requestparams.SelectGymParam
import stubs.server.StubServer

/** The main screen starts on the Home tab (its data binding through the generated mapper). */
@RunWith(RobolectricTestRunner::class)
@Config(application = ReleaseApplication::class)
class HomeScreenStartTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer.start(0)
        EndpointStore.setBaseUrl(server.baseUrl().trimEnd('/'))
    }

    @After
    fun tearDown() {
        stopKoin()
        // Reflection sets the private static observability field back to null so its value does
        // not carry into the next test.
        CyvaLinAnalytics::class.java.getDeclaredField("observability").apply { isAccessible = true }.set(null, null)
        EndpointStore.setBaseUrl(null)
        server.stop()
    }

    
    @Test
    fun mainScreenOpensOnHome() {
        runBlocking {
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("owner_id_key", 5720).commit()
            // runBlocking waits for the SelectGym call to finish before the activity is built.
            getKoin().get<SelectGym>()(SelectGymParam(101))
        }
        val start = Intent(RuntimeEnvironment.getApplication(), BottomNavigationActivity::class.java)
        val activity = Robolectric.buildActivity(BottomNavigationActivity::class.java, start).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val deadline = System.currentTimeMillis() + 120_000
        // Polls for up to 120 seconds, idling the main looper and sleeping 10 ms between checks so
        // background work can progress; on timeout the assertion below reports whatever fragment
        // was current, or null.
        while (host.childFragmentManager.primaryNavigationFragment !is HomeFragment && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        val home = host.childFragmentManager.primaryNavigationFragment
        assertTrue(home.toString(), home is HomeFragment)
        assertNotNull(home!!.view)
    }
}
