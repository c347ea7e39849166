package com.weldaza.fma.feature.profile.domain.interactor

import app.params4.GetEditSubscriberClientProfileViewParam
import com.weldaza.fma.core.domain.GenderOptionEntity
import com.weldaza.fma.core.domain.ProfileFieldRequirements
import kotlinx.coroutines.Deferred

private suspend fun fetchGenderOptionsAsync(
    view: GetEditSubscriberClientProfileView,
    requiredFieldsAsync: Deferred<ProfileFieldRequirements>,
    param: GetEditSubscriberClientProfileViewParam
): List<GenderOptionEntity> {
    // Gender options depend on the field requirements, so this suspends until the shared Deferred
    // completes, and any failure it holds is rethrown here.
    val requiredFields = requiredFieldsAsync.await()
    return view.loadGenderOptionsFor(requiredFields, param)
}
