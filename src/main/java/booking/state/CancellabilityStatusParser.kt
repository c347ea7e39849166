/*
 * Maps a raw status string to CancellabilityStatus by matching each enum's value; null or
 * unmatched text yields NOT_CANCELLABLE.
 */
package booking.state

import com.lorrenor.dalrono.data.enums.CancellabilityStatus

fun parse(status: String?): CancellabilityStatus {
    return when (status) {
        CancellabilityStatus.EARLY_CANCELLABLE.value -> CancellabilityStatus.EARLY_CANCELLABLE
        CancellabilityStatus.LATE_CANCELLABLE.value -> CancellabilityStatus.LATE_CANCELLABLE
        else -> CancellabilityStatus.NOT_CANCELLABLE
    }
}
