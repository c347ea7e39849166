package app.auth3

import com.galrelor.connect.utils.OpenIdProvider
import net.openid.appauth.f

/**
 * openIdProvider may be null, but loginAuthService is always required.
 */
data class GetOpenIdAuthIntentParam(
    val loginAuthService: f,
    val openIdProvider: OpenIdProvider?
)
