package mapper

import com.weldaza.fma.feature.performancemetrics.presentation.GraphFilter
import com.weldaza.fma.feature.profile.presentation.metrics.PerformanceMetricsGraphType
import metrics.ClassActivityMetricsState
import metrics.TimeInZonesGraph
import metrics.ZoneLineGraph
import metrics.cadenceZoneBounds
import metrics.heartRateZoneBounds
import metrics.timeInZones
import metrics.timeInZonesChart
import metrics.zoneLineChart
import model.PerformanceMetricsDetails

/**
 * The charts of one class for each graph filter: cadence samples against the cadence zones for RPM,
 * the recorded time in each heart-rate zone and the heart-rate samples against those zones for BPM.
 */
fun PerformanceMetricsDetails.toMetricsByFilter(): Map<GraphFilter, ClassActivityMetricsState> = mapOf(
    GraphFilter.RPM to chartsOf(PerformanceMetricsGraphType.RPM, stats.cadenceSamples, info.cadenceZoneBounds()),
    GraphFilter.BPM to info.heartRateZoneBounds().let { bounds ->
        chartsOf(PerformanceMetricsGraphType.BPM, stats.heartRateSamples, bounds, stats.heartRateZoneSeconds.take(bounds.size))
    },
)

private fun chartsOf(
    graphType: PerformanceMetricsGraphType,
    samples: List<Int>,
    bounds: List<Float>,
    zoneSeconds: List<Long> = timeInZones(samples, bounds),
) = ClassActivityMetricsState(
    leftGraph = TimeInZonesGraph(timeInZonesChart(graphType, zoneSeconds, bounds)),
    rightGraph = ZoneLineGraph(zoneLineChart(graphType, samples, bounds)),
)
