package com.weldaza.fma.feature.login.domain.interactor

import android.os.Looper
import app.datasource.AuthRepository
import com.galrelor.connect.utils.EndpointStore
import com.weldaza.fma.ReleaseApplication
import com.weldaza.fma.core.data.remote.exception.LoginAttemptException
import com.weldaza.fma.core.domain.LoginFailure
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import com.weldaza.fma.stopReleaseApp
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import params.LoginParams
import stubs.server.StubServer

/**
 * Sign-in with the studio account and token refresh through the use cases the app's Koin graph
 * holds (Volley token requests), against stubs/server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ReleaseApplication::class)
class PasswordSignInTest {

    private lateinit var server: StubServer

    private val koin get() = GlobalContext.get()

    @Before
    fun setUp() {
        server = StubServer.start(0)
        EndpointStore.setBaseUrl(server.baseUrl())
    }

    @After
    fun tearDown() {
        stopReleaseApp()
        EndpointStore.setBaseUrl(null)
        server.stop()
    }

    /** Runs [block] off the main thread while the main looper delivers Volley's answers. */
    private fun <T> awaitWithMainLooper(block: suspend () -> T): Result<T> {
        // runCatching keeps a thrown exception inside the Result, so the loop still ends and the
        // failure is returned instead of rethrown.
        val result = GlobalScope.async(Dispatchers.IO) { runCatching { block() } }
        while (!result.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return runBlocking { result.await() }
    }

    private fun signIn(password: String) = awaitWithMainLooper {
        koin.get<SubmitLogin>()(LoginParams("jane@example.com", password))
    }

    @Test
    fun studioAccountSignsIn() {
        signIn("Passw0rd!").getOrThrow()

        val repository = koin.get<AuthRepository>()
        assertTrue(repository.isLoggedIn())
        assertNotNull(repository.getAccessToken()?.accessToken)
    }

    @Test
    fun wrongPasswordIsRefusedAsUnauthorized() {
        // The cast throws if sign-in failed with another exception, and also if it succeeded,
        // since null cannot be cast to LoginAttemptException.
        val error = signIn("wrong").exceptionOrNull() as LoginAttemptException
        // loginError is a private field, read through reflection.
        val loginError = LoginAttemptException::class.java.getDeclaredField("loginError").apply { isAccessible = true }.get(error)

        // The server's refusal {type: "unauthorized"} as the code maps it (LoginErrorMapper).
        assertEquals(LoginFailure.LoginErrorUnauthorized(0), loginError)
        assertFalse(koin.get<AuthRepository>().isLoggedIn())
    }

    @Test
    fun refreshReplacesTheStoredToken() {
        signIn("Passw0rd!").getOrThrow()
        val repository = koin.get<AuthRepository>()
        // !! requires a stored token after the successful sign-in.
        val first = repository.getAccessToken()!!

        // RefreshAccessToken runs the same way; getOrThrow surfaces a refresh failure.
        val refreshed = awaitWithMainLooper { koin.get<RefreshAccessToken>()(Unit) }.getOrThrow()

        assertNotNull(refreshed)
        // Both the returned token and the one now stored must differ from the token issued at
        // sign-in.
        assertNotEquals(first.accessToken, refreshed!!.accessToken)
        assertNotEquals(first.accessToken, repository.getAccessToken()?.accessToken)
    }
}
