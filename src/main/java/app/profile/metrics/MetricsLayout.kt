/*
 * Builds the metrics screen as one column with an activity header, a duration toggle, a summary of
 * workouts and calories, and bar charts whose label names the chosen duration. The layout keeps no
 * state of its own. The caller owns the selected filter and the view state, and it receives toggle
 * choices through filterMetricsData. The durations map supplies both the toggle options and the
 * duration text, so a filter that is missing from it shows no summary or charts.
 */
package app.profile.metrics

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.profile.metrics.state.MetricsSummaryViewState
import com.weldaza.fma.core.compose.ToggleBar
import com.weldaza.fma.feature.profile.presentation.metrics.MetricsFilter
import com.weldaza.yogasenses.R

/**
 * Metrics screen layout: a daily/weekly/monthly duration selector, the metrics summary
 * for the selected duration and the rpm/bpm bar charts.
 */
@Composable
fun MetricsLayout(
    modifier: Modifier = Modifier,
    metricsSummaryViewState: MetricsSummaryViewState,
    filterMetricsData: (MetricsFilter) -> Unit,
    navigateToMetricsClassesActivity: () -> Unit,
    selectedOption: MetricsFilter
) {
    // Each filter maps to its display text. The same text is used as the summary heading and is
    // also formatted into the chart description.
    val durations = mapOf(
        MetricsFilter.Daily to stringResource(R.string.today),
        MetricsFilter.Weekly to stringResource(R.string.last_7_days),
        MetricsFilter.Monthly to stringResource(R.string.last_30_days)
    )
    // mapOf keeps insertion order, so the toggle lists Daily, Weekly and Monthly in that order.
    val durationOptions = durations.keys.toList()

    // The 48dp bottom padding leaves room below the last chart, and the light background spans the
    // full width.
    Column(
        modifier = modifier
            .padding(bottom = 48.dp)
            .wrapContentHeight()
            .background(colorResource(R.color.backgroundLight))
            .fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The navigation callback goes only to YourActivity; nothing else in this layout uses it.
        YourActivity(navigateToMetricsClassesActivity)

        Spacer(modifier = Modifier.height(7.dp))

        Column(horizontalAlignment = Alignment.CenterHorizontally) {

            // filterMetricsData is passed straight through as toggleData. A new choice shows up
            // here only when the caller recomposes with a new selectedOption.
            ToggleBar(
                toggleOptions = durationOptions,
                selectedOption = selectedOption,
                toggleData = filterMetricsData,
                modifier = Modifier.testTag("metrics_duration_selector")
            )

            Spacer(modifier = Modifier.height(10.dp))

            // If selectedOption has no entry in durations, this returns from the inner Column. The
            // summary and charts are then skipped, while the toggle above still shows.
            val durationLabel = durations[selectedOption] ?: return@Column
            // For example, with Weekly selected, the last_7_days text becomes the argument of
            // time_in_zones_duration. That one string then replaces the label of whichever charts
            // are drawn.
            val description =
                stringResource(R.string.time_in_zones_duration, durationLabel)

            // All four figures come from metricSummary, and the heading is the duration text, such
            // as the today string for Daily.
            MetricsSummary(
                summaryLabel = durationLabel,
                totalWorkouts = metricsSummaryViewState.metricSummary.totalWorkouts,
                totalCalories = metricsSummaryViewState.metricSummary.totalCalories,
                averageCalories = metricsSummaryViewState.metricSummary.averageCalories,
                highestCalories = metricsSummaryViewState.metricSummary.highestCalories,
                modifier = Modifier.padding(horizontal = 10.dp, vertical = 12.dp)
            )

            Spacer(modifier = Modifier.height(10.dp))

            val rpmBarChartData = metricsSummaryViewState.rpmBarChartData
            val bpmBarChartData = metricsSummaryViewState.bpmBarChartData

            // The branches test for isVisible being false. When both flags are false, rpm is drawn
            // and then bpm. When only rpm is false, rpm is drawn alone. In the remaining cases,
            // where rpm is true and bpm is either value, bpm is drawn alone.
            if (!rpmBarChartData.isVisible && !bpmBarChartData.isVisible) {
                SummaryBarChart(
                    modifier = Modifier.testTag("rpm_bar_chart"),
                    metricsBarChartViewState = rpmBarChartData.copy(label = description)
                )
                // This spacer separates the two charts and appears only when both are drawn.
                Spacer(modifier = Modifier.height(10.dp))

                SummaryBarChart(
                    modifier = Modifier.testTag("bpm_bar_chart"),
                    metricsBarChartViewState = bpmBarChartData.copy(label = description)
                )
            } else if (!rpmBarChartData.isVisible) {
                SummaryBarChart(
                    modifier = Modifier.testTag("rpm_bar_chart"),
                    metricsBarChartViewState = rpmBarChartData.copy(label = description)
                )
                // When rpm is drawn alone, a trailing 10dp spacer follows it; the bpm-only branch
                // adds none.
                Spacer(modifier = Modifier.height(10.dp))
            } else {
                SummaryBarChart(
                    modifier = Modifier.testTag("bpm_bar_chart"),
                    metricsBarChartViewState = bpmBarChartData.copy(label = description)
                )
            }
        }
    }
}
