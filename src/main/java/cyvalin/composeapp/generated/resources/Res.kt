/*
 * Declares typed handles for the QR payment module's strings and images, built on the Compose
 * resources StringResource and DrawableResource types. Res.string and Res.drawable are empty
 * objects that only serve as receivers for extension properties. The string factories here give
 * each StringResource one item pointing at a byte slice of a single shared strings file. Each
 * drawable item names a whole image file. Every key is reachable under a camel-case and a
 * snake-case name, and the lazily held handles are built on first read and then kept.
 */
package cyvalin.composeapp.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * The QR payment module's Compose resources, as the Compose resources plugin lays them out: the
 * strings in one .cvr file (one "string|key|base64" line each, found by offset and size) and the
 * images as files, all under the app's assets at composeResources/cyvalin.composeapp.generated.resources/.
 * Accessors: Res.string.<key> and Res.drawable.<name> (and the getX(scope) forms some callers use).
 */
object Res {
    /**
     * Has no members, so strings are reached only through the Res.string extension properties
     * below; adding a string means adding such a property.
     */
    object string

    /**
     * Likewise only a receiver, here for the Res.drawable extension properties further down.
     */
    object drawable
}

private const val MD: String = "composeResources/cyvalin.composeapp.generated.resources/"

/**
 * Gives the handle the id "string:" plus the key and one item with an empty qualifier set, so that
 * single slice is the only variant. For example, stringItem("cancel_failed", 33, 93) points at the
 * 93 bytes that start at byte 33 of the cvr file.
 */
