/*
 * Gives the first name of the selected user's identity.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.core.domain.ParamResultFunction

class GetSelectedUserIdentityName(
    private val getSelectedUserIdentityInfo: GetSelectedUserIdentityInfo
) : ParamResultFunction<Unit, String> {

    override fun invoke(param: Unit?): String {
        // If there is no identity info, or its firstName is null, an empty string is returned
        // instead.
        return getSelectedUserIdentityInfo()?.firstName ?: ""
    }
}
