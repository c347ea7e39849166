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
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

/** Sums up attended classes' metrics per period for the profile's metrics summary. */
object ClassScheduleParser {

    /** Index of zone 5 among the heart-rate zones. */
    private const val ZONE_FIVE = 4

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
        val heartRateZones = timeInZones(details.flatMap { it.stats.heartRateSamples }, heartRateBounds)
        val cadenceZones = timeInZones(details.flatMap { it.stats.cadenceSamples }, cadenceBounds)
        return MetricsSummaryViewState(
            metricSummary = MetricSummary(
                zone5BpmDuration = TimeUnit.SECONDS.toMinutes(heartRateZones.getOrElse(ZONE_FIVE) { 0L }).toInt(),
                avgBpm = details.map { it.stats.avgHeartRate }.average().roundToInt(),
                maxBpm = details.maxOf { it.stats.maxHeartRate },
                avgRpm = details.map { it.stats.totalAvgRpm }.average().roundToInt(),
            ),
            rpmBarChartData = timeInZonesChart(PerformanceMetricsGraphType.RPM, cadenceZones, cadenceBounds),
            bpmBarChartData = timeInZonesChart(PerformanceMetricsGraphType.BPM, heartRateZones, heartRateBounds),
        )
    }
}
