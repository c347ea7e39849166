/*
 * Fills a bar chart view with the time spent in each zone, one bar per zone, from a BarChartData
 * value. render inflates a fresh binding into the container and sets the title and unit headers.
 * It then either shows the empty state or calls bindChart. bindChart turns seconds into whole
 * minutes per bar and derives a label for each zone from neighbouring zone bounds. Those labels
 * feed the x axis, the marker and the accessibility description, and the y-axis top is rounded up
 * so the five forced labels fall on whole minutes.
 */
package com.weldaza.fma.feature.performancemetrics.presentation

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import chartdata.BarChartData
import com.weldaza.fma.feature.performancemetrics.presentation.chartmarker.BpmBarChartMarker
import com.weldaza.fma.feature.performancemetrics.presentation.chartmarker.RpmBarChartMarker
import com.weldaza.fma.feature.profile.presentation.metrics.PerformanceMetricsGraphType
import com.weldaza.yogasenses.R
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import app.binding.PerformanceMetricsBarChartBinding
import app.date.formatClock
import com.github.mikephil.charting.data.BarDataSet
import java.util.concurrent.TimeUnit
import kotlin.math.ceil

class TimeInZonesBinder : ChartPresenter<BarChartData> {

    /**
     * Replaced on every render call; the helpers below act on the most recently inflated view.
     */
    private var binding: PerformanceMetricsBarChartBinding? = null

    /**
     * Returns how much has to be added to reach the next multiple of divisor.
     *
     * @param divisor
     * @return Long
     */
    private fun Long.distanceToNextMultiple(divisor: Long): Long {
        // Examples with divisor 60: 125 gives 55, 120 gives 0, and -5 gives 5, which reaches 0.
        val remainder = this % divisor

        // floor modulo: moves a remainder with the wrong sign over to the divisor's sign
        val adjusted = remainder + (divisor and (((remainder xor divisor) and (remainder or -remainder)) shr 63))
        // Already on a multiple, so nothing needs to be added.
        if (
            adjusted == 0L
        ) {
            return adjusted
        }
        return divisor - adjusted
    }

    override fun render(container: ViewGroup, chartData: BarChartData) {
        val context = container.context
        // A new view is inflated and added on each call; views from earlier calls stay in the
        // container.
        binding = PerformanceMetricsBarChartBinding.inflate(LayoutInflater.from(container.context))
        container.addView(binding?.root)

        binding?.timeInZones?.text = chartData.title ?: context.getString(R.string.time_in_zones)
        binding?.rpmHeader?.apply {
            text = context.getString(chartData.unitLabelRes)
            contentDescription = context.getString(chartData.unitLabelDescriptionRes)
        }
        binding?.rpmLabel?.apply {
            text = context.getString(chartData.unitLabelRes)
            contentDescription = context.getString(chartData.unitLabelDescriptionRes)
        }
        if (chartData.isEmpty) {
            showEmptyState(chartData)
        } else {
            bindChart(context, chartData)
        }
    }

