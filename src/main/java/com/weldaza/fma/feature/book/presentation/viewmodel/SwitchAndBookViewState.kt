/*
 * Every text defaults to a string resource wrapped in UiText, so it is resolved when displayed.
 * The body default is a placeholder resource, and the negative button uses the platform's cancel
 * string.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import com.weldaza.fma.core.compose.utils.UiText
import com.weldaza.yogasenses.R

data class SwitchAndBookViewState(
    val headerText: UiText = UiText.StringResource(R.string.book_different_location_header),
    val bodyText: UiText = UiText.StringResource(R.string.book_different_location_message_placeholder),
    val positiveButtonText: UiText = UiText.StringResource(R.string.book_different_location_positive_button),
    val negativeButtonText: UiText = UiText.StringResource(android.R.string.cancel),
)
