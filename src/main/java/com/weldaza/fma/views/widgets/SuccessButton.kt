package com.weldaza.fma.views.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import com.weldaza.yogasenses.R

/** The screens' main call to action (buy, next, agree): a button in the success colour. */
class SuccessButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatButton(context, attrs) {
    init {
        setBackgroundColor(ContextCompat.getColor(context, R.color.successAction))
        setTextColor(ContextCompat.getColor(context, android.R.color.white))
    }
}
