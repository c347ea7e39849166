/*
 * Renders a profile metrics summary as an elevated card, with a caller-supplied label on top and a
 * row of four metric cells below it: total workouts, total calories, average calories and highest
 * calories. MetricsSummary owns the card, its test tag and its accessibility setup, and passes all
 * five values unchanged to the private MetricsSummaryContent, which lays them out. No value is
 * computed or checked here, so the caller must supply integers that are already derived.
 */
package app.profile.metrics

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import theme.TextStyles

import com.weldaza.yogasenses.R

@Composable
fun MetricsSummary(
    summaryLabel: String,
    totalWorkouts: Int,
    totalCalories: Int,
    averageCalories: Int,
    highestCalories: Int,
    modifier: Modifier = Modifier
) {
    // The caller's modifier comes first in the chain, so any size or padding it sets applies
    // before the fixed test tag, full width and merged semantics added here.
    Card(
        modifier = modifier
            .testTag("profile_metrics_summary")
            .fillMaxWidth()
            .wrapContentHeight()
            // Merges the whole summary into one focusable accessibility node
            .semantics(mergeDescendants = true) { }
            .focusable(),
        elevation = 5.dp
    ) {
        MetricsSummaryContent(
            summaryLabel = summaryLabel,
            totalWorkouts = totalWorkouts,
            totalCalories = totalCalories,
            averageCalories = averageCalories,
            highestCalories = highestCalories
        )
    }
}

@Composable
private fun MetricsSummaryContent(
    summaryLabel: String,
    totalWorkouts: Int,
    totalCalories: Int,
    averageCalories: Int,
    highestCalories: Int
) {
    // The column has only 2dp of horizontal padding, and the label adds its own 10dp start
    // padding, so the label text sits 12dp in from the card edge while the metric cells use nearly
    // the full width.
    Column(
        modifier = Modifier
            .padding(horizontal = 2.dp, vertical = 15.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = summaryLabel,
            modifier = Modifier
                .testTag("duration_for_metrics_summary")
                .padding(start = 10.dp),
            style = TextStyles.summaryLabelStyle()
        )
        Spacer(modifier = Modifier.height(10.dp))
        // Every cell below uses weight 1f with fill set to true, so the four cells split the width
        // equally and SpaceBetween has no spare space to distribute. For example, a 320dp card
        // minus 4dp of padding gives each cell 79dp.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each label is resolved with stringResource, so it follows the current locale and
            // configuration. Each cell also gets its own test tag so UI tests can find every field
            // separately.
            MetricsSummaryItem(
                value = totalWorkouts,
                label = stringResource(R.string.total_workout),
                modifier = Modifier
                    .testTag("total_workouts_field")
                    .weight(1f, true)
            )
            MetricsSummaryItem(
                value = totalCalories,
                label = stringResource(R.string.total_calories),
                modifier = Modifier
                    .testTag("total_calories_field")
                    .weight(1f, true)
            )
            MetricsSummaryItem(
                value = averageCalories,
                label = stringResource(R.string.average_calories),
                modifier = Modifier
                    .testTag("average_calories_field")
                    .weight(1f, true)
            )
            MetricsSummaryItem(
                value = highestCalories,
                label = stringResource(R.string.highest_calories),
                modifier = Modifier
                    .testTag("highest_calories_field")
                    .weight(1f, true)
            )
        }
    }
}
