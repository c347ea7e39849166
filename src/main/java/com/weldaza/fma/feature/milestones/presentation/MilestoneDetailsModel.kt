/*
 * Display text for one milestone's details. Only count is required, and both flags default to
 * false.
 */
package com.weldaza.fma.feature.milestones.presentation

data class MilestoneDetailsModel(
    val count: String,
    val date: String? = null,
    val description: String? = null,
    val isAchieved: Boolean = false,
    val isNewAchievement: Boolean = false
)
