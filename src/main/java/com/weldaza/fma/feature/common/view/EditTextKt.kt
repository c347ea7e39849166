package com.weldaza.fma.feature.common.view

import android.text.TextWatcher
import android.widget.EditText

/**
 * Sets [text] on this [EditText] without notifying the given [textWatcher].
 *
 * @see runWithoutTextWatcher
 */
fun EditText.setTextWithoutWatcher(textWatcher: TextWatcher, text: String?) =
    runWithoutTextWatcher(textWatcher) { setText(text) }

/**
 * Runs the given [action] without calling the given [textWatcher].
 * Nothing is done while this field is the target of the input method.
 */
fun EditText.runWithoutTextWatcher(textWatcher: TextWatcher, action: EditText.() -> Unit) {
    // While the field is the input method target, action never runs. If action throws, the watcher
    // stays removed.
    if (!isInputMethodTarget) {
        removeTextChangedListener(textWatcher)
        action()
        addTextChangedListener(textWatcher)
    }
}
