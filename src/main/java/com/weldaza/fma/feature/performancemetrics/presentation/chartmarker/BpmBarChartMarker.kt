/*
 * Fills the bar chart marker: the bar's x index is looked up in markerDisplayData for the rate
 * text, and its y value is shown as a clock duration. A null entry gives a null rate and a
 * duration of 0. super.refreshContent then measures and lays out the marker around the new text.
 */
package com.weldaza.fma.feature.performancemetrics.presentation.chartmarker

import android.content.Context
import android.widget.TextView
import com.weldaza.yogasenses.R
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import app.date.formatClock

class BpmBarChartMarker(
    context: Context,
    layoutId: Int,
    private val markerDisplayData: Map<Int, String>
) : CustomChartMarker(context, layoutId) {

    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        val rate = markerDisplayData[e?.x?.toInt()]
        findViewById<TextView>(R.id.rate).text = context.getString(R.string.bpm_bar_rate, rate)
        val duration = formatClock((e?.y ?: 0f).toLong())

        findViewById<TextView>(R.id.duration).text = context.getString(R.string.duration, duration)

        super.refreshContent(e, highlight)
    }
}
