/*
 * Runs account creation against a StubServer started for each test. GetAuthorizationRequest builds
 * the create-account authorization request. submitPage sends a username and password as query
 * parameters and reads the code from the redirect without following it, and SubmitLogin then signs
 * in with the same credentials. setUp registers the plain-HTTP ConnectionBuilder and stores the
 * studio before the request is built; tearDown stops the release app and clears the endpoint.
 */
package com.weldaza.fma.feature.login.domain.interactor

import android.net.Uri
import android.os.Looper
import androidx.preference.PreferenceManager
import app.prefs.LongPreference
import app.datasource.AuthRepository
import com.galrelor.connect.utils.EndpointStore
import com.galrelor.connect.utils.OpenIdProvider
import com.weldaza.fma.ReleaseApplication
import com.weldaza.fma.stopReleaseApp
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.connectivity.ConnectionBuilder
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import params.LoginParams
import stubs.server.StubServer

/**
 * Creating an account: the app's create-account request (the sign-in page's create-account screen
 * at the selected studio) makes the account at stubs/server, which then signs in with its password.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ReleaseApplication::class)
class CreateAccountTest {

    private lateinit var server: StubServer

    /**
     * Reads GlobalContext on every access, so each test uses the Koin started by its own
     * application.
     */
    private val koin get() = GlobalContext.get()

    @Before
    fun setUp() {
        server = StubServer.start(0)
        EndpointStore.setBaseUrl(server.baseUrl())
        // Plain HTTP to the loopback stub (the app's default builder allows HTTPS only).
        loadKoinModules(module { single<ConnectionBuilder> { ConnectionBuilder { URL(it.toString()).openConnection() as HttpURLConnection } } })
        // Studio 101 is stored under "gym_id_key" through LongPreference.setElapsedMillis.
        LongPreference(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()), "gym_id_key").setElapsedMillis(101)
    }

    @After
    fun tearDown() {
        stopReleaseApp()
        EndpointStore.setBaseUrl(null)
        server.stop()
    }

    /**
     * Runs block on the IO dispatcher and idles the main looper every 10 ms until it completes;
     * there is no timeout, and await rethrows any exception the block threw.
     */
    private fun <T> awaitWithMainLooper(block: suspend () -> T): T {
        val result = GlobalScope.async(Dispatchers.IO) { block() }
        while (!result.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return runBlocking { result.await() }
    }

    /** The stand-in for the browser step: the page's form filled in, its redirect back to the app. */
    private fun submitPage(request: AuthorizationRequest, email: String, password: String): Uri {
        val url = request.toUri().buildUpon()
            .appendQueryParameter("username", email)
            .appendQueryParameter("password", password)
            .build()
        val connection = URL(url.toString()).openConnection() as HttpURLConnection
        // With redirects off, the first response's Location header, which carries the code, is
        // returned; getHeaderField is what sends the request.
        connection.instanceFollowRedirects = false
        return Uri.parse(connection.getHeaderField("Location"))
    }

    @Test
    fun createdAccountSignsIn() {
        val request = awaitWithMainLooper {
            koin.get<GetAuthorizationRequest>()(OpenIdProvider.LORRENOR_CREATE_ACCOUNT)
        }

        assertNotNull(submitPage(request, "new@example.com", "N3w-pass").getQueryParameter("code"))
        // Signs in with the password just set on the page.
        awaitWithMainLooper { koin.get<SubmitLogin>()(LoginParams("new@example.com", "N3w-pass")) }
        assertTrue(koin.get<AuthRepository>().isLoggedIn())
    }
}
