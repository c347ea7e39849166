/*
 * Runs the token client's password and refresh-token grants over real HTTP against a local stub
 * server started before each test. setUp points EndpointStore at that server, so the client
 * configuration and auth scope read from it target the stub, and tearDown undoes this before
 * stopping the server. The tests cover a granted token, an invalid_grant refusal with status 400,
 * and a refresh that yields a different access token.
 */
package app.auth.token

import auth.oauth.PasswordTokenRequest
import auth.oauth.RefreshTokenRequest
import auth.result.TokenResult
import auth.serializer.TokenRequestSerializer
import com.galrelor.android.auth.okhttp.data.remote.result.mapper.TokenResponseDeserializer
import com.galrelor.android.auth.okhttp.domain.interactor.result.HttpException
import com.galrelor.connect.utils.EndpointStore
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import stubs.server.StubServer

/** Password sign-in and token refresh through the token grant client, against stubs/server. */
class TokenGrantClientTest {

    private lateinit var server: StubServer

    private val client = TokenGrantClient(OkHttpClient(), TokenRequestSerializer(), TokenResponseDeserializer())

    /**
     * The custom getters read the endpoint on each use, after setUp has set the base URL, rather
     * than once when the test object is built.
     */
    private val configuration get() = EndpointStore.getEndpoint().clientConfiguration

    private val scope get() = EndpointStore.getEndpoint().authScope

    @Before
    fun setUp() {
        server = StubServer.start(0)
        EndpointStore.setBaseUrl(server.baseUrl())
    }

    @After
    fun tearDown() {
        // Undoes the base URL from setUp before the server it pointed to is stopped.
        EndpointStore.setBaseUrl(null)
        server.stop()
    }

    private fun signIn(password: String) =
        client.requestToken(PasswordTokenRequest("jane@example.com", password, scope), configuration)

    @Test
    fun rightPasswordGrantsAUserToken() {
        val result = signIn("Passw0rd!")

        assertTrue(result.toString(), result is TokenResult.Success)
        val token = (result as TokenResult.Success).token
        assertNotNull(token.accessToken)
        assertNotNull(token.refreshToken)
        // needsRefresh is false for the token that was just granted.
        assertTrue(!token.needsRefresh())
    }

    @Test
    fun wrongPasswordIsRefusedWithInvalidGrant() {
        val result = signIn("wrong")

        // The casts are checks too: a Success or a non-HTTP failure throws ClassCastException and
        // fails the test.
        val error = (result as TokenResult.Failure).exception as HttpException
        assertEquals(400, error.httpStatusCode)
        assertEquals("invalid_grant", error.errorCode)
    }

    @Test
    fun refreshTokenGrantsANewAccessToken() {
        val first = (signIn("Passw0rd!") as TokenResult.Success).token

        // Uses the refresh token from a real sign-in; the !! fails the test if that sign-in gave
        // none.
        val result = client.requestToken(RefreshTokenRequest(first.refreshToken!!, scope), configuration)

        val refreshed = (result as TokenResult.Success).token
        assertNotEquals(first.accessToken, refreshed.accessToken)
    }
}
