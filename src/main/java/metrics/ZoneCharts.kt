package metrics

import androidx.annotation.StringRes
import chartdata.BarChartData
import com.weldaza.fma.feature.profile.presentation.metrics.PerformanceMetricsGraphType
import com.weldaza.yogasenses.R
import model.Info

/** Seconds one sample stands for: the services send one sample per minute of class. */
private const val SAMPLE_SECONDS = 60L

/** Zone colours from the lowest zone up. */
private val ZONE_COLORS = listOf("#9E9E9E", "#2196F3", "#4CAF50", "#FFC107", "#FF9800", "#F44336")

/** Upper bounds of the heart-rate zones of these settings, lowest first; unset zones are left out. */
fun Info.heartRateZoneBounds(): List<Float> =
    listOfNotNull(
        zoneOneThreshold, zoneTwoThreshold, zoneThreeThreshold,
        zoneFourThreshold, zoneFiveThreshold, zoneSixThreshold
    ).map { it.toFloat() }

/** Upper bounds of the cadence zones of these settings, lowest first; unset zones are left out. */
fun Info.cadenceZoneBounds(): List<Float> =
    listOfNotNull(powerZoneOneThreshold, powerZoneTwoThreshold, powerZoneThreeThreshold).map { it.toFloat() }

/**
 * Seconds spent in each zone. A sample counts in the first zone whose upper bound it does not pass;
 * samples above the last bound count in the last zone. No bounds or no samples give an empty list.
 */
fun timeInZones(samples: List<Int>, bounds: List<Float>): List<Long> {
    if (bounds.isEmpty() || samples.isEmpty()) return emptyList()
    val seconds = LongArray(bounds.size)
    samples.forEach { sample ->
        val zone = bounds.indexOfFirst { sample <= it }.takeIf { it >= 0 } ?: bounds.lastIndex
        seconds[zone] += SAMPLE_SECONDS
    }
    return seconds.toList()
}

/** The time-in-zones bar chart; it is flagged invisible when it has nothing to show. */
fun timeInZonesChart(
    graphType: PerformanceMetricsGraphType,
    timeInZoneSeconds: List<Long>,
    bounds: List<Float>,
): BarChartData = BarChartData(
    graphType = graphType,
    timeInZoneSeconds = timeInZoneSeconds,
    zoneBounds = bounds,
    zoneColors = ZONE_COLORS.take(bounds.size),
    unitLabelRes = unitLabelRes(graphType),
    unitLabelDescriptionRes = unitLabelDescriptionRes(graphType),
    descriptionRes = R.string.time_in_zones,
    zoneDescriptionRes = R.string.time_in_zone_description,
    emptyImageRes = R.drawable.ic_bar_chart,
    isVisible = timeInZoneSeconds.isEmpty(),
)

/** The samples of a class as a line coloured by zone; the bands run from 0 up through the bounds. */
fun zoneLineChart(
    graphType: PerformanceMetricsGraphType,
    samples: List<Int>,
    bounds: List<Float>,
): ClassChartMetrics = ClassChartMetrics(
    graphType = graphType,
    values = samples,
    zoneThresholds = if (bounds.isEmpty()) emptyList() else listOf(0f) + bounds,
    zoneColors = ZONE_COLORS.take(bounds.size),
    unitLabelRes = unitLabelRes(graphType),
    unitLabelDescriptionRes = unitLabelDescriptionRes(graphType),
    descriptionRes =
        if (graphType == PerformanceMetricsGraphType.RPM) R.string.rpm_line_description else R.string.bpm_line_description,
    descriptionPrimaryValue = (if (samples.isEmpty()) 0 else samples.average().toInt()).toString(),
    descriptionSecondaryValue = (samples.maxOrNull() ?: 0).toString(),
)

@StringRes
private fun unitLabelRes(graphType: PerformanceMetricsGraphType): Int =
    if (graphType == PerformanceMetricsGraphType.RPM) R.string.rpm_label else R.string.bpm

@StringRes
private fun unitLabelDescriptionRes(graphType: PerformanceMetricsGraphType): Int =
    if (graphType == PerformanceMetricsGraphType.RPM) R.string.rpm_label_description else R.string.bpm_label_description
