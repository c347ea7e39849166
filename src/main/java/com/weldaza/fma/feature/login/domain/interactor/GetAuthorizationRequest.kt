/*
 * Builds an authorization-code request from the fetched OpenID configuration, the configured
 * client id, the redirect URI and the required scopes. It then adds extra parameters that depend
 * on the provider passed in. The result is used by GetOpenIdAuthIntent to launch the browser step.
 */
package com.weldaza.fma.feature.login.domain.interactor

import android.net.Uri
import com.weldaza.fma.core.domain.SuspendUseCase
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocationSubscriberId
import com.galrelor.android.auth.okhttp.domain.model.ClientConfiguration
import com.galrelor.connect.utils.OpenIdProvider
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.ResponseTypeValues

/**
 * Builds the OpenID authorization request, adding provider-specific parameters.
 */
class GetAuthorizationRequest(
    private val getAuthorizationServiceConfiguration: FetchOpenIdConfiguration,
    private val clientConfiguration: ClientConfiguration,
    private val redirectDeepLinkUri: Uri,
    private val requiredScopes: String,
    private val getSelectedLocationSubscriberId: GetSelectedLocationSubscriberId,
) : SuspendUseCase<OpenIdProvider?, AuthorizationRequest> {

    companion object {
        /**
         * Standard OpenID Connect parameter naming the authentication context to request.
         */
        private const val KEY_REQUEST_ACR_VALUES = "acr_values"
    }

    override suspend operator fun invoke(param: OpenIdProvider?): AuthorizationRequest {
        // The service configuration is fetched again on every invocation.
        val authServiceConfiguration = getAuthorizationServiceConfiguration()
        val clientId = clientConfiguration.clientId
        val authRequestBuilder = AuthorizationRequest.Builder(
            authServiceConfiguration,
            clientId,
            ResponseTypeValues.CODE,
            redirectDeepLinkUri,
        )
        authRequestBuilder.setScope(requiredScopes)
        // A null provider gives a plain request. LORRENOR_CREATE_ACCOUNT and LORRENOR_LOGIN get
        // the sign-in parameters. Every other provider gets only acr_values.
        return when (param) {
            null -> authRequestBuilder.build()
            OpenIdProvider.LORRENOR_CREATE_ACCOUNT,
            OpenIdProvider.LORRENOR_LOGIN ->
                buildSignInParams(
                    isForCreateAccount = param == OpenIdProvider.LORRENOR_CREATE_ACCOUNT,
                    authRequestBuilder,
                )
            else -> authRequestBuilder
                .setAdditionalParameters(mapOf(param.acrValuesPair()))
                .build()
        }
    }

    /**
     * Pairs acr_values with the provider's idpName, so the request carries acr_values equal to
     * that provider's idpName.
     */
    private fun OpenIdProvider.acrValuesPair() = KEY_REQUEST_ACR_VALUES to idpName

    private suspend fun buildSignInParams(
        isForCreateAccount: Boolean,
        authRequestBuilder: AuthorizationRequest.Builder,
    ): AuthorizationRequest {
        // The map is built fresh on each call, so parameters never carry over between requests.
        val params = mutableMapOf<String, String>()
        // Only the create-account variant adds the screen hint. Both variants add subscriberId.
        if (isForCreateAccount) {
            params["screen"] = "createaccount"
        }
        // The subscriber id of the currently selected location is sent as a string.
        params["subscriberId"] = getSelectedLocationSubscriberId.getSubscriberId().toString()
        authRequestBuilder.setAdditionalParameters(params)
        // prompt=login asks the provider to show its login step even when a session already
        // exists.
        authRequestBuilder.setPrompt("login")
        return authRequestBuilder.build()
    }
}
