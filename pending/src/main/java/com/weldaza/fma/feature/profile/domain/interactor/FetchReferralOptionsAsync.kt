package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.core.domain.ProfileFieldRequirements
import com.weldaza.fma.core.domain.ReferralOption
import kotlinx.coroutines.Deferred

private suspend fun fetchReferralOptionsAsync(
    view: GetEditSubscriberClientProfileView,
    requiredFieldsAsync: Deferred<ProfileFieldRequirements>
): List<ReferralOption> {
    // Awaiting the shared Deferred lets several loaders reuse one requirements result; its failure
    // is rethrown here.
    val requiredFields = requiredFieldsAsync.await()
    return view.loadReferralOptionsFor(requiredFields)
}
