/*
 * Loads the liability waiver once, when its LiveData is first observed, and wraps the outcome in
 * an ApiResult.
 */
package com.weldaza.fma.feature.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.weldaza.fma.core.domain.LiabilityWaiver
import com.weldaza.fma.core.functional.ApiResult
import com.weldaza.fma.feature.profile.domain.interactor.GetLiabilityWaiver

class LiabilityWaiverViewModel(
    getLiabilityWaiver: GetLiabilityWaiver
) : ViewModel() {
    val liabilityWaiver: LiveData<ApiResult<LiabilityWaiver>> = liveData {
        try {
            emit(ApiResult.createSuccess(getLiabilityWaiver()))
        } catch (e: Throwable) {
            emit(ApiResult.createError(e))
        }
    }
}
