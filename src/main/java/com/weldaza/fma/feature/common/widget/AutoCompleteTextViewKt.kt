package com.weldaza.fma.feature.common.widget

import android.view.View
import android.widget.AdapterView
import android.widget.AutoCompleteTextView

fun AutoCompleteTextView.setItemClickAction(
        action: (view: AutoCompleteTextView, position: Int) -> Unit
) {
    // Only the position is passed on; the adapter view, row view and id are dropped.
    onItemClickListener = AdapterView.OnItemClickListener { adapterView: AdapterView<*>?, view: View?, position: Int, id: Long ->
        action(this, position)
    }
}

/**
 * Verifies the current text against any potential value change on [performValidation].
 * If a change in the text is verified after the validation this means that [performValidation] executed some
 * kind of formatting rule and the final value changed.
 * When detecting a change on [performValidation], [afterFixApplied] is posted to the view's message queue.
 */
fun AutoCompleteTextView.validateAndNotifyChange(afterFixApplied: () -> Unit) {
    val previous = text?.toString()

    performValidation()

    // Texts are compared as strings. Posting runs the callback after the current validation pass
    // finishes.
    if (previous != text?.toString()) post { afterFixApplied() }
}

/**
 * Posts a validation to the view's message queue; it only runs if the view is not focused at that time.
 */
fun AutoCompleteTextView.postValidation(afterFixApplied: () -> Unit = { }) {
    post {
        // Focus is checked when the block runs, not when it is posted, so a field refocused in
        // between is skipped.
        if (!isFocused) validateAndNotifyChange(afterFixApplied)
    }
}
