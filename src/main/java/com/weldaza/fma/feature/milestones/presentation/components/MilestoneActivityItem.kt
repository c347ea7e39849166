/*
 * Shows a milestone statistic as a number that counts up from zero to model.headline, with a
 * caption below it. The count starts at 0; the LaunchedEffect then sets visitCount to the
 * headline, and animateIntAsState runs the keyframe curve toward it. The caption is looked up from
 * a string resource id.
 */
package com.weldaza.fma.feature.milestones.presentation.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.keyframes
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import milestone.grid.ActivityStatsModel

@Composable
fun MilestoneActivityItem(
    model: ActivityStatsModel,
    modifier: Modifier = Modifier,
) {
    // Starts at 0 so the first frame shows 0, and the effect's assignment is what starts the
    // count-up.
    var visitCount by remember { mutableIntStateOf(0) }
    val animatedNumber by animateIntAsState(
        targetValue = visitCount,
        animationSpec = keyframes {
            durationMillis = 1250
            // Each run starts again from 0, reaches 95% of the target at 1000 ms with a slowing
            // ease, then goes linearly to the target by 1250 ms; for a headline of 200 that is 0,
            // then 190 at 1000 ms, then 200 at 1250 ms.
            0 at 0 with LinearOutSlowInEasing
            (visitCount * 0.95).toInt() at 1000 with LinearEasing
        },
    )
    // Keyed on model.headline, so this runs on entry into composition and again whenever
    // model.headline changes.
    LaunchedEffect(model.headline) {
        visitCount = model.headline
    }
    Column(
        modifier = modifier.padding(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        Text(
            text = "$animatedNumber",
            fontSize = 28.sp,
            fontWeight = FontWeight(590),
            letterSpacing = 0.38.sp,
            lineHeight = 34.sp,
        )

        // basicMarquee scrolls the caption sideways when it is wider than the column.
        Text(
            modifier = Modifier.basicMarquee(),
            style = MaterialTheme.typography.caption,
            color = MaterialTheme.colors.onSurface,
            text = stringResource(id = model.caption), // Caption
        )
    }
}
