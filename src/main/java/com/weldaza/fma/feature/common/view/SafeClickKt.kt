package com.weldaza.fma.feature.common.view

import android.view.View

/**
 * Runs [action] on a click, debounced through [DebouncedClickListener]: after one click, further
 * clicks on any such view are ignored for a second.
 */
fun View.setOnSafeClickListener(action: (View) -> Unit) {
    setOnClickListener(object : DebouncedClickListener() {
        override fun onDebouncedClick(v: View) = action(v)
    })
}
