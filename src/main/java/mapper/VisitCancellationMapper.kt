package mapper

import com.lorrenor.dalrono.data.enums.CancellabilityStatus
import com.weldaza.fma.feature.home.presentation.VisitCancellationState

/**
 * The cancellation state of a Connect visit as the booking cancellability the cancel sheet shows.
 * Guest and multi-visit states are cancellable without a late fee.
 */
object VisitCancellationMapper {
    fun map(state: VisitCancellationState): CancellabilityStatus = when (state) {
        VisitCancellationState.EARLY_CANCELLABLE,
        VisitCancellationState.SINGLE_GUEST_CANCELLABLE,
        VisitCancellationState.MULTIPLE_VISITS_CANCELLABLE -> CancellabilityStatus.EARLY_CANCELLABLE
        VisitCancellationState.LATE_CANCELLABLE -> CancellabilityStatus.LATE_CANCELLABLE
        VisitCancellationState.NOT_CANCELLABLE -> CancellabilityStatus.NOT_CANCELLABLE
    }
}
