/*
 * Holds check-in location figures: an optional radius and an optional distance outside it.
 */
package app.checkin

data class CheckInLocationDiagnostics(
  val wapSetRadius: Int?,
  val distanceOutsideRadius: Float? = null
)
