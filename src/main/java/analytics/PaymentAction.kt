/*
 * Maps each user choice in the payment flow to the string that PaymentEvent records under
 * "action".
 */
package analytics

sealed class PaymentAction(val value: String) {
    object DownloadQr : PaymentAction("download-qr")
    object OpenSettings : PaymentAction("open-settings")
    object Yes : PaymentAction("yes")
    object No : PaymentAction("no")
    object ClickHere : PaymentAction("click-here")
    object Cancel : PaymentAction("cancel")
    object Default : PaymentAction("")
}
