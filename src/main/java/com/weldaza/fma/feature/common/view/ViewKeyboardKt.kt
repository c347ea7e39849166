package com.weldaza.fma.feature.common.view

import android.view.View
import com.weldaza.fma.util.KeyboardUtils

/** Hides the soft keyboard from this view's window. */
fun View.hideKeyboard() = KeyboardUtils.hideKeyboard(context, this)
