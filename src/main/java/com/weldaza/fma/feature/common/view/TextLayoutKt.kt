package com.weldaza.fma.feature.common.view

import android.text.Layout
import android.text.StaticLayout
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.text.PrecomputedTextCompat
import androidx.core.view.doOnLayout
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/** True when any line of the current layout is cut with an ellipsis; false before the first layout. */
fun TextView.isEllipsized(): Boolean = layout?.hasEllipsis() ?: false

fun Layout.hasEllipsis(): Boolean = (0 until lineCount).any { getEllipsisCount(it) > 0 }

/** Returns once this view has been laid out (at once when it already is). */
suspend fun View.awaitLayout() {
    if (isLaidOut && !isLayoutRequested) return
    suspendCancellableCoroutine { continuation -> doOnLayout { continuation.resume(Unit) } }
}

/**
 * Lays [text] out as this text view would with at most [maxLines] lines, ellipsizing the last one,
 * so a caller can tell whether a text fits before it is shown.
 */
fun TextView.computeTextLayout(text: PrecomputedTextCompat, maxLines: Int): Layout {
    val width = (width - compoundPaddingLeft - compoundPaddingRight).coerceAtLeast(0)
    return StaticLayout.Builder.obtain(text, 0, text.length, paint, width)
        .setMaxLines(maxLines)
        .setEllipsize(TextUtils.TruncateAt.END)
        .setLineSpacing(lineSpacingExtra, lineSpacingMultiplier)
        .setIncludePad(includeFontPadding)
        .build()
}

/** Makes the view at least [size] pixels wide and high, so it stays easy to tap. */
fun View.setMinTouchArea(size: Int) {
    minimumWidth = size
    minimumHeight = size
}
