package com.weldaza.fma.feature.authentication.domain.interactor

import androidx.compose.runtime.internal.StabilityInferred
import com.weldaza.fma.core.domain.ParamResultFunction

/**
 * Retrieves the email claim embedded in the identity JWT payload.
 */
@StabilityInferred(parameters = 0)
class IdentityEmailProvider(
    private val getIdentityPayload: GetIdentityTokenPayload
) : ParamResultFunction<Unit, String?> {

    /**
     * Null when no identity payload can be parsed, or when the payload has no email.
     */
    override fun invoke(param: Unit?): String? {
        return getIdentityPayload()?.email
    }
}
