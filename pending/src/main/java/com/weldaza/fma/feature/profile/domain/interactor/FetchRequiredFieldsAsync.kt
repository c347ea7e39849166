package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.core.domain.ProfileFieldRequirements

private suspend fun fetchRequiredFieldsAsync(view: GetEditSubscriberClientProfileView): ProfileFieldRequirements {
    val getRequiredFieldsFn = view.getRequiredFields()
    // The requirements are the result of calling the returned function.
    return getRequiredFieldsFn()
}
