/*
 * Fills a container with a line chart of one metric value per sample, split into colored zones by
 * thresholds. render inflates the chart layout, adds it to the container and sets the header
 * texts, then either shows a no-data message or calls populateChart. populateChart builds one data
 * set, sizes both axes, loads thresholds and zone colors into the chart's CustomLineChartRenderer,
 * picks a BPM or RPM marker and starts the x animation. The class holds no state; everything lives
 * on the inflated views.
 */
package com.weldaza.fma.feature.performancemetrics.presentation

import android.graphics.Color
import android.util.Range
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.weldaza.fma.feature.profile.presentation.metrics.PerformanceMetricsGraphType
import com.weldaza.yogasenses.R
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import app.binding.PerformanceMetricsLineChartBinding
import app.date.formatClock
import com.weldaza.fma.feature.performancemetrics.presentation.chartmarker.BpmLineChartMarker
import com.weldaza.fma.feature.performancemetrics.presentation.chartmarker.RpmLineChartMarker
import metrics.ClassChartMetrics
import kotlin.math.ceil
import kotlin.math.floor

class PerformanceMetricsChartRenderer : ChartPresenter<ClassChartMetrics> {
    override fun render(container: ViewGroup, chartData: ClassChartMetrics) {
        val context = container.context
        // Inflated without a parent and attached by hand, so each call adds a new chart view to
        // the container.
        val binding = PerformanceMetricsLineChartBinding.inflate(LayoutInflater.from(context))
        container.addView(binding.root)
        binding.timeInZones.text = context.getString(R.string.time_in_zones)
        binding.bpmLabel.apply {
            text = context.getString(chartData.unitLabelRes)
            contentDescription = context.getString(chartData.unitLabelDescriptionRes)
        }
        binding.bpmHeader.apply {
            text = context.getString(chartData.unitLabelRes)
            contentDescription = context.getString(chartData.unitLabelDescriptionRes)
        }
        // Headers are set before this check so they show even with no data; an empty chart gets
        // only the no-data text.
        if (chartData.isEmpty) {
            binding.lineChart.apply {
                setNoDataText(context.getString(R.string.no_data_available_yet_label))
                setNoDataTextColor(Color.BLACK)
            }
            return
        }
        populateChart(chartData, binding)
    }

    private fun populateChart(metricsData: ClassChartMetrics, binding: PerformanceMetricsLineChartBinding) {
        val values = metricsData.values
        val entries = mutableListOf<Entry>()
        // A value's index becomes its x, so values 120, 130 give entries (0,120) and (1,130).
        values.forEachIndexed { index, value ->
            entries.add(Entry(index.toFloat(), value.toFloat()))
        }
        val lineDataSet = LineDataSet(entries, "").apply {
            lineWidth = 2f
            circleRadius = 3f
            circleHoleRadius = 1.5f
            setDrawValues(false)
            setDrawCircles(false)
        }
        val dataSets: ArrayList<ILineDataSet> = ArrayList()
        dataSets.add(lineDataSet)

        binding.lineChart.apply {
            data = LineData(dataSets)
            xAxis.apply {
                position = XAxis.XAxisPosition.BOTTOM
                setDrawLabels(true)
                enableGridDashedLine(30f, 25f, 1f)
                isGranularityEnabled = true
                granularity = 3f
                axisMinimum = 0f
                // The axis runs from 0 to the last index rounded up to a multiple of 3, matching
                // the granularity: 11 entries give range 10, 10 % 3 is 1, so the maximum is (3 +
                // 1) * 3 = 12; 10 entries give 9, kept as is.
                val range = entries.size.toFloat() - 1
                axisMaximum = if (range % 3f > 0) (floor(range / 3f) + 1) * 3f else range
                valueFormatter = WholeNumberValueFormatter()
            }
            axisLeft.apply {
                // Label count is forced to the number of thresholds; resetAxisMinimum leaves an
                // automatic minimum when the list is empty, as the block below then sets none.
                setLabelCount(metricsData.zoneThresholds.size, true)
                resetAxisMinimum()
                isGranularityEnabled = true
                metricsData.zoneThresholds.run {
                    if (isNotEmpty()) {
                        // Labels step by the second threshold, so this branch needs at least two
                        // thresholds.
                        granularity = get(1)
                        axisMinimum = 0f
                        val floatValue = get(size - 1)
                        // The top is the larger of the highest threshold and the largest value.
                        // Thresholds ending at 180 with a largest value of 190
                        // give 190.
                        axisMaximum = metricsData.values.maxOfOrNull { it.toFloat() }?.run {
                            if (floatValue > this) floatValue else this
                        } ?: floatValue
                        setLabelCount(metricsData.zoneThresholds.size, true)
                    }
                }
            }
            axisLeft.setDrawLabels(false)
            axisRight.isEnabled = false
            (renderer as CustomLineChartRenderer).thresholds.clear()
            (renderer as CustomLineChartRenderer).thresholds.addAll(metricsData.zoneThresholds)
            (renderer as CustomLineChartRenderer).colorRanges.clear()

            // Define color ranges based on thresholds
            val colorRanges = HashMap<Range<Float>, Int>()

            // The renderer's lists were cleared above so a repeat render starts fresh; the cast
            // requires the layout's chart to use CustomLineChartRenderer. Each pair of adjacent
            // thresholds maps to the color at the lower index, and the top band is extended to
            // Float.MAX_VALUE with that same color: thresholds 0, 100, 140 with colors A, B give
            // [0,100] A, [100,140] B and [140,max] B. zoneColors needs at least one entry fewer
            // than zoneThresholds.
            for (i in 0 until metricsData.zoneThresholds.size - 1) {
                colorRanges[Range(metricsData.zoneThresholds[i], metricsData.zoneThresholds[i + 1])] =
                    Color.parseColor(metricsData.zoneColors[i])
                if (i == metricsData.zoneThresholds.size - 2) {
                    colorRanges[Range(
                        metricsData.zoneThresholds[i + 1],
                        Float.MAX_VALUE
                    )] = Color.parseColor(metricsData.zoneColors[i])
                }
            }
            (renderer as CustomLineChartRenderer).setColorRanges(colorRanges)

            description.isEnabled = false
            setDrawGridBackground(false)
            setPinchZoom(false)
            setScaleEnabled(false)
            legend.isEnabled = false
            maxHighlightDistance = 30f
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            val markerContext = binding.root.context
                // BPM graphs get the BPM marker; every other graph type gets the RPM marker.
                marker = if (metricsData.graphType == PerformanceMetricsGraphType.BPM) {
                    BpmLineChartMarker(markerContext, layoutId = R.layout.view_custom_chart_marker)
                } else {
                    RpmLineChartMarker(markerContext, layoutId = R.layout.view_custom_chart_marker)
                }
            setVisibleXRangeMaximum(15f)
            animateX(750)
            contentDescription = context?.getString(
                metricsData.descriptionRes,
                metricsData.descriptionPrimaryValue,
                metricsData.descriptionSecondaryValue,
            )
            invalidate()
        }
    }

    /**
     * Shows an x index as a clock string, rounding up first, so an axis value of 2.1 is formatted
     * as 3.
     */
    class WholeNumberValueFormatter : ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            return formatClock(ceil(value).toLong())
        }
    }
}
