/*
 * Starts a StubServer, gets a real password-grant token from it through TokenGrantClient and
 * stores it in storage backed by SharedPreferences. The test then signs out through
 * PasswordAuthorizationRepositoryImpl and checks that the logged-in state and the token read by
 * TokenStorageSessionService are gone. The user and anonymous storages share one preferences file
 * under different keys. Token grants are blocked by a throwing proxy, and the endpoint is read
 * from EndpointStore on each access.
 */
package com.weldaza.fma.core.data

import app.auth.token.TokenGrantClient
import auth.oauth.PasswordTokenRequest
import auth.result.TokenResult
import auth.serializer.TokenRequestSerializer
import auth.token.GsonTokenSerializer
import com.galrelor.android.auth.okhttp.data.remote.result.mapper.TokenResponseDeserializer
import com.galrelor.connect.utils.Endpoint
import com.galrelor.connect.utils.EndpointStore
import com.galrelor.data.services.TokenStorageSessionService
import com.google.gson.Gson
import com.weldaza.fma.core.feature.auth.data.cache.service.SharedPreferencesTokenStorage
import domain.EnvironmentManager
import domain.IdentityAuthService
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.StubServer

/** Sign-out: the signed-in user's token (granted by stubs/server) is dropped from the app's storage. */
@RunWith(RobolectricTestRunner::class)
class SignOutTest {

    private lateinit var server: StubServer

    /**
     * Mode 0 is MODE_PRIVATE.
     */
    private val preferences = RuntimeEnvironment.getApplication().getSharedPreferences("sign_out_test", 0)
    private val userStorage = SharedPreferencesTokenStorage(preferences, GsonTokenSerializer(Gson()), "token_key")
    private val anonymousStorage = SharedPreferencesTokenStorage(preferences, GsonTokenSerializer(Gson()), "anonymous_token_key")

    /** Sign-out makes no token grant. */
    private val noGrants = java.lang.reflect.Proxy.newProxyInstance(
        javaClass.classLoader, arrayOf(IdentityAuthService::class.java),
    ) { _, method, _ -> error("unexpected grant: ${method.name}") } as IdentityAuthService

    private val environment = object : EnvironmentManager {
        // This is a getter rather than a stored value, so it reflects the base URL set in setUp.
        override val endpoint: Endpoint get() = EndpointStore.getEndpoint()
    }

    @Before
    fun setUp() {
        server = StubServer.start(0)
        // This has to come before getEndpoint so that clientConfiguration's token URL points at
        // the server.
        EndpointStore.setBaseUrl(server.baseUrl())
        val endpoint = EndpointStore.getEndpoint()
        val granted = TokenGrantClient(OkHttpClient(), TokenRequestSerializer(), TokenResponseDeserializer())
            .requestToken(PasswordTokenRequest("sam@example.com", "Secret#22", endpoint.authScope), endpoint.clientConfiguration)
        // The cast fails setup if the server refuses the password grant.
        userStorage.setToken((granted as TokenResult.Success).token)
    }

    @After
    fun tearDown() {
        EndpointStore.setBaseUrl(null)
        server.stop()
    }

    @Test
    fun logoutDropsTheUserToken() = runBlocking {
        val repository = PasswordAuthorizationRepositoryImpl(userStorage, noGrants, environment, Gson())
        assertTrue(repository.isLoggedIn())

        repository.logout()

        assertFalse(repository.isLoggedIn())
        // The first value observeLoggedIn emits after logout is false as well.
        assertEquals(false, repository.observeLoggedIn().first())
        // The legacy Volley session reads the same storage, so it is signed out too.
        assertNull(TokenStorageSessionService(userStorage, anonymousStorage).getToken())
    }
}
