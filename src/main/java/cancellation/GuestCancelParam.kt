package cancellation

/** Which guest's booking a cancellation is for. */
sealed class GuestCancelParam {
    data class Guest(val guestId: String) : GuestCancelParam()
}
