/*
 * Reads the last name from the identity token payload.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.core.domain.ParamResultFunction
import com.weldaza.fma.feature.authentication.domain.interactor.GetIdentityTokenPayload

class GetIdentityLastName(
    private val getIdentityPayload: GetIdentityTokenPayload
) : ParamResultFunction<Unit, String?> {

    override fun invoke(param: Unit?): String? {
        // The result is null when there is no payload, and also when the payload's lastName is
        // null.
        return getIdentityPayload()?.lastName
    }
}
