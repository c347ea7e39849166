package booking.state

sealed class BookingId {
    data class DalroNoBookingId(val id: String) : BookingId()
    data class ConnectBookingId(val id: Long) : BookingId()

    /**
     * DalroNo ids pass through unchanged; Connect ids become decimal text, e.g. 42 -> "42".
     */
    fun asString(): String {
        return when (this) {
            is DalroNoBookingId -> {
                this.id
            }
            is ConnectBookingId -> {
                this.id.toString()
            }
        }
    }
}
