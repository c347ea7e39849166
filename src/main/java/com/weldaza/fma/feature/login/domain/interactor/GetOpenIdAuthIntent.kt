/*
 * Turns a provider choice into a browser intent for the authorization step.
 * GetAuthorizationRequest builds the request, and the AuthorizationService carried in the param
 * wraps it in a custom tab intent. Failures while building either are rethrown as
 * ThirdPartyAuthException.
 */
package com.weldaza.fma.feature.login.domain.interactor

import android.content.ActivityNotFoundException
import android.content.Intent
import app.auth3.GetOpenIdAuthIntentParam
import com.weldaza.fma.core.domain.SuspendUseCase
import com.weldaza.fma.core.functional.CustomTabsLauncher
import com.weldaza.fma.feature.login.domain.interactor.exception.ThirdPartyAuthException
import net.openid.appauth.AuthorizationRequest

/**
 * Generate an intent which can be used to launch a custom tab to complete the OAuth
 * authorization step
 */
class GetOpenIdAuthIntent(
    private val getAuthorizationRequest: GetAuthorizationRequest,
    private val customTabsIntentFactory: CustomTabsLauncher
) : SuspendUseCase<GetOpenIdAuthIntentParam, Intent> {

    override suspend operator fun invoke(param: GetOpenIdAuthIntentParam?): Intent {
        if (param == null) {
            throw IllegalArgumentException("GetOpenIdAuthIntent param cannot be null")
        }
        // Destructures the param into the service that creates the intent and the optional
        // provider forwarded to GetAuthorizationRequest.
        val (authService, openIdProvider) = param
        val customTabsIntent = try {
            val authRequest: AuthorizationRequest = getAuthorizationRequest(openIdProvider)
            authService.getAuthorizationRequestIntent(
                authRequest,
                customTabsIntentFactory.buildIntent(),
            )
        } catch (e: ActivityNotFoundException) {
            // Raised when no installed browser can handle the custom tab.
            throw ThirdPartyAuthException("No compatible browsers found", e)
        } catch (e: IllegalStateException) {
            // The message text is checked to report a service that was already disposed separately
            // from other state errors.
            if (e.message.orEmpty().contains("disposed")) {
                throw ThirdPartyAuthException("AuthService has already been disposed", e)
            }
            throw ThirdPartyAuthException(
                "Error creating authorization intent", e
            )
        } catch (e: Throwable) {
            throw ThirdPartyAuthException("Error creating authorization intent", e)
        }
        // This check sits outside the try, so a null intent raises IllegalArgumentException rather
        // than ThirdPartyAuthException.
        return requireNotNull(customTabsIntent) { "GetOpenIdAuthIntent param cannot be null" }
    }
}
