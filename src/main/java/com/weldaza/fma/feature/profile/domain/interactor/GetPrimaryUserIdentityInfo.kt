/*
 * Derives the primary user's profile from the identity token payload, either once through invoke
 * or as a flow that follows payload changes.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.core.domain.ParamResultFunction
import com.weldaza.fma.feature.authentication.domain.interactor.GetIdentityTokenPayload
import com.weldaza.fma.feature.profile.domain.User.PrimaryUser
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import app.mapping4.toUserProfile

class GetPrimaryUserIdentityInfo(
    private val getIdentityTokenPayload: GetIdentityTokenPayload
) : ParamResultFunction<Unit, PrimaryUser?> {

    /**
     * A null payload maps to null, and distinctUntilChanged drops consecutive equal profiles.
     */
    fun observe(): Flow<PrimaryUser?> {
        return getIdentityTokenPayload
            .asFlow()
            .map { it?.toUserProfile() }
            .distinctUntilChanged()
    }

    /**
     * Reads the current payload once and ignores the Unit parameter.
     */
    override fun invoke(param: Unit?): PrimaryUser? {
        return getIdentityTokenPayload().toUserProfile()
    }
}
