package com.weldaza.fma.feature.home

import android.os.Looper
import com.galrelor.connect.utils.EndpointStore
import com.weldaza.fma.JobsTestApplication
import com.weldaza.fma.core.di.loadAllModules
import com.weldaza.fma.feature.login.domain.interactor.SubmitLogin
import com.weldaza.fma.feature.milestones.data.MilestoneViewModel
import com.weldaza.fma.feature.splash.domain.interactor.InitializeApplicationData
import identity.IdentityState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import params.LoginParams
import stubs.server.StubServer

/**
 * The home tab's jobs (issue 10) through the app's own Koin graph against the server stand-in: the
 * user signs in, picks Sunrise Yoga Downtown (gym 101) as the picker does, then the view models
 * load. Jane has one past visit.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = JobsTestApplication::class)
class HomeJobsTest {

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
        val started = CoroutineScope(Dispatchers.IO).async {
            getKoin().get<SubmitLogin>()(LoginParams(email, password))
            getKoin().get<InitializeApplicationData>()(InitializeApplicationData.Trigger.WithSelectedLocation(101))
        }
        idleUntil("start") { started.isCompleted }
        val state = runBlocking { started.await() }
        assertTrue(state.toString(), state is IdentityState.Ready)
    }

    private fun idleUntil(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        fail(what)
    }

    @Test
    fun myMilestonesCountMyVisits() {
        start("jane@example.com", "Passw0rd!")
        val milestones = getKoin().get<MilestoneViewModel>()

        idleUntil("milestones") { !milestones.uiState.value.isLoading }

        val state = milestones.uiState.value
        assertTrue(state.classMilestones.isNotEmpty())
        assertEquals(1, state.activityCallOuts.first().headline)
    }

    companion object {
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
