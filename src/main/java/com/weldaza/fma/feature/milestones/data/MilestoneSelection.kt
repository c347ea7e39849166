package com.weldaza.fma.feature.milestones.data

import com.weldaza.fma.feature.milestones.presentation.components.AchievementModel

/** A tap on a badge of the milestones grid: the badge, its place in the grid and where it was shown. */
data class MilestoneSelection(
    val achievement: AchievementModel,
    val index: Int,
    val navSource: String,
)
