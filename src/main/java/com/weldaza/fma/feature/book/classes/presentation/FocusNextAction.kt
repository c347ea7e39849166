/*
 * Moves focus from the current element to the next one in focus order whenever a keyboard action
 * calls it.
 */
package com.weldaza.fma.feature.book.classes.presentation

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager

internal class FocusNextAction(
    private val focusManager: FocusManager,
) {

    fun moveFocusNext(keyboardActionScope: KeyboardActionScope) {
        focusManager.moveFocus(FocusDirection.Next)
    }
}
