/*
 * Describes what an error dialog shows. Each case carries string resource ids, which take
 * precedence, or literal title and message text. Unset resources are null and unset text is empty.
 */
package com.weldaza.fma.core.compose

import androidx.annotation.StringRes

import com.weldaza.yogasenses.R

sealed class DialogType(
    @StringRes val titleRes: Int? = null,
    @StringRes val messageRes: Int? = null,
    val title: String = "",
    val message: String = "",
) {
    object NetworkErrorType : DialogType(
        titleRes = R.string.dialog_error_title,
        messageRes = R.string.network_operation_error
    )
    object GenericErrorType : DialogType(
        titleRes = R.string.dialog_error_title,
        messageRes = R.string.generic_error_message
    )
    class CustomMessageType(message: String) : DialogType(
        titleRes = R.string.dialog_error_title,
        message = message
    )
    /**
     * No title resource is passed here, so the literal title is shown instead.
     */
    class CustomTitleMessageType(title: String, message: String) : DialogType(
        title = title,
        message = message
    )
}
