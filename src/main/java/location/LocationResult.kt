package location

import android.location.Location

/** The device's location as asked for: current, the last one known, or none. */
sealed class LocationResult {
    data class Current(val location: Location) : LocationResult()
    data class LastKnown(val location: Location) : LocationResult()
    object Unavailable : LocationResult()
}
