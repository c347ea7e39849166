@file:JvmName("NavigationBarInsetsUtils")

package com.weldaza.fma.core.compose.utils

import android.view.View

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

fun setNavigationBarInsetsListener(rootView: View) {
    ViewCompat.setOnApplyWindowInsetsListener(rootView) { v, insets ->
        // Apply navigation bar insets to the root view
        val navigationBarInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
        // Overwrites any padding the root view had on each dispatch, so it follows inset changes
        // but keeps none of its own.
        v.setPadding(
            navigationBarInsets.left,
            navigationBarInsets.top,
            navigationBarInsets.right,
            navigationBarInsets.bottom
        )
        insets // Return the insets to continue propagating them
    }
}
