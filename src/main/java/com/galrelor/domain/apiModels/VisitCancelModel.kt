package com.galrelor.domain.apiModels

/**
 * Whether a visit can still be cancelled, as the visit-cancel endpoint answers it: isCancellable is
 * the raw state code (0 started or not cancellable in consumer mode, 1 early, 2 late, 3 already
 * cancelled).
 */
data class VisitCancelModel(
    val isCancellable: Int,
)
