/*
 * Exposes the selected connect user profile's id, either as a flow of nullable ids or as a
 * one-shot suspend load.
 */
package com.weldaza.fma.feature.familyaccounts.domain.interactor

import app.datasource.FetchPolicy
import app.units.InlineLong
import com.weldaza.fma.core.domain.UseCase
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedConnectUserProfile
import kotlinx.coroutines.flow.map

class GetSelectedConnectUserId(
    private val getSelectedConnectUserProfile: GetSelectedConnectUserProfile
) : UseCase<FetchPolicy, InlineLong> {

    fun asFlow() = getSelectedConnectUserProfile().map { it?.id }

    /**
     * Forwards the optional fetch policy to loadUserProfile and passes the possibly null id to
     * InlineLong.orZero.
     */
    override suspend fun invoke(param: FetchPolicy?) =
        InlineLong.orZero(getSelectedConnectUserProfile.loadUserProfile(param)?.id)
}
