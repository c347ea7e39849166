package mapper

import com.lorrenor.dalrono.data.enums.CancellabilityStatus
import com.weldaza.fma.feature.book.presentation.result.VisitCancellationState

/**
 * The cancellation state of a Connect visit as the booking cancellability the cancel sheet shows.
 * A started, already cancelled or unknown visit is not cancellable.
 */
object VisitCancellationMapper {
    fun map(state: VisitCancellationState): CancellabilityStatus = when (state) {
        VisitCancellationState.EARLY_CANCELLABLE -> CancellabilityStatus.EARLY_CANCELLABLE
        VisitCancellationState.LATE_CANCELLABLE -> CancellabilityStatus.LATE_CANCELLABLE
        VisitCancellationState.CLASS_HAS_STARTED_OR_CANNOT_CANCEL_IN_CONSUMER_MODE,
        VisitCancellationState.VISIT_ALREADY_CANCELLED,
        VisitCancellationState.UNKNOWN -> CancellabilityStatus.NOT_CANCELLABLE
    }
}
