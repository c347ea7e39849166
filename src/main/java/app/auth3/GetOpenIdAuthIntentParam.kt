/*
 * Bundles an AppAuth AuthorizationService with an OpenIdProvider that may be null.
 */
package app.auth3

import com.galrelor.connect.utils.OpenIdProvider
import net.openid.appauth.AuthorizationService

data class GetOpenIdAuthIntentParam(
    val loginAuthService: AuthorizationService,
    val openIdProvider: OpenIdProvider?
)
