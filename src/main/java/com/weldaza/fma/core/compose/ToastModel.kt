package com.weldaza.fma.core.compose

import com.weldaza.fma.core.compose.utils.UiText

/**
 * Model for displaying toast notifications.
 *
 * @property message The message to display in the toast.
 * @property options Style options for the toast.
 */
data class ToastModel(
    val message: UiText,
    val options: ErrorStyle,
)
