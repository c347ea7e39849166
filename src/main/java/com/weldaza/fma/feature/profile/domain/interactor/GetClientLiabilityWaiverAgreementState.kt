/*
 * Turns the cached selected subscriber client profile into a liability waiver agreement state; the
 * incoming param is not read.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import app.datasource.FetchPolicy
import app.params4.ClientLiabilityWaiverParam
import app.profile.ProfileState
import com.weldaza.fma.core.domain.SuspendUseCase
import com.weldaza.fma.feature.profile.domain.LiabilityWaiverAgreementState
import com.weldaza.fma.feature.profile.domain.toLiabilityWaiverAgreementState

class GetClientLiabilityWaiverAgreementState(
    private val getSelectedSubscriberClientProfile: GetSelectedSubscriberClientProfile
) : SuspendUseCase<ClientLiabilityWaiverParam?, LiabilityWaiverAgreementState> {

    override suspend fun invoke(param: ClientLiabilityWaiverParam?): LiabilityWaiverAgreementState =
        when (val state = getSelectedSubscriberClientProfile(FetchPolicy.Cached)) {
            is ProfileState.Available -> state.profile.subscriberClientProfile.liabilityRelease.toLiabilityWaiverAgreementState()
            is ProfileState.Error -> throw state.throwable
            // When no profile is available, the waiver counts as not agreed.
            ProfileState.Unavailable -> LiabilityWaiverAgreementState.NO
        }
}
