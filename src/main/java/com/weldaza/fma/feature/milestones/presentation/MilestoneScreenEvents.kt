/*
 * Groups the screen's two user actions: choosing an achievement and tapping the booking prompt.
 */
package com.weldaza.fma.feature.milestones.presentation

import com.weldaza.fma.feature.milestones.data.MilestoneSelection

data class MilestoneScreenEvents(
    val onAchievementClick: (MilestoneSelection) -> Unit,
    val onBookCtaClick: () -> Unit
)
