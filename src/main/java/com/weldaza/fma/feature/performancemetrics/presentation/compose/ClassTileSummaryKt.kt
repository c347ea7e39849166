/*
 * Lays out one evenly spaced row of class metrics, and activityType decides which of them appear.
 * A value of 1 adds miles and watts, a value above 1 adds heart rate, and calories and points
 * always show. Each metric goes through SummaryView with a short visible value and a separate
 * description string. The two format extensions shorten values of 10000 or more to thousands, and
 * the string resource passed in chooses the template for each use.
 */
package com.weldaza.fma.feature.performancemetrics.presentation.compose

import android.content.res.Resources
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.weldaza.yogasenses.R
import java.text.DecimalFormat

@Composable
fun ClassTileSummary(
    miles: Double,
    calories: Int,
    averageBpm: Int,
    maxBpm: Int,
    points: Int,
    activityType: Int,
    averageWatts: Double,
    maxWatts: Double
) {
    // Resources are read from the context so that plurals and the format helpers can be used
    // alongside stringResource.
    val resources = LocalContext.current.resources

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.Top
    ) {
        if (activityType == 1) {
            // The value is truncated only to pick the plural form, so 1.9 miles selects the
            // quantity-1 form.
            val milesInt = miles.toInt()
            // The description uses the summary_thousands_description template, while the visible
            // value keeps the default round_off_thousands template.
            SummaryView(
                icon = painterResource(id = R.drawable.ic_miles),
                value = miles.formatRoundedDouble(resources),
                label = resources.getQuantityString(R.plurals.miles, milesInt),
                valueDescription = "${
                        miles.formatRoundedDouble(
                            resources,
                            R.string.summary_thousands_description
                        )
                    } ${resources.getQuantityString(R.plurals.miles, milesInt)}",
                modifier = Modifier.testTag("tag_miles")
            )
        }
        SummaryView(
            icon = painterResource(id = R.drawable.ic_calories_new),
            value = calories.formatRoundedInt(resources),
            label = stringResource(id = R.string.calories),
            valueDescription = "${
                calories.formatRoundedInt(
                    resources,
                    R.string.summary_thousands_description
                )
            } ${stringResource(id = R.string.calories)}",
            modifier = Modifier.testTag("tag_calories")
        )
        // An activityType of 0 or below matches neither this check nor the == 1 checks, so only
        // calories and points appear.
        if (activityType > 1) {
            // Heart rate is shown raw as average/max, for example "120/165", with no thousands
            // shortening.
            SummaryView(
                icon = painterResource(id = R.drawable.ic_heart_new),
                value = "$averageBpm/$maxBpm",
                label = stringResource(id = R.string.bpm),
                valueDescription = stringResource(R.string.bpm_description, averageBpm, maxBpm),
                modifier = Modifier.testTag("tag_bpm")
            )
        }
        if (activityType == 1) {
            // Both watt values are rounded separately, so 150.27 average and 310.0 max show as
            // "150.3/310".
            SummaryView(
                icon = painterResource(id = R.drawable.ic_watts),
                value = "${averageWatts.formatRoundedDouble(resources)}/${
                    maxWatts.formatRoundedDouble(
                        resources
                    )
                }",
                label = resources.getString(R.string.watts),
                valueDescription = stringResource(
                    R.string.watts_description,
                    averageWatts.formatRoundedDouble(
                        resources,
                        R.string.summary_thousands_description
                    ),
                    maxWatts.formatRoundedDouble(
                        resources,
                        R.string.summary_thousands_description
                    )
                ),
                modifier = Modifier.testTag("tag_watts")
            )
        }
        SummaryView(
            icon = painterResource(id = R.drawable.ic_trophy_new),
            value = points.formatRoundedInt(resources),
            label = resources.getQuantityString(R.plurals.points_label, points),
            valueDescription = "${
                points.formatRoundedInt(
                    resources,
                    R.string.summary_thousands_description
                )
            } ${
                resources.getQuantityString(
                    R.plurals.points_label, points
                )
            }",
            modifier = Modifier.testTag("tag_points")
        )
    }
}

/**
 * Values of 10000 or more are divided by 1000 and put into the stringId template, so 12345.0
 * becomes "12.3" inside that template. Smaller values, including negatives, are formatted
 * directly, and the "0.#" pattern drops a zero decimal, so 42.0 gives "42". Values just under the
 * threshold can still round up, so 9999.96 gives "10000".
 */
fun Double.formatRoundedDouble(
    resources: Resources,
    @StringRes stringId: Int = R.string.round_off_thousands
): String {
    return if (this >= 10000) {
        resources.getString(
            stringId,
            DecimalFormat("0.#").format(this / 1000)
        )
    } else {
        DecimalFormat("0.#").format(this)
    }
}

/**
 * Division by 1000.0 keeps the fraction, so 15500 gives "15.5" in the template, where integer
 * division would give 15. Values below 10000 print without grouping, so 9500 gives "9500".
 */
fun Int.formatRoundedInt(
    resources: Resources,
    @StringRes stringId: Int = R.string.round_off_thousands
): String {
    return if (this >= 10000) {
        resources.getString(
            stringId,
            DecimalFormat("0.#").format(this / 1000.0)
        )
    } else {
        this.toString()
    }
}
