/*
 * Argument-free booking events for clear, refresh, submit, retry and dismiss, each declared as a
 * singleton object.
 */
package booking.state

sealed class BookingSignal {
    object ClearEvent : BookingSignal()
    object RefreshEvent : BookingSignal()
    object SubmitEvent : BookingSignal()
    object RetryEvent : BookingSignal()
    object DismissEvent : BookingSignal()
}
