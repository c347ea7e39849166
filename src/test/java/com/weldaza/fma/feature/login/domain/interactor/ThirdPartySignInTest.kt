package com.weldaza.fma.feature.login.domain.interactor

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.PreferenceManager
import analytics.CyvaLinAnalytics
import com.galrelor.connect.utils.EndpointStore
import com.weldaza.fma.ReleaseApplication
import com.weldaza.fma.core.data.remote.service.AppAuthServiceFactory
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.authentication.AuthenticationActivityArgs
import com.weldaza.fma.feature.login.ThirdPartyAuthErrorDialogFragment
import com.weldaza.fma.feature.navigation.domain.interactor.SelectGym
import com.weldaza.yogasenses.R
import java.time.Duration
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import net.openid.appauth.AppAuthConfiguration
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationManagementActivity
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.ResponseTypeValues
import net.openid.appauth.connectivity.ConnectionBuilder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.getKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import requestparams.SelectGymParam
import stubs.host.Browser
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
        stopKoin()
        // The next test's app initializes the analytics SDK again (once per process in the app).
        CyvaLinAnalytics::class.java.getDeclaredField("observability").apply { isAccessible = true }.set(null, null)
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

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 120_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            Thread.sleep(10)
        }
        assertTrue("timed out", done())
    }

    private fun signInStarted(screen: AuthenticationActivity): Intent {
        var started: Intent? = null
        idleUntil { started = started ?: shadowOf(screen).nextStartedActivityForResult?.intent; started != null }
        return started!!
    }

    /** The sign-in screen as the app opens it; a wrong password on the page shows the error dialog. */
    private fun signInWithAWrongPassword(): AuthenticationActivity {
        getKoin().loadModules(listOf(module { single<ConnectionBuilder> { loopbackConnections } }))
        val app = RuntimeEnvironment.getApplication()
        // The sign-in page is asked for the selected studio's subscriber.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("owner_id_key", 5720).commit()
        runBlocking { getKoin().get<SelectGym>()(SelectGymParam(101)) }
        Browser.install(app)
        val start = Intent(app, AuthenticationActivity::class.java)
            .putExtras(AuthenticationActivityArgs(AuthenticationActivity.StartMode.LOGIN).toBundle())
        val screen = Robolectric.buildActivity(AuthenticationActivity::class.java, start).setup().get()
        val authorization = signInStarted(screen)

        // AppAuth's activity opens the page in the browser and takes the page's redirect back.
        val management = Robolectric.buildActivity(AuthorizationManagementActivity::class.java, authorization).setup()
        val page = shadowOf(management.get()).nextStartedActivityForResult.intent.data!!
        val redirect = Browser.signIn(app, page, "jane@example.com", "wrong")!!.data!!
        management.pause().stop()
            .newIntent(AuthorizationManagementActivity.createResponseHandlingIntent(app, redirect)).restart().resume()
        assertTrue(management.get().isFinishing)
        shadowOf(screen).receiveResult(authorization, shadowOf(management.get()).resultCode, shadowOf(management.get()).resultIntent)

        val host = screen.supportFragmentManager.findFragmentById(R.id.authenticationHostFragment) as NavHostFragment
        idleUntil { host.childFragmentManager.fragments.any { it is ThirdPartyAuthErrorDialogFragment } }
        return screen
    }

    @Test
    @Config(application = ReleaseApplication::class)
    fun aWrongPasswordShowsTheErrorDialogWhoseRetryOpensTheSignInPageAgain() {
        val screen = signInWithAWrongPassword()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Retry opens the sign-in page again from a new sign-in screen.
        assertEquals(AuthorizationManagementActivity::class.java.name, signInStarted(screen).component?.className)
        val host = screen.supportFragmentManager.findFragmentById(R.id.authenticationHostFragment) as NavHostFragment
        assertEquals(R.id.thirdPartyAuthFragment, host.navController.currentDestination?.id)
    }

    /** Cancel on the error dialog pops the sign-in screen, the last on the graph, and the activity closes. */
    @Test
    @Config(application = ReleaseApplication::class)
    fun aWrongPasswordsCancelClosesTheAuthenticationScreen() {
        val screen = signInWithAWrongPassword()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idleUntil { screen.isFinishing }
    }
}
