package com.weldaza.fma.util

import android.content.res.ColorStateList
import android.widget.Button
import androidx.annotation.ColorInt
import androidx.core.view.ViewCompat

/** Fills the button with [color] (its background tint), keeping its shape and ripple. */
fun Button.setButtonColor(@ColorInt color: Int) {
    ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(color))
}
