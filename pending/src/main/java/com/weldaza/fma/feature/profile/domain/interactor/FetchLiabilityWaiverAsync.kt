package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.core.domain.LiabilityWaiver

private suspend fun fetchLiabilityWaiverAsync(view: GetEditSubscriberClientProfileView): LiabilityWaiver {
    val getWaiverFn = view.getLiabilityWaiver()
    // The waiver is the result of calling the function that getLiabilityWaiver returns.
    return getWaiverFn()
}
