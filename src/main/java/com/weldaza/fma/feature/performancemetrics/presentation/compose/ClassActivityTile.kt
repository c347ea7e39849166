/*
 * Shows one class activity as a card: a header and a summary of distance, calories, heart rate,
 * points and watts, separated by a spacer and drawn inside AppBarHost.Content. The tile reads
 * everything from one ClassActivity and holds no state of its own. showNextArrow sets three things
 * together: the card's elevation, the share of the row the text column takes, and whether the
 * arrow button that fires onClick is shown.
 */
package com.weldaza.fma.feature.performancemetrics.presentation.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import theme.AppBarHost
import metrics.ClassActivity

@Composable
fun ClassActivityTile(
    modifier: Modifier = Modifier,
    state: ClassActivity,
    showNextArrow: Boolean = true,
    onClick: (ClassActivity) -> Unit = {},
) {
    // A missing activityEntity or a null activityId both give 0. The same value goes to the header
    // and the summary, so both always get the same activity type.
    val activityType = state.activityEntity?.activityId?.toInt() ?: 0
    AppBarHost.Content {
        // The card is raised by 5dp only when the arrow is shown. Without the arrow it lies flat
        // at 0dp, so a plain summary tile looks different from a tile you can tap.
        Card(
            modifier = modifier.fillMaxWidth(),
            elevation = if (showNextArrow) 5.dp else 0.dp,
        ) {
            Row(
                modifier = Modifier.padding(10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // With the arrow shown, the column takes 95% of the row width and leaves the rest
                // for the 20dp arrow button. Without the arrow it takes 100%.
                Column(
                    modifier = Modifier
                        .fillMaxWidth(if (showNextArrow) .95f else 1f)
                        .padding(5.dp),
                ) {
                    ClassTileHeader(
                        className = state.className,
                        classDate = state.date,
                        classTime = state.time,
                        classDuration = state.duration,
                        activityType = activityType,
                        classDurationDescription = state.durationDescription,
                    )

                    HorizontalSpacer()

                    // score is turned into an Int for points, and totalAvgWatts is widened to a
                    // Double for averageWatts. The other fields pass through unchanged.
                    ClassTileSummary(
                        miles = state.totalDistanceMi,
                        calories = state.totalCalories,
                        averageBpm = state.averageBpm,
                        maxBpm = state.maxBpm,
                        points = state.score.toInt(),
                        activityType = activityType,
                        averageWatts = state.totalAvgWatts.toDouble(),
                        maxWatts = state.maxWatts,
                    )
                }
                // The arrow is the only place that calls onClick, because the card itself has no
                // click handler. When showNextArrow is false, the tile cannot be tapped and
                // onClick is never called. The "next_arrow" test tag lets UI tests find the
                // button.
                if (showNextArrow) {
                    IconButton(
                        onClick = { onClick(state) },
                        modifier = Modifier
                            .testTag("next_arrow")
                            .width(20.dp)
                            .height(20.dp),
                        content = {
                            Icon(
                                imageVector = Icons.Filled.KeyboardArrowRight,
                                contentDescription = "Next",
                                tint = Color.Black,
                            )
                        },
                    )
                }
            }
        }
    }
}
