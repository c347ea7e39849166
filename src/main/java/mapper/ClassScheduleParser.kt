package mapper

import app.profile.metrics.state.MetricSummary
import app.profile.metrics.state.MetricsSummaryViewState
import com.weldaza.fma.feature.profile.presentation.metrics.MetricsFilter
import com.weldaza.fma.feature.profile.presentation.metrics.PerformanceMetricsGraphType
import metrics.AppointmentMetrics
import metrics.cadenceZoneBounds
import metrics.heartRateZoneBounds
import metrics.timeInZones
import metrics.timeInZonesChart
import java.time.LocalDate
import java.time.LocalDateTime
import kotlin.math.roundToInt

/** Sums up attended classes' metrics per period for the profile's metrics summary. */
object ClassScheduleParser {

    /**
     * One summary per filter: today's classes, the last 7 days' and the last 30 days' (today
     * included). Classes without metrics or with an unreadable start time are left out. The zones
     * are those of the most recent class with metrics in the period.
     */
    fun toMetricsByFilter(
        classes: List<AppointmentMetrics>,
        today: LocalDate = LocalDate.now(),
    ): Map<MetricsFilter, MetricsSummaryViewState> {
        val dated = classes.mapNotNull { appointment ->
            val date = appointment.startTime
                ?.let { runCatching { LocalDateTime.parse(it).toLocalDate() }.getOrNull() }
            if (date != null && appointment.metrics != null) date to appointment else null
        }.sortedByDescending { it.first }
        return mapOf(
            MetricsFilter.Daily to summaryOf(dated.filter { it.first == today }.map { it.second }),
            MetricsFilter.Weekly to summaryOf(dated.filter { it.first > today.minusDays(7) }.map { it.second }),
            MetricsFilter.Monthly to summaryOf(dated.filter { it.first > today.minusDays(30) }.map { it.second }),
        )
    }

    private fun summaryOf(classes: List<AppointmentMetrics>): MetricsSummaryViewState {
        val details = classes.mapNotNull { it.metrics }
        if (details.isEmpty()) return MetricsSummaryViewState()
        val heartRateBounds = details.first().info.heartRateZoneBounds()
        val cadenceBounds = details.first().info.cadenceZoneBounds()
        // The heart-rate zones' times are recorded per class (the bounds are percents of the maximum, not bpm).
        val heartRateZones = List(heartRateBounds.size) { zone -> details.sumOf { it.stats.heartRateZoneSeconds.getOrElse(zone) { 0L } } }
        val cadenceZones = timeInZones(details.flatMap { it.stats.cadenceSamples }, cadenceBounds)
        return MetricsSummaryViewState(
            metricSummary = MetricSummary(
                totalWorkouts = details.size,
                totalCalories = details.sumOf { it.stats.totalCalories },
                averageCalories = details.map { it.stats.totalCalories }.average().roundToInt(),
                highestCalories = details.maxOf { it.stats.totalCalories },
            ),
            rpmBarChartData = timeInZonesChart(PerformanceMetricsGraphType.RPM, cadenceZones, cadenceBounds),
            bpmBarChartData = timeInZonesChart(PerformanceMetricsGraphType.BPM, heartRateZones, heartRateBounds),
        )
    }
}
