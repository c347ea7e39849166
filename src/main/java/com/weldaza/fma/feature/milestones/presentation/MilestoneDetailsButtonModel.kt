/*
 * Describes a milestone details button with its label, an optional icon and its click action.
 */
package com.weldaza.fma.feature.milestones.presentation

import androidx.compose.ui.graphics.vector.ImageVector

data class MilestoneDetailsButtonModel(
    val buttonText: String,
    val buttonIcon: ImageVector? = null,
    val onButtonClick: () -> Unit,
)
