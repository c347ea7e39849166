/*
 * Holds class-cancellation input as one of two cases: a site and visit id, or a booking id.
 */
package app.params5

sealed class CancelClassParam {

    data class ConnectCancelClassParam(
        val siteId: String,
        val visitId: Long,
        val isWaitlist: Boolean = false
    ) : CancelClassParam()

    data class DalroNoCancelClassParam(
        val bookingId: String
    ) : CancelClassParam()

}
