package com.weldaza.fma.feature.login.domain.interactor

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import app.auth3.GetOpenIdAuthIntentParam
import app.auth3.LaunchThirdPartyAuthParam
import com.weldaza.fma.core.data.remote.service.AppAuthServiceFactory
import com.weldaza.fma.core.domain.UseCase
import com.weldaza.fma.feature.login.domain.interactor.exception.ThirdPartyAuthException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService

/**
 * A use case that handles the complete third-party authentication flow.
 *
 * This interactor builds the authorization intent, launches it through an Activity Result contract
 * registered on the caller's `activityResultRegistry`, and parses the result of the third-party
 * authentication flow.
 *
 * Specifically, it:
 * 1. Creates an authorization service using [AppAuthServiceFactory].
 * 2. Builds the authorization intent using [GetOpenIdAuthIntent].
 * 3. Calls the `activityResultRegistry` to register a result callback
 * 4. Launches the authorization intent
 * 5. Handle the result of the auth session response
 * 6. Parse the authorization response using [AuthResultParser] and return the complete auth response
 *
 * @see [GetOpenIdAuthIntent]
 * @see [AuthResultParser]
 */
class GetThirdPartyAuthCode(
    private val getOpenIdAuthIntent: GetOpenIdAuthIntent,
    private val authServiceFactory: AppAuthServiceFactory,
    private val contract: ActivityResultContract<Intent, ActivityResult> =
        ActivityResultContracts.StartActivityForResult(),
) : UseCase<LaunchThirdPartyAuthParam, AuthorizationResponse?> {

    /**
     * Launches the authentication flow and returns the auth response.
     *
     * @param param The parameters for launching the authentication flow
     * @return The authentication response
     * @throws [ThirdPartyAuthException] if the authentication flow fails
     * @throws [IllegalStateException] if [param] is null or no response was produced
     */
    override suspend fun invoke(param: LaunchThirdPartyAuthParam?): AuthorizationResponse? = param?.let { validParam ->
        val authService = authServiceFactory.createAuthorizationService()
        // The service created here is handed to the auth flow, and the result callback calls its
        // dispose() once a result arrives.
        try {
            val intent = getOpenIdAuthIntent(
                GetOpenIdAuthIntentParam(
                    loginAuthService = authService,
                    openIdProvider = validParam.provider
                )
            )
            launchAuthFlow(validParam, authService, intent)
        } catch (t: Throwable) {
            authService.dispose()
            throw t
        }
    } ?: error("LaunchThirdPartyAuthParam must not be null")

    /**
     * Launches the authentication flow and handles the result.
     *
     * This function registers the activity result callback and launches the authentication flow,
     * suspending until the callback resumes it.
     */
    private suspend fun launchAuthFlow(
        param: LaunchThirdPartyAuthParam,
        authService: AuthorizationService,
        intent: Intent
    ) = suspendCoroutine<AuthorizationResponse?> { continuation ->
        // The launcher reference is handed to the callback so that it can unregister the launcher
        // once a result arrives.
        val launcherRef = Ref.ObjectRef<ActivityResultLauncher<Intent>>()
        // Each call registers under the same fixed key "ThirdPartyAuth", and the callback
        // unregisters it when the result comes in.
        val launcher = param.activityResultRegistry.register(
            "ThirdPartyAuth",
            contract,
            AuthResultCallback(
                launcherRef = launcherRef,
                authService = authService,
                continuation = continuation
            )
        )
        // This is set after register returns and before launch, so the callback always finds the
        // launcher it must unregister.
        launcherRef.element = launcher

        // The coroutine stays suspended until onActivityResult resumes it. No other path in this
        // class resumes it.
        launcher.launch(intent)
    }

    /**
     * Receives the activity result of the authentication flow and resumes the waiting coroutine.
     */
    private class AuthResultCallback(
        private val launcherRef: Ref.ObjectRef<ActivityResultLauncher<Intent>>,
        private val authService: AuthorizationService,
        private val continuation: Continuation<AuthorizationResponse?>,
    ) : ActivityResultCallback<ActivityResult> {

        /**
         * Handles the authentication result.
         *
         * This callback:
         * 1. Unregisters the activity result launcher
         * 2. Disposes of the authorization service
         * 3. Resumes the continuation with the parsed response or the failure
         */
        override fun onActivityResult(result: ActivityResult) {
            // Unregistering comes before parsing, so the launcher is released even when parsing
            // throws.
            launcherRef.element?.unregister()
            authService.dispose()

            // The continuation must be resumed exactly once. The success path and every throwable
            // each resume it once.
            try {
                val authResponse = AuthResultParser.parseResultIntent(result.data)
                continuation.resume(authResponse)
            } catch (t: Throwable) {
                continuation.resumeWithException(t)
            }
        }
    }

    /**
     * Utility for parsing authentication results.
     *
     * This object provides methods to parse both successful authentication responses
     * and error responses from the authentication flow.
     */
    companion object AuthResultParser {
        /**
         * Parses an authorization exception from an Intent.
         *
         * @param intent The Intent containing the exception
         * @return The parsed exception as a [ThirdPartyAuthException]
         */
        private fun parseAuthException(
            intent: Intent,
        ): ThirdPartyAuthException =
            runCatching {
                // fromIntent may throw as well as return null. Both cases are wrapped, so this
                // function always returns an exception for the caller to throw.
                AuthorizationException.fromIntent(intent)
                    ?.let { ThirdPartyAuthException("Authorization failed", it) }
                    ?: ThirdPartyAuthException(
                        "AuthorizationException was null"
                    )
            }.getOrElse {
                ThirdPartyAuthException("Error processing auth response", it)
            }

        /**
         * Parses an authorization response from an Intent.
         *
         * @param intent The Intent containing the authorization response
         * @return The parsed AuthorizationResponse
         * @throws [ThirdPartyAuthException] if parsing fails
         */
        private fun parseAuthResponse(
            intent: Intent,
        ): AuthorizationResponse? =
            runCatching {
                // The null case throws inside runCatching, so getOrElse wraps it. A missing
                // response surfaces as "Error processing auth response", with
                // "AuthorizationResponse was null" as its cause.
                AuthorizationResponse.fromIntent(intent)
                    ?: throw ThirdPartyAuthException("AuthorizationResponse was null")
            }.getOrElse {
                throw ThirdPartyAuthException("Error processing auth response", it)
            }

        /**
         * Handles the result Intent from the authentication flow.
         *
         * This function:
         * 1. Verifies the Intent is not null
         * 2. Checks for AuthorizationResponse or AuthorizationException in the Intent
         * 3. Throws [ThirdPartyAuthException] with appropriate error messages for failures
         *
         * @param intent The result Intent from the authentication flow
         * @return The parsed AuthorizationResponse
         * @throws [ThirdPartyAuthException] if parsing fails or response is invalid
         */
        private fun parseResultIntent(intent: Intent?): AuthorizationResponse? {
            // With no result data, there is neither a response nor an exception extra to read.
            if (intent == null) {
                throw ThirdPartyAuthException("Authorization result data was null")
            }

            // The response extra is checked first, so an intent carrying both extras is treated as
            // a success.
            return when {
                intent.hasExtra("net.openid.appauth.AuthorizationResponse") ->
                    parseAuthResponse(intent)

                intent.hasExtra("net.openid.appauth.AuthorizationException") ->
                    throw parseAuthException(intent)

                else ->
                    throw ThirdPartyAuthException("Unknown error")
            }
        }
    }
}
