package app.auth3

import com.galrelor.connect.utils.OpenIdProvider
import net.openid.appauth.AuthorizationService as f

/**
 * openIdProvider may be null, but loginAuthService is always required.
 */
data class GetOpenIdAuthIntentParam(
    val loginAuthService: f,
    val openIdProvider: OpenIdProvider?
)
