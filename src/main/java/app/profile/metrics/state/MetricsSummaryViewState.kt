package app.profile.metrics.state

import chartdata.BarChartData
import com.weldaza.fma.feature.profile.presentation.metrics.PerformanceMetricsGraphType
import metrics.timeInZonesChart

/**
 * The metrics summary of one period: headline figures and the time-in-zones charts of cadence and
 * heart rate. The charts' isVisible is set when they have nothing to show (MetricsLayout draws a
 * chart whose flag is clear).
 */
data class MetricsSummaryViewState(
    val metricSummary: MetricSummary = MetricSummary(),
    val rpmBarChartData: BarChartData = timeInZonesChart(PerformanceMetricsGraphType.RPM, emptyList(), emptyList()),
    val bpmBarChartData: BarChartData = timeInZonesChart(PerformanceMetricsGraphType.BPM, emptyList(), emptyList()),
)

/**
 * @property zone5BpmDuration Minutes spent in the highest heart-rate zone
 * @property avgBpm Average heart rate over the period's classes
 * @property maxBpm Highest heart rate reached in the period
 * @property avgRpm Average cadence over the period's classes
 */
data class MetricSummary(
    val zone5BpmDuration: Int = 0,
    val avgBpm: Int = 0,
    val maxBpm: Int = 0,
    val avgRpm: Int = 0,
)
