/*
 * Converts a SealedClassState into the home screen's reservation state.
 */
package app.home.mapping

import com.weldaza.fma.core.domain.SealedClassState
import com.weldaza.fma.feature.home.presentation.ReservationState

fun SealedClassState.toHomeState(): ReservationState {
  // The first, second and third states map to Idle, Empty and Cancelled. Anything else maps to
  // Failed.
  return when (this) {
    is SealedClassState.FirstState -> ReservationState.Idle
    is SealedClassState.SecondState -> ReservationState.Empty
    is SealedClassState.ThirdState -> ReservationState.Cancelled
    else -> ReservationState.Failed
  }
}
