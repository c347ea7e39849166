/*
 * Wraps an authorization exception as the cause of a third-party auth exception that carries the
 * given message.
 */
package auth.errors

import com.weldaza.fma.feature.login.domain.interactor.exception.ThirdPartyAuthException
import net.openid.appauth.AuthorizationException

internal fun AuthorizationException.toAuthException(message: String): ThirdPartyAuthException {
    return ThirdPartyAuthException(message, this)
}
