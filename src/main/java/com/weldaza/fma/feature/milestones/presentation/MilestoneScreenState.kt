/*
 * Immutable state for the milestone screen. Every list starts empty and isLoading starts true, so
 * a default instance represents the loading screen.
 */
package com.weldaza.fma.feature.milestones.presentation

import com.weldaza.fma.feature.milestones.presentation.components.AchievementModel
import milestone.grid.ActivityStatsModel

data class MilestoneScreenState(
    val recentAchievements: List<AchievementModel> = emptyList(),
    val activityCallOuts: List<ActivityStatsModel> = emptyList(),
    val classMilestones: List<AchievementModel> = emptyList(),
    val isLoading: Boolean = true,
)
