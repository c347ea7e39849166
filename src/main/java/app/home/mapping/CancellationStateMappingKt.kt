/*
 * Maps the page state of a visit onto how late it can still be cancelled.
 */
package app.home.mapping

import com.weldaza.fma.core.domain.PageState
import com.weldaza.fma.feature.home.presentation.VisitCancellationState

/**
 * EmptyState gives EARLY_CANCELLABLE and ContentState gives LATE_CANCELLABLE. ErrorState, and any
 * other subtype, gives NOT_CANCELLABLE.
 */
fun PageState.toCancellationState() = when (this) {
  is PageState.EmptyState -> VisitCancellationState.EARLY_CANCELLABLE
  is PageState.ContentState -> VisitCancellationState.LATE_CANCELLABLE
  is PageState.ErrorState -> VisitCancellationState.NOT_CANCELLABLE
  else -> VisitCancellationState.NOT_CANCELLABLE
}