@OptIn(InternalResourceApi::class)
private fun stringItem(key: String, offset: Long, size: Long): StringResource =
    StringResource("string:$key", key, setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", offset, size)))

/**
 * Passes -1 for offset and size instead of a slice, so the named file is the whole resource. Name
 * and file are separate arguments, but every caller here keeps them alike apart from the .png
 * suffix.
 */
@OptIn(InternalResourceApi::class)
private fun drawableItem(name: String, file: String): DrawableResource =
    DrawableResource("drawable:$name", setOf(ResourceItem(setOf(), "${MD}drawable/$file", -1, -1)))

/**
 * Each create function returns a new StringResource on every call, not a cached one. Sorted by
 * offset, each slice starts one byte after its neighbour ends: app_name covers bytes 0 to 31 and
 * cancel_failed starts at 0 + 32 + 1 = 33.
 */
internal object StringResources {
    fun createAppName(): StringResource = stringItem("app_name", 0, 32)
    fun createCancelFailed(): StringResource = stringItem("cancel_failed", 33, 93)
    fun createClickMe(): StringResource = stringItem("click_me", 127, 28)
    fun createPaymentErrorMessage(): StringResource = stringItem("payment_error_message", 156, 105)
    fun createPaymentPendingToast(): StringResource = stringItem("payment_pending_toast", 262, 81)
    fun createQrCancelButton(): StringResource = stringItem("qr_cancel_button", 344, 44)
    fun createQrCancelConfirmBody(): StringResource = stringItem("qr_cancel_confirm_body", 389, 114)
    fun createQrCancelConfirmTitle(): StringResource = stringItem("qr_cancel_confirm_title", 504, 51)
    fun createQrCancelFailedTitle(): StringResource = stringItem("qr_cancel_failed_title", 556, 54)
    fun createQrCancelNo(): StringResource = stringItem("qr_cancel_no", 611, 24)
    fun createQrCancelNotAllowedBody(): StringResource = stringItem("qr_cancel_not_allowed_body", 636, 130)
    fun createQrCancelNotAllowedOkay(): StringResource = stringItem("qr_cancel_not_allowed_okay", 767, 42)
    fun createQrCancelNotAllowedTitle(): StringResource = stringItem("qr_cancel_not_allowed_title", 810, 63)
    fun createQrCancelProgressBody(): StringResource = stringItem("qr_cancel_progress_body", 874, 87)
    fun createQrCancelProgressTitle(): StringResource = stringItem("qr_cancel_progress_title", 962, 56)
    fun createQrCancelYes(): StringResource = stringItem("qr_cancel_yes", 1019, 37)
    fun createQrCompletePaymentTitle(): StringResource = stringItem("qr_complete_payment_title", 1057, 61)
    fun createQrDownloadButton(): StringResource = stringItem("qr_download_button", 1119, 50)
    fun createQrDownloadSuccessToast(): StringResource = stringItem("qr_download_success_toast", 1170, 73)
    fun createQrExpired(): StringResource = stringItem("qr_expired", 1244, 50)
    fun createQrExpiresInLabel(): StringResource = stringItem("qr_expires_in_label", 1295, 43)
    fun createQrInstructionText(): StringResource = stringItem("qr_instruction_text", 1339, 103)
    fun createQrPaymentAmountLabel(): StringResource = stringItem("qr_payment_amount_label", 1443, 39)
    // Starts at 1573, not where the listing order suggests, because the unconfirmed-status slice
    // declared last fills bytes 1483 to 1571.
    fun createQrPermissionCancel(): StringResource = stringItem("qr_permission_cancel", 1573, 36)
    fun createQrPermissionOpenSettings(): StringResource = stringItem("qr_permission_open_settings", 1610, 55)
    fun createQrPermissionSettingsBody(): StringResource = stringItem("qr_permission_settings_body", 1666, 115)
    fun createQrPermissionSettingsTitle(): StringResource = stringItem("qr_permission_settings_title", 1782, 64)
    fun createQrSaveFailed(): StringResource = stringItem("qr_save_failed", 1847, 62)
    fun createQrStatusCheckLink(): StringResource = stringItem("qr_status_check_link", 1910, 56)
    fun createQrStatusCheckText(): StringResource = stringItem("qr_status_check_text", 1967, 48)
    fun createServerNotReachableMsg(): StringResource = stringItem("server_not_reachable_msg", 2016, 104)
    fun createSomethingWentWrongMsg(): StringResource = stringItem("something_went_wrong_msg", 2121, 60)
    fun createStatusCheckFailed(): StringResource = stringItem("status_check_failed", 2182, 79)
    fun createTriggerSmartling2(): StringResource = stringItem("trigger_smartling_2", 2262, 43)
    // Declared last, but its slice lies between the amount label (1443 + 39 + 1 = 1483) and the
    // permission cancel text (1483 + 89 + 1 = 1573). Changing the cvr file means recomputing this
    // entry together with its neighbours.
    fun createQrPaymentStatusUnconfirmed(): StringResource = stringItem("qr_payment_status_unconfirmed", 1483, 89)

    // The scope is used only as the receiver of the extension property, so these getters return
    // whatever Res.string.qrCompletePaymentTitle and Res.string.qrInstructionText return, not new
    // objects from the create functions.
    fun getQrCompletePaymentTitle(scope: Res.string): StringResource = scope.qrCompletePaymentTitle
    fun getQrInstructionText(scope: Res.string): StringResource = scope.qrInstructionText
}

/**
 * Holds the unconfirmed-status handle behind a default synchronized lazy, so it is built once on
 * first read and both of its accessors share that one instance.
 */
private object MoreStrings {
    val qrPaymentStatusUnconfirmed: StringResource by lazy { StringResources.createQrPaymentStatusUnconfirmed() }
}

/**
 * Each key is exposed twice, in camel case and in snake case, and both read the same
 * CommonMainString0 property. Either spelling can be used, and renaming one must keep the other
 * pointing at the same source.
 */
val Res.string.cancelFailed: StringResource get() = CommonMainString0.cancelFailed
val Res.string.cancel_failed: StringResource get() = CommonMainString0.cancelFailed
val Res.string.paymentErrorMessage: StringResource get() = CommonMainString0.paymentErrorMessage
val Res.string.payment_error_message: StringResource get() = CommonMainString0.paymentErrorMessage
val Res.string.paymentPendingToast: StringResource get() = CommonMainString0.paymentPendingToast
val Res.string.payment_pending_toast: StringResource get() = CommonMainString0.paymentPendingToast
val Res.string.qrCancelButton: StringResource get() = CommonMainString0.qrCancelButton
val Res.string.qr_cancel_button: StringResource get() = CommonMainString0.qrCancelButton
val Res.string.qrCancelConfirmBody: StringResource get() = CommonMainString0.qrCancelConfirmBody
val Res.string.qr_cancel_confirm_body: StringResource get() = CommonMainString0.qrCancelConfirmBody
val Res.string.qrCancelConfirmTitle: StringResource get() = CommonMainString0.qrCancelConfirmTitle
val Res.string.qr_cancel_confirm_title: StringResource get() = CommonMainString0.qrCancelConfirmTitle
val Res.string.qrCancelFailedTitle: StringResource get() = CommonMainString0.qrCancelFailedTitle
val Res.string.qr_cancel_failed_title: StringResource get() = CommonMainString0.qrCancelFailedTitle
val Res.string.qrCancelNo: StringResource get() = CommonMainString0.qrCancelNo
val Res.string.qr_cancel_no: StringResource get() = CommonMainString0.qrCancelNo
val Res.string.qrCancelNotAllowedBody: StringResource get() = CommonMainString0.qrCancelNotAllowedBody
val Res.string.qr_cancel_not_allowed_body: StringResource get() = CommonMainString0.qrCancelNotAllowedBody
val Res.string.qrCancelNotAllowedOkay: StringResource get() = CommonMainString0.qrCancelNotAllowedOkay
val Res.string.qr_cancel_not_allowed_okay: StringResource get() = CommonMainString0.qrCancelNotAllowedOkay
val Res.string.qrCancelNotAllowedTitle: StringResource get() = CommonMainString0.qrCancelNotAllowedTitle
val Res.string.qr_cancel_not_allowed_title: StringResource get() = CommonMainString0.qrCancelNotAllowedTitle
val Res.string.qrCancelProgressBody: StringResource get() = CommonMainString0.qrCancelProgressBody
val Res.string.qr_cancel_progress_body: StringResource get() = CommonMainString0.qrCancelProgressBody
val Res.string.qrCancelProgressTitle: StringResource get() = CommonMainString0.qrCancelProgressTitle
val Res.string.qr_cancel_progress_title: StringResource get() = CommonMainString0.qrCancelProgressTitle
val Res.string.qrCancelYes: StringResource get() = CommonMainString0.qrCancelYes
val Res.string.qr_cancel_yes: StringResource get() = CommonMainString0.qrCancelYes
val Res.string.qrCompletePaymentTitle: StringResource get() = CommonMainString0.qrCompletePaymentTitle
val Res.string.qr_complete_payment_title: StringResource get() = CommonMainString0.qrCompletePaymentTitle
val Res.string.qrDownloadButton: StringResource get() = CommonMainString0.qrDownloadButton
val Res.string.qr_download_button: StringResource get() = CommonMainString0.qrDownloadButton
val Res.string.qrDownloadSuccessToast: StringResource get() = CommonMainString0.qrDownloadSuccessToast
val Res.string.qr_download_success_toast: StringResource get() = CommonMainString0.qrDownloadSuccessToast
val Res.string.qrExpired: StringResource get() = CommonMainString0.qrExpired
val Res.string.qr_expired: StringResource get() = CommonMainString0.qrExpired
val Res.string.qrExpiresInLabel: StringResource get() = CommonMainString0.qrExpiresInLabel
val Res.string.qr_expires_in_label: StringResource get() = CommonMainString0.qrExpiresInLabel
val Res.string.qrInstructionText: StringResource get() = CommonMainString0.qrInstructionText
val Res.string.qr_instruction_text: StringResource get() = CommonMainString0.qrInstructionText
val Res.string.qrPaymentAmountLabel: StringResource get() = CommonMainString0.qrPaymentAmountLabel
val Res.string.qr_payment_amount_label: StringResource get() = CommonMainString0.qrPaymentAmountLabel
val Res.string.qrPermissionCancel: StringResource get() = CommonMainString0.qrPermissionCancel
val Res.string.qr_permission_cancel: StringResource get() = CommonMainString0.qrPermissionCancel
val Res.string.qrPermissionOpenSettings: StringResource get() = CommonMainString0.qrPermissionOpenSettings
val Res.string.qr_permission_open_settings: StringResource get() = CommonMainString0.qrPermissionOpenSettings
val Res.string.qrPermissionSettingsBody: StringResource get() = CommonMainString0.qrPermissionSettingsBody
val Res.string.qr_permission_settings_body: StringResource get() = CommonMainString0.qrPermissionSettingsBody
val Res.string.qrPermissionSettingsTitle: StringResource get() = CommonMainString0.qrPermissionSettingsTitle
val Res.string.qr_permission_settings_title: StringResource get() = CommonMainString0.qrPermissionSettingsTitle
val Res.string.qrSaveFailed: StringResource get() = CommonMainString0.qrSaveFailed
val Res.string.qr_save_failed: StringResource get() = CommonMainString0.qrSaveFailed
val Res.string.qrStatusCheckLink: StringResource get() = CommonMainString0.qrStatusCheckLink
val Res.string.qr_status_check_link: StringResource get() = CommonMainString0.qrStatusCheckLink
val Res.string.qrStatusCheckText: StringResource get() = CommonMainString0.qrStatusCheckText
val Res.string.qr_status_check_text: StringResource get() = CommonMainString0.qrStatusCheckText
val Res.string.serverNotReachableMsg: StringResource get() = CommonMainString0.serverNotReachableMsg
val Res.string.server_not_reachable_msg: StringResource get() = CommonMainString0.serverNotReachableMsg
val Res.string.somethingWentWrongMsg: StringResource get() = CommonMainString0.somethingWentWrongMsg
val Res.string.something_went_wrong_msg: StringResource get() = CommonMainString0.somethingWentWrongMsg
/**
 * Unlike the other pairs, these two read MoreStrings, whose handle comes from StringResources in
 * this file.
 */
val Res.string.qrPaymentStatusUnconfirmed: StringResource get() = MoreStrings.qrPaymentStatusUnconfirmed
val Res.string.qr_payment_status_unconfirmed: StringResource get() = MoreStrings.qrPaymentStatusUnconfirmed
/**
 * Reuses the cancel_failed handle, so code asking for qr_cancel_failed gets that same resource
 * rather than a key of its own.
 */
val Res.string.qr_cancel_failed: StringResource get() = CommonMainString0.cancelFailed

/**
 * Each image handle is built once on first read and then reused. The name becomes the id suffix
 * and, with .png added, the file under drawable/.
 */
internal object DrawableResources {
    val successCheck: DrawableResource by lazy { drawableItem("successCheck", "successCheck.png") }
    val qrisLogo: DrawableResource by lazy { drawableItem("qrisLogo", "qrisLogo.png") }
    val promptPayLogo: DrawableResource by lazy { drawableItem("promptPayLogo", "promptPayLogo.png") }

    /**
     * Returns the same instance as the extension property, because that property reads the lazy
     * field above.
     */
    fun getQrisLogo(scope: Res.drawable): DrawableResource = scope.qrisLogo
    fun getPromptPayLogo(scope: Res.drawable): DrawableResource = scope.promptPayLogo
}

val Res.drawable.successCheck: DrawableResource get() = DrawableResources.successCheck
val Res.drawable.qrisLogo: DrawableResource get() = DrawableResources.qrisLogo
val Res.drawable.promptPayLogo: DrawableResource get() = DrawableResources.promptPayLogo
