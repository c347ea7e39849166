/*
 * Builds a cancellation-policy request from a booked class's visit id and returns the state
 * produced by the view model's getVisitCancellationState.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import app.params3.GetVisitCancellationPolicyParam
import com.weldaza.fma.core.domain.BookabilityState
import com.weldaza.fma.core.domain.ClassEntity
import com.weldaza.fma.feature.book.presentation.result.VisitCancellationState

internal suspend fun cancellationStateResult(
    model: ClassDetailViewModel,
    data: ClassEntity
): VisitCancellationState {
    val state = model.getVisitCancellationState
    // Precondition: the class must be Booked, because any other bookability state makes this cast
    // throw.
    val param = GetVisitCancellationPolicyParam((data.bookabilityState as BookabilityState.Booked).visitId)
    return state.invoke(param)
}
