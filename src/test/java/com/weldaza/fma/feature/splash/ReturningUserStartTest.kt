/*
 * Checks where the splash screen leads a user who is already signed in, using the real application
 * against a local StubServer. Before each test the app's Koin graph signs in and selects location
 * 101 on an IO coroutine while the main looper is pumped. nextScreen launches an activity and
 * returns the next intent Robolectric recorded for the app's own package. One test ages the stored
 * access token first, and another follows a deep link from the splash through
 * BottomNavigationActivity to class details.
 */
package com.weldaza.fma.feature.splash

import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.weldaza.fma.ReleaseApplication
import com.weldaza.fma.core.feature.auth.data.cache.service.AccessTokenStorage
import com.weldaza.fma.feature.home.presentation.ClassDetailsActivity
import com.weldaza.fma.feature.home.presentation.ClassDetailsActivityArgs
import com.weldaza.fma.feature.login.domain.interactor.SubmitLogin
import com.weldaza.fma.feature.navigation.BottomNavigationActivity
import com.weldaza.fma.feature.splash.domain.interactor.InitializeApplicationData
import com.weldaza.fma.stopReleaseApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.getKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import params.LoginParams
import stubs.server.StubServer

/**
 * The app launched again by Jane, signed in with Sunrise Yoga Downtown (gym 101 = site 5720) picked, against the
 * server stand-in: the splash goes on to the main screen, and a link it is opened with names the screen that opens.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ReleaseApplication::class)
class ReturningUserStartTest {

    companion object {
        private lateinit var server: StubServer

        // Before Robolectric creates the Application, so every base URL the app builds points here.
        @JvmStatic
        @BeforeClass
        fun startServer() {
            // Port 0 asks for any free port; the address actually taken is read back through
            // baseUrl().
            server = StubServer.start(0)
            System.setProperty("brandedapp.endpoint.baseUrl", server.baseUrl())
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            // Cleared before the server stops, so no later test class builds clients against a
            // dead address.
            System.clearProperty("brandedapp.endpoint.baseUrl")
            server.stop()
        }
    }

    /**
     * A getter, so each use reads the application Robolectric created for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun signInAndPickTheStudio() {
        val done = CoroutineScope(Dispatchers.IO).async {
            getKoin().get<SubmitLogin>()(LoginParams("jane@example.com", "Passw0rd!"))
            getKoin().get<InitializeApplicationData>()(InitializeApplicationData.Trigger.WithSelectedLocation(101))
        }
        // Pumping the main looper lets the sign-in work complete whatever it posts there.
        idleUntil { done.isCompleted }
        // idleUntil gives up quietly at its deadline, so this check turns a timeout into a
        // failure.
        check(done.isCompleted) { "timed out" }
        // await rethrows a failure from sign-in or location setup.
        runBlocking { done.await() }
    }

    @After
    fun tearDown() = stopReleaseApp()

    /**
     * Returns quietly on timeout; callers check the outcome themselves.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 120_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** The next activity of the app's own that [start] leads to, skipping the system's (the permission prompt). */
    private fun nextScreen(start: () -> Unit): Intent {
        start()
        var next: Intent? = null
        idleUntil {
            // generateSequence drains recorded intents until none is left, dropping those outside
            // the app's package; intents after the first match in a pass stay queued for the next
            // call.
            generateSequence { shadowOf(app).nextStartedActivity }
                .firstOrNull { it.component?.packageName == app.packageName }?.let { next = it }
            next != null
        }
        // Throws a NullPointerException if no app intent appeared before the deadline.
        return next!!
    }

    @Test
    fun theSplashOfASignedInUserGoesStraightToTheMainScreen() {
        val next = nextScreen { Robolectric.buildActivity(SplashActivity::class.java).setup() }
        assertEquals(BottomNavigationActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun theSplashOfASignedInUserWhoseTokenRanOutGoesStraightToTheMainScreen() {
        val tokens = getKoin().get<AccessTokenStorage>()
        // Rewrites the stored token with authTime earlier by 2 * 3600 = 7200, leaving every other
        // field of the copy unchanged; the splash must still go to the main screen.
        tokens.accessToken = tokens.accessToken!!.let { it.copy(authTime = it.authTime - 2 * 3600) }
        val next = nextScreen { Robolectric.buildActivity(SplashActivity::class.java).setup() }
        assertEquals(BottomNavigationActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun aClassLinkOpensTheClassItNames() {
        // The path carries 3002, 5720 and 1, which the assertions below expect back as
        // classInstanceId, siteId and locationId.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("bma://internal/class/3002/siteId/5720/locationId/1?tab=book"))
        val main = nextScreen { Robolectric.buildActivity(SplashActivity::class.java, link).setup() }
        // The splash first forwards to the main screen, and the link must travel on in that
        // intent.
        assertEquals(BottomNavigationActivity::class.java.name, main.component!!.className)

        // BottomNavigationActivity is launched with the intent the splash produced, and it is that
        // intent that leads on to class details.
        val screen = nextScreen { Robolectric.buildActivity(BottomNavigationActivity::class.java, main).setup() }
        assertEquals(ClassDetailsActivity::class.java.name, screen.component!!.className)
        // fromBundle reads the navigation arguments from the extras; the ids come back as Longs.
        val args = ClassDetailsActivityArgs.fromBundle(screen.extras!!)
        assertEquals(listOf(3002L, 5720L, 1L), listOf(args.classInstanceId, args.siteId, args.locationId))
    }
}