    private fun bindChart(context: Context, metricsData: BarChartData) {
        binding?.apply {
            emptyViewGroup.visibility = View.GONE
            contentGroup.visibility = View.VISIBLE
        }

        // A leading -1 makes the first zone's label start at 0 once 1 is added to its lower bound.
        val ranges = metricsData.zoneBounds.let { labels ->
            ArrayList<Float>().also { list ->
                list.add(-1f)
                list.addAll(labels)
            }
        }

        val labels = HashMap<Int, String>()
        val rootDescription = StringBuilder(context.getString(metricsData.descriptionRes))
        val entries = metricsData
            .timeInZoneSeconds
            .mapIndexed { i, timeInZoneSeconds ->
                val timeInZoneMinutes = TimeUnit.SECONDS.toMinutes(timeInZoneSeconds)
                // Seconds are truncated to whole minutes, so 90 seconds shows as 1.
                val entry = BarEntry(
                    i.toFloat(),
                    timeInZoneMinutes.toFloat()
                )
                // Example: zoneBounds 100, 120, 140 give labels 0-100, 101-120 and 121-140; bar i
                // reads bound i+1, so timeInZoneSeconds must not have more items than zoneBounds.
                val zoneLabel = "${ranges[i].toInt() + 1}-${ranges[i + 1].toInt()}"
                rootDescription.append(context.getString(metricsData.zoneDescriptionRes, zoneLabel, timeInZoneMinutes))
                labels[i] = zoneLabel
                entry
            }
        val chartDataSet = BarDataSet(entries, "")
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        chartDataSet.setColors(metricsData.zoneColors.map { Color.parseColor(it) })
        chartDataSet.setHighLightAlpha(0)

        val groupedData = GroupedBarData(chartDataSet).apply {
            setDrawValues(false)
            setBarWidth(0.33f)
            groupBars(0f, 0.08f, 0.59f)
        }

        /**
         * ValueFormatter to display labels based off the zone
         * @property labels HashMap<Int, String>
         */
        class MappedLabelFormatter(private val labels: HashMap<Int, String>) : ValueFormatter() {
            /**
             * Maps a bar's x index to its zone label; any other value falls back to the default
             * formatting.
             */
            override fun getFormattedValue(value: Float): String = if (labels.containsKey(value.toInt())) {
                labels[value.toInt()] ?: super.getFormattedValue(value)
            } else {
                super.getFormattedValue(value)
            }
        }

        /**
         * ValueFormatter to display the duration based off the return value in minutes
         */
        class DurationAxisFormatter : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                // Rounds fractional minute values up before formatting.
                val clockStart = ceil(value.toDouble()).toLong()
                return formatClock(clockStart)
            }
        }

        val axisFormatter = DurationAxisFormatter()
        binding?.barChart?.apply {
            setData(groupedData)
            xAxis.apply {
                setLabelCount(6, true)
                setAxisMinimum(0f)
                // Equals the number of zone bounds, one slot per zone.
                setAxisMaximum(ranges.size - 1f)

                setPosition(XAxis.XAxisPosition.BOTTOM)
                setDrawGridLines(true)
                enableGridDashedLine(30f, 25f, 1f)
                setCenterAxisLabels(true)
                setGranularity(1f)
                setGranularityEnabled(true)
                setValueFormatter(MappedLabelFormatter(labels))
            }
            axisLeft.apply {
                setDrawGridLines(false)

                setLabelCount(5, true)
                setAxisMinimum(0f)
                // maxOf throws on an empty list, so this path needs at least one zone value.
                setAxisMaximum(
                    metricsData.timeInZoneSeconds.maxOf { it }.let { maxSeconds ->
                        val maxMin = TimeUnit.SECONDS.toMinutes(
                            maxSeconds + maxSeconds.distanceToNextMultiple(60)
                        )
                        // Example: 250 s rounds up to 300 s, which is 5 min, then up to 8, so the
                        // five labels read 0, 2, 4, 6 and 8 minutes.
                        maxMin + maxMin.distanceToNextMultiple(4)
                    }.toFloat()
                )
                setValueFormatter(axisFormatter)
            }
            axisRight.setEnabled(false)

            description?.setEnabled(false)
            legend?.setEnabled(false)
            setMaxHighlightDistance(30f)
            setScaleEnabled(false)
            setPinchZoom(false)
            setDoubleTapToZoomEnabled(false)

            setLayerType(1, null)
            setDrawMarkers(true)
            setMarker(
                when (metricsData.graphType) {
                    PerformanceMetricsGraphType.RPM -> RpmBarChartMarker(
                        context,
                        R.layout.view_custom_chart_marker,
                        labels
                    )
                    else -> BpmBarChartMarker(context, R.layout.view_custom_chart_marker, labels)
                }
            )
            animateX(750)
            // Holds the base description followed by one entry per zone, appended while the bars
            // were built.
            contentDescription = rootDescription.toString()
            invalidate()
        }
    }

    private fun showEmptyState(metricsData: BarChartData) {
        binding?.apply {
            emptyViewGroup.visibility = View.VISIBLE
            contentGroup.visibility = View.GONE
            heartRateGraphic.setImageResource(metricsData.emptyImageRes)
        }
    }

    companion object
}
