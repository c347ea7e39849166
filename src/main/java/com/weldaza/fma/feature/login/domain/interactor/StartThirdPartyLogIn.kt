/*
 * Runs a third-party OpenID login as a Flow of ThirdPartyAuthState values. invoke checks the param
 * and network connectivity. startAuthFlow then obtains a token request from the auth-code step,
 * emits AwaitingAuthToken, exchanges the request for a token, stores the token and the legacy user
 * info, and emits Success. The steps run in that order because each one consumes the previous
 * result. A ThirdPartyAuthException at any step ends the flow with Cancelled or Error rather than
 * throwing to the collector.
 */
package com.weldaza.fma.feature.login.domain.interactor

import androidx.activity.result.ActivityResultRegistry
import app.auth2.ThirdPartyAuthState
import app.auth3.LaunchThirdPartyAuthParam
import app.datasource.NetworkMonitor
import app.mapping4.toAccessToken
import com.weldaza.fma.core.data.remote.exception.NoNetworkException
import com.weldaza.fma.core.domain.FlowUseCase
import com.weldaza.fma.feature.login.domain.interactor.exception.ThirdPartyAuthException
import com.galrelor.android.auth.okhttp.domain.interactor.param.TokenStorage
import com.galrelor.connect.utils.OpenIdProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import net.openid.appauth.AuthorizationException
import net.openid.appauth.TokenResponse

class StartThirdPartyLogIn(
    private val getThirdPartyAuthCode: GetThirdPartyAuthCode,
    private val getAuthTokenForAuthCode: GetAuthTokenForAuthCode,
    private val tokenStorage: TokenStorage,
    private val storeLegacyInfo: StoreLegacyInfo,
    private val networkMonitor: NetworkMonitor,
) : FlowUseCase<LaunchThirdPartyAuthParam, ThirdPartyAuthState> {

    /**
     * Performs an OpenId authorization flow and returns the resulting auth state as a [Flow].
     */
    override operator fun invoke(param: LaunchThirdPartyAuthParam?): Flow<ThirdPartyAuthState> {
        // A null param throws IllegalStateException immediately instead of returning a failing
        // flow.
        return param?.let {
            // Connectivity is checked once, when invoke is called rather than when the flow is
            // collected. When offline, the flow is a single Error carrying NoNetworkException.
            if (networkMonitor.isConnected()) {
                startAuthFlow(it)
            } else {
                flowOf<ThirdPartyAuthState>(ThirdPartyAuthState.Error(NoNetworkException()))
            }
        } ?: throw IllegalStateException("LaunchThirdPartyAuthParam must not be null")
    }

    private fun startAuthFlow(param: LaunchThirdPartyAuthParam) = flow<ThirdPartyAuthState> {
        try {
            val tokenRequest = getThirdPartyAuthCode(param)
            emit(ThirdPartyAuthState.AwaitingAuthToken)

            val tokenResponse = getAuthTokenForAuthCode(tokenRequest)
            storeToken(tokenResponse)

            emit(ThirdPartyAuthState.Success)
        } catch (ex: ThirdPartyAuthException) {
            // A user-cancelled authorization maps to Cancelled so that collectors can tell it
            // apart from real errors. Exception types other than ThirdPartyAuthException are not
            // caught here and reach the collector.
            if (ex.cause == AuthorizationException.GeneralErrors.USER_CANCELED_AUTH_FLOW) {
                emit(ThirdPartyAuthState.Cancelled)
            } else {
                emit(ThirdPartyAuthState.Error(ex))
            }
        }
    }

    /**
     * The token is set first, and storeLegacyInfo runs only after setToken returns.
     */
    private suspend fun storeToken(response: TokenResponse) {
        tokenStorage.setToken(response.toAccessToken())
        storeLegacyInfo()
    }

    companion object {
        /**
         * Bundles the provider and the activity result registry into the param type that invoke
         * consumes.
         */
        fun createParam(
            openIdProvider: OpenIdProvider,
            activityResultRegistry: ActivityResultRegistry,
        ) = LaunchThirdPartyAuthParam(openIdProvider, activityResultRegistry)
    }
}
