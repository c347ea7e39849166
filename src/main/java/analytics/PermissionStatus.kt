/*
 * Supplies the status string for PaymentEvent; Failed carries a message but still reports only
 * "failed", so the message is not sent.
 */
package analytics

sealed class PermissionStatus(val value: String) {
    object NotDetermined : PermissionStatus("not-determined")
    object Started : PermissionStatus("started")
    object Completed : PermissionStatus("completed")
    object Canceled : PermissionStatus("canceled")
    object Denied : PermissionStatus("denied")
    data class Failed(val message: String) : PermissionStatus("failed")
}
