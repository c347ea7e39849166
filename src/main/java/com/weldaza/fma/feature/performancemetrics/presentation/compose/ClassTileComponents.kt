/*
 * Supplies small Compose pieces for laying out metric tiles: a thin full-width horizontal divider,
 * a short vertical divider, and a centred column that stacks an icon, a value and a label. Each
 * divider is padded by 10dp spacers on both sides, and its line colour comes from AppColors.
 * SummaryView styles the value and label alike through TextStyles.metricsFieldStyle() and gives
 * screen readers one caller-supplied description for the whole tile.
 */
package com.weldaza.fma.feature.performancemetrics.presentation.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import theme.AppColors
import theme.TextStyles

/**
 * The block is 20.5dp tall in a Column: a 0.5dp line between two 10dp spacers. Outside a vertical
 * layout the spacers do not stack.
 */
@Composable
fun HorizontalSpacer() {
    Spacer(modifier = Modifier.height(10.dp).fillMaxWidth())
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(0.5.dp)
            .background(AppColors.horizontalDividerColor()))
    Spacer(modifier = Modifier.height(10.dp).fillMaxWidth())
}

@Composable
fun SummaryView(
    icon: Painter,
    value: String,
    label: String,
    valueDescription: String,
    modifier: Modifier = Modifier,
) {
    // The column gets valueDescription as its own description, and mergeDescendants = false keeps
    // the two Text children as separate semantics nodes.
    Column(
        modifier.semantics(mergeDescendants = false) {
            contentDescription = valueDescription
        },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null contentDescription leaves the icon unannounced, so only the column's description
        // and the texts are read.
        Icon(
            painter = icon,
            contentDescription = null,
            modifier = Modifier
                .testTag("metrics_field_icon").height(30.dp).width(30.dp),
            tint = AppColors.iconTint()
        )
        Spacer(modifier = Modifier.height(1.dp))
        Text(
            modifier = Modifier.testTag("metrics_field_value"),
            text = value,
            style = TextStyles.metricsFieldStyle()
        )
        Spacer(modifier = Modifier.height(1.dp))
        Text(
            modifier = Modifier.testTag("metrics_field_label"),
            text = label,
            style = TextStyles.metricsFieldStyle()
        )
    }
}

/**
 * In a Row this takes 10 + 1 + 10 = 21dp of width, with a 15dp high line. The widths only add up
 * like this in a horizontal layout.
 */
@Composable
fun VerticalSpacer() {
    Spacer(modifier = Modifier.width(10.dp))
    Box(
        modifier = Modifier
            .width(1.dp)
            .height(15.dp)
            .background(AppColors.verticalDividerColor()))
    Spacer(modifier = Modifier.width(10.dp))
}
