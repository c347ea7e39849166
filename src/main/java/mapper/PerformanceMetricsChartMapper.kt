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
 * heart-rate samples against the heart-rate zones for BPM.
 */
fun PerformanceMetricsDetails.toMetricsByFilter(): Map<GraphFilter, ClassActivityMetricsState> = mapOf(
    GraphFilter.RPM to chartsOf(PerformanceMetricsGraphType.RPM, stats.cadenceSamples, info.cadenceZoneBounds()),
    GraphFilter.BPM to chartsOf(PerformanceMetricsGraphType.BPM, stats.heartRateSamples, info.heartRateZoneBounds()),
)

private fun chartsOf(
    graphType: PerformanceMetricsGraphType,
    samples: List<Int>,
    bounds: List<Float>,
) = ClassActivityMetricsState(
    leftGraph = TimeInZonesGraph(timeInZonesChart(graphType, timeInZones(samples, bounds), bounds)),
    rightGraph = ZoneLineGraph(zoneLineChart(graphType, samples, bounds)),
)
