package com.weldaza.fma.feature.login.domain.interactor

import android.net.Uri
import android.os.Looper
import com.galrelor.connect.utils.EndpointStore
import com.weldaza.fma.core.data.remote.service.AppAuthServiceFactory
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import net.openid.appauth.AppAuthConfiguration
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.ResponseTypeValues
import net.openid.appauth.connectivity.ConnectionBuilder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

/**
 * Third-party (OpenID authorization code) sign-in against stubs/server: the app fetches the
 * identity service's configuration, the outside sign-in page is stood in for by calling the stub's
 * authorize endpoint with the seeded account, and the app exchanges the code for a token.
 */
@RunWith(RobolectricTestRunner::class)
class ThirdPartySignInTest {

    private lateinit var server: StubServer

    /** Plain HTTP to the loopback stub (the app's default builder allows HTTPS only). */
    private val loopbackConnections = ConnectionBuilder { uri ->
        URL(uri.toString()).openConnection() as HttpURLConnection
    }

    @Before
    fun setUp() {
        server = StubServer.start(0)
        EndpointStore.setBaseUrl(server.baseUrl())
    }

    @After
    fun tearDown() {
        EndpointStore.setBaseUrl(null)
        server.stop()
    }

    /** Runs [block] off the main thread while the main looper delivers AppAuth's callbacks. */
    private fun <T> awaitWithMainLooper(block: suspend () -> T): T {
        val result = GlobalScope.async(Dispatchers.IO) { block() }
        while (!result.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return runBlocking { result.await() }
    }

    /** The stand-in for the browser step: the sign-in page answers with a redirect carrying a code. */
    private fun signInAtPage(request: AuthorizationRequest, password: String): Uri {
        val url = request.toUri().buildUpon()
            .appendQueryParameter("username", "jane@example.com")
            .appendQueryParameter("password", password)
            .build()
        val connection = URL(url.toString()).openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        return Uri.parse(connection.getHeaderField("Location"))
    }

    @Test
    fun authorizationCodeIsExchangedForAUserToken() {
        val endpoint = EndpointStore.getEndpoint()
        val configuration = awaitWithMainLooper {
            FetchOpenIdConfiguration(Uri.parse(endpoint.auth), loopbackConnections)()
        }
        val request = AuthorizationRequest.Builder(
            configuration,
            endpoint.clientConfiguration.clientId,
            ResponseTypeValues.CODE,
            Uri.parse("com.example.brandedapp://authorize"),
        ).setScope(endpoint.authScope).build()
        val response = AuthorizationResponse.Builder(request).fromUri(signInAtPage(request, "Passw0rd!")).build()

        val authServiceFactory = AppAuthServiceFactory(
            RuntimeEnvironment.getApplication(),
            AppAuthConfiguration.Builder().setConnectionBuilder(loopbackConnections).build(),
        )
        val token = awaitWithMainLooper {
            GetAuthTokenForAuthCode(authServiceFactory, endpoint.clientConfiguration)(response)
        }

        assertNotNull(token.accessToken)
        assertNotNull(token.refreshToken)
        assertEquals("Bearer", token.tokenType)
    }
}
