/*
 * Converts a waitlist state into the home screen's reservation state.
 */
package app.home.mapping

import com.weldaza.fma.core.domain.WaitlistState
import com.weldaza.fma.feature.home.presentation.ReservationState

fun WaitlistState.toHomeState(): ReservationState {
  // An Empty waitlist shows as Expired. A WaitlistEntry keeps its id and position, and any
  // unlisted subtype falls back to Failed.
  return when (this) {
    is WaitlistState.Idle -> ReservationState.Idle
    is WaitlistState.Empty -> ReservationState.Expired
    is WaitlistState.WaitlistEntry ->
      ReservationState.Waitlisted(this.waitlistId, this.waitlistPosition)

    else -> ReservationState.Failed
  }
}
