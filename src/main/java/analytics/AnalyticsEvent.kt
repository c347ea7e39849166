/*
 * Defines the events handed to EventTracker. Each subclass fixes an event name and builds its
 * properties map at construction by merging the caller's parameters with fixed keys. Payment
 * events add type "feature" plus action and status values, interaction events mark a tap, and
 * screen views take their name from the screen. The fixed map is added last, so its keys override
 * any caller parameter with the same name.
 */
package analytics

sealed class AnalyticsEvent(
    val name: String,
    val properties: Map<String, Any?>
) {
    /**
     * Adds the action and status string values; because the right-hand map wins with `+`, a caller
     * parameter named "status" is replaced by status.value.
     */
    sealed class PaymentEvent(
        ename: String,
        action: PaymentAction,
        status: PermissionStatus,
        parameters: Map<String, Any>
    ) : AnalyticsEvent(
        ename,
        parameters + mapOf(
            "type" to "feature",
            "action" to action.value,
            "status" to status.value,
            "feature" to "payment"
        )
    ) {
        class CancelPayment(
            action: PaymentAction = PaymentAction.Default,
            status: PermissionStatus,
            parameters: Map<String, Any> = emptyMap()
        ) : PaymentEvent("cancel_payment", action, status, parameters)

        class DownloadQr(
            action: PaymentAction = PaymentAction.Default,
            status: PermissionStatus,
            parameters: Map<String, Any> = emptyMap()
        ) : PaymentEvent("download_qr", action, status, parameters)

        class CheckStatus(
            action: PaymentAction = PaymentAction.Default,
            status: PermissionStatus,
            parameters: Map<String, Any> = emptyMap()
        ) : PaymentEvent(
            ename = "check_status",
            action = action,
            status = status,
            parameters = parameters
        )

        class SaveToGalleryPermission(
            action: PaymentAction = PaymentAction.Default,
            status: PermissionStatus,
            parameters: Map<String, Any> = emptyMap()
        ) : PaymentEvent(
            ename = "save_to_gallery_permission",
            action = action,
            status = status,
            parameters = parameters
        )

        class OpenSettings(
            action: PaymentAction = PaymentAction.Default,
            status: PermissionStatus,
            parameters: Map<String, Any> = emptyMap()
        ) : PaymentEvent(
            ename = "open_settings",
            action = action,
            status = status,
            parameters = parameters
        )

    }

    /**
     * Uses the same event names as PaymentEvent, such as check_status, so consumers tell the two
     * apart by "type" being "interaction" and "action" always being "tapped".
     */
    sealed class InteractionEvent(
        ename: String,
        parameters: Map<String, Any>
    ) : AnalyticsEvent(
        ename,
        parameters + mapOf(
            "type" to "interaction",
            "action" to "tapped",
            "feature" to "payment"
        )
    ) {
        class InteractionCheckStatus(parameters: Map<String, Any> = emptyMap()) :
            InteractionEvent("check_status", parameters)
        class InteractionDownloadQr(parameters: Map<String, Any> = emptyMap()) :
            InteractionEvent("download_qr", parameters)
        class InteractionCancelPayment(parameters: Map<String, Any> = emptyMap()) :
            InteractionEvent("cancel_payment", parameters)
    }

    /**
     * The event name is the screen name plus a suffix, so screenName "receipt" gives
     * "receipt_viewed", and screen_name repeats the raw value in properties.
     */
    data class ScreenViewed(
        val screenName: String,
        val parameters: Map<String, Any>
    ) : AnalyticsEvent(
        name = "${screenName}_viewed",
        properties = parameters + mapOf(
            "screen_name" to screenName,
            "type" to "screen-view",
            "feature" to "payment"
        )
    )
}
