/*
 * Setters that do nothing when the TextView or View is null.
 */
package com.weldaza.fma.util

import android.view.View
import android.widget.TextView

fun TextView?.setTextSafely(text: String) {
    this?.let {
        it.text = text
    }
}

fun View?.setVisibilitySafely(visibility:Int) {
    this?.let {
        it.visibility = visibility
    }
}
