/*
 * Fetches an auth server's OpenID discovery document and returns it from a suspending call as an
 * AppAuth AuthorizationServiceConfiguration. invoke suspends the coroutine and starts AppAuth's
 * fetchFromUrl with the derived well-known URI and the injected connection builder. The callback
 * goes to onConfigurationFetched, which resumes the coroutine with either the configuration or an
 * exception. Errors thrown while starting the request become ThirdPartyAuthException, while errors
 * that AppAuth reports are mapped through toAuthException.
 */
package com.weldaza.fma.feature.login.domain.interactor

import android.net.Uri
import auth.errors.toAuthException
import com.weldaza.fma.core.domain.SuspendUseCase
import com.weldaza.fma.feature.login.domain.interactor.exception.ThirdPartyAuthException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import net.openid.appauth.connectivity.ConnectionBuilder
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationServiceConfiguration

class FetchOpenIdConfiguration(
    authBaseUrl: Uri,
    private val connectionBuilder: ConnectionBuilder,
) : SuspendUseCase<Unit, AuthorizationServiceConfiguration> {

    /**
     * Built once per instance by appending two path segments, so a base path /realm becomes
     * /realm/.well-known/openid-configuration.
     */
    private val configurationUri: Uri = authBaseUrl.buildUpon()
        .appendPath(".well-known")
        .appendPath("openid-configuration")
        .build()

    /**
     * Fetches the OpenId configuration from the configuration URI and outputs the result as a
     * suspendable future.
     */
    override suspend operator fun invoke(param: Unit?): AuthorizationServiceConfiguration {
        // The param is ignored, and the coroutine stays suspended until the AppAuth callback
        // resumes it.
        return suspendCoroutine { continuation ->
            try {
                fetchConfiguration(continuation)
            } catch (t: Throwable) {
                // Only failures thrown synchronously while starting the request land here;
                // failures reported later arrive through the callback instead.
                continuation.resumeWithException(
                    ThirdPartyAuthException("Error fetching Auth Service Configuration", t)
                )
            }
        }
    }

    /**
     * Passes the continuation into the AppAuth callback so that the result can resume the
     * suspended invoke.
     */
    private fun fetchConfiguration(continuation: Continuation<AuthorizationServiceConfiguration>) {
        AuthorizationServiceConfiguration.fetchFromUrl(
            configurationUri,
            { config, ex -> onConfigurationFetched(continuation, config, ex) },
            connectionBuilder,
        )
    }

    private fun onConfigurationFetched(
        continuation: Continuation<AuthorizationServiceConfiguration>,
        config: AuthorizationServiceConfiguration?,
        ex: AuthorizationException?,
    ) {
        // The exception is checked before the config, so an error wins even if a configuration was
        // also supplied, and a null config with no error is turned into a failure rather than
        // resumed with null.
        when {
            ex != null -> {
                // AppAuth errors are converted by toAuthException rather than being wrapped in
                // ThirdPartyAuthException.
                val exception = ex.toAuthException(
                    "Error fetching Auth Service Configuration",
                )
                continuation.resumeWithException(exception)
            }

            config == null -> {
                val exception = ThirdPartyAuthException("OpenId configuration request returned empty response")
                continuation.resumeWithException(exception)
            }

            else -> continuation.resume(config)
        }
    }
}
