package com.weldaza.fma.views.widgets.custom

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.LinearLayoutCompat

/** The app's LinearLayoutCompat (dividers between rows), used for option lists and credit rows. */
class MBLinearLayoutCompat @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayoutCompat(context, attrs)
