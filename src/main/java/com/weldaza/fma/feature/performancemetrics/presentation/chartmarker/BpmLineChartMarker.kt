/*
 * Fills the marker for BPM line charts, the reverse of the bar markers: y is the rate, truncated
 * to an Int, and x, the sample index, is formatted as a clock duration, falling back to 0 for a
 * null entry. The AttributeSet and style parameters are accepted but not passed on; only context
 * and layoutId reach the base class. Text is set before super.refreshContent so the measured size
 * fits it.
 */
package com.weldaza.fma.feature.performancemetrics.presentation.chartmarker

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes
import com.weldaza.yogasenses.R
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import app.date.formatClock

class BpmLineChartMarker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0,
    @StyleRes defStyleRes: Int = 0,
    @LayoutRes layoutId: Int
) : CustomChartMarker(context, layoutId) {

    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        findViewById<TextView>(R.id.rate).text = context.getString(R.string.bpm_rate, e?.y?.toInt())
        val duration = formatClock(e?.x?.toLong() ?: 0)

        findViewById<TextView>(R.id.duration).text = context.getString(R.string.duration, duration)

        super.refreshContent(e, highlight)
    }
}
