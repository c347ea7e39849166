/*
 * Converts a VisitCancelModel's raw isCancellable value to a VisitCancellationState by comparing
 * it with each constant's value in turn, where the first match wins. Any value that no listed
 * constant carries gives UNKNOWN.
 */
package app.booking.presentation

import com.weldaza.fma.feature.book.presentation.result.VisitCancellationState
import com.galrelor.domain.apiModels.VisitCancelModel

internal fun VisitCancelModel.toCancellationState() = when (isCancellable) {
    VisitCancellationState.CLASS_HAS_STARTED_OR_CANNOT_CANCEL_IN_CONSUMER_MODE.value ->
        VisitCancellationState.CLASS_HAS_STARTED_OR_CANNOT_CANCEL_IN_CONSUMER_MODE
    VisitCancellationState.EARLY_CANCELLABLE.value ->
        VisitCancellationState.EARLY_CANCELLABLE
    VisitCancellationState.LATE_CANCELLABLE.value ->
        VisitCancellationState.LATE_CANCELLABLE
    VisitCancellationState.VISIT_ALREADY_CANCELLED.value ->
        VisitCancellationState.VISIT_ALREADY_CANCELLED
    else ->
        VisitCancellationState.UNKNOWN
}
