package com.weldaza.fma.feature.performancemetrics.presentation.compose

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.KeyboardArrowRight
import androidx.compose.runtime.Composable
import metrics.ClassActivity

/**
 * Trailing arrow icon of a class activity tile.
 */
internal val classActivityTileArrowIcon: @Composable () -> Unit = {
    Icon(Icons.Outlined.KeyboardArrowRight, contentDescription = null)
}

/**
 * Tile showing a fixed sample class activity.
 */
private val classActivityTileSample: @Composable () -> Unit = {
    ClassActivityTile(
        classActivity = ClassActivity(
            1L,
            "Jiu Jitsu",
            "Apr 22, 2022",
            "04:30 PM",
            "00:45 Hrs",
            23.44,
            100,
            132,
            160,
            486,
            averageEffort = 10.0,
            maxEffort = 20.0,
            activeDuration = "00:45 Hrs"
        )
    )
}
