/*
 * Builds a full name from the identity token payload through the fullName extension.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import app.profile.mapper.fullName
import com.weldaza.fma.core.domain.ParamResultFunction
import com.weldaza.fma.feature.authentication.domain.interactor.GetIdentityTokenPayload

class GetIdentityTokenString(
    private val getIdentityPayload: GetIdentityTokenPayload
) : ParamResultFunction<Unit, String?> {

    override fun invoke(param: Unit?): String? {
        // When there is no payload, the result is null and fullName is never called.
        return getIdentityPayload()?.fullName()
    }
}
