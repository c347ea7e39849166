/*
 * Holds observable state for requesting a new verification link: a one-shot result event carrying
 * the user profile, and a flag for whether a request is in flight, each exposed only as read-only
 * LiveData.
 */
package com.weldaza.fma.feature.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.weldaza.fma.core.domain.ConnectUserProfile
import com.weldaza.fma.core.functional.ApiResult
import com.weldaza.fma.core.functional.ClearableSingleLiveEvent
import com.weldaza.fma.feature.profile.domain.interactor.RequestNewVerificationLink

class RequestNewVerificationLinkViewModel(
        private val requestNewVerificationLink: RequestNewVerificationLink
) : ViewModel() {

    private val verificationLinkEvent = ClearableSingleLiveEvent<ApiResult<ConnectUserProfile>>()
    val verificationLink: LiveData<ApiResult<ConnectUserProfile>?> = verificationLinkEvent

    /**
     * Starts as false, so observers see not sending before any request begins.
     */
    private val sendingState = MutableLiveData(false)
    val isSending: LiveData<Boolean> = sendingState
}
