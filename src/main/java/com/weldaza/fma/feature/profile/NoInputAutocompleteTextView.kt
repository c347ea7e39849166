/*
 * A pick-only Material dropdown field: typing is disabled, and gaining focus hides the keyboard
 * and opens the list. Its own focus listener is kept whenever a caller sets another.
 */
package com.weldaza.fma.feature.profile

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import com.weldaza.fma.feature.common.view.hideKeyboard
import com.weldaza.yogasenses.R
import com.google.android.material.textfield.MaterialAutoCompleteTextView

class NoInputAutocompleteTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.autoCompleteTextViewStyle
) : MaterialAutoCompleteTextView(context, attrs, defStyleAttr) {

    /**
     * Reacts only to gaining focus; losing focus does nothing.
     */
    private val _focusChangeListener = OnFocusChangeListener { _, visible ->
        if (visible) {
            this@NoInputAutocompleteTextView.hideKeyboard()
            showDropDown()
        }
    }

    init {
        super.setOnFocusChangeListener(_focusChangeListener)
    }

    override fun setInputType(type: Int) {
        // Ignores the requested type, so the field never accepts typed input even when XML or code
        // sets one.
        super.setInputType(InputType.TYPE_NULL)
    }

    override fun setOnFocusChangeListener(l: OnFocusChangeListener?) {
        if (l == null) {
            // Clearing the listener restores the built-in one instead of removing the dropdown
            // behaviour.
            super.setOnFocusChangeListener(_focusChangeListener)
        } else {
            super.setOnFocusChangeListener { v, hasFocus ->
                l.onFocusChange(v, hasFocus)
                // The caller's listener runs first, then the built-in one.
                _focusChangeListener.onFocusChange(v, hasFocus)
            }
        }
    }

    /**
     * Always filters, so the dropdown shows even without typed text.
     */
    override fun enoughToFilter(): Boolean {
        return true
    }
}
