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
 * @property totalWorkouts Classes with metrics in the period
 * @property totalCalories Calories burned over the period's classes
 * @property averageCalories Calories burned per class, on average
 * @property highestCalories Most calories burned in one class of the period
 */
data class MetricSummary(
    val totalWorkouts: Int = 0,
    val totalCalories: Int = 0,
    val averageCalories: Int = 0,
    val highestCalories: Int = 0,
)
