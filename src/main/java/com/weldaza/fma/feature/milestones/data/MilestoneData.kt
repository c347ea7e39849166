package com.weldaza.fma.feature.milestones.data

import milestone.Milestone

/**
 * What the home milestones card hands to the screen: the milestone, the visit count (or goal) it
 * concerns, and [type], the kind of event or the click source ("new-achievement", a card or close
 * source).
 */
data class MilestoneData(
    val milestone: Milestone,
    val visitCount: Int,
    val type: String,
    val isAchieved: Boolean = false,
)
