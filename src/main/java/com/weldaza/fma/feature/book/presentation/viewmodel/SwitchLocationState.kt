/*
 * Holds the switch-location description text and a completion flag that starts as false.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import com.weldaza.fma.core.compose.utils.UiText
import com.weldaza.yogasenses.R

data class SwitchLocationState(
    val description: UiText = UiText.StringResource(R.string.switch_studio),
    val isTaskComplete: Boolean = false
)
