package com.weldaza.fma.feature.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view that tells a listener before its text is replaced (with the old and the new text),
 * and reports taps on the text.
 */
class ReplaceableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle,
) : AppCompatTextView(context, attrs, defStyleAttr) {

    // Null while the TextView constructor sets the initial text, so that text is not reported.
    private var beforeTextReplaced: ((old: CharSequence?, new: CharSequence?) -> Unit)? = null

    /** [action] runs before each later setText, while the old text is still shown. */
    fun doBeforeTextReplaced(action: (old: CharSequence?, new: CharSequence?) -> Unit) {
        beforeTextReplaced = action
    }

    fun setOnTapListener(listener: (View) -> Unit) {
        setOnClickListener(listener)
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        beforeTextReplaced?.invoke(this.text, text)
        super.setText(text, type)
    }
}
