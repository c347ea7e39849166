/*
 * Outcomes a cancel-visit request can report to the UI: success with optional site and
 * class-instance ids, a failure carrying its exception, or a pending request.
 */
package com.weldaza.fma.feature.home.presentation.viewmodel

import com.weldaza.fma.feature.home.presentation.VisitCancellationState

sealed class CancelVisitState {
    data class Success(
        val siteId: Long? = null,
        val classInstanceId: Long? = null,
    ) : CancelVisitState()

    data class Error(val error: Throwable) : CancelVisitState()

    /**
     * Carries the cancellation state together with a phone number that may be null.
     */
    data class Requested(
        val cancellationState: VisitCancellationState,
        val cancellationPhoneNumber: String?,
    ) : CancelVisitState()
}
