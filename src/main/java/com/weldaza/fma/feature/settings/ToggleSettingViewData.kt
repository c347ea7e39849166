/*
 * Data for one toggle row, with its title, current state and a callback that receives the new
 * value; by default the info icon is hidden and the switch is enabled.
 */
package com.weldaza.fma.feature.settings

import androidx.annotation.StringRes

data class ToggleSettingViewData(
    @param:StringRes val titleRes: Int,
    val checked: Boolean,
    val onCheckedChange: (Boolean) -> Unit,
    val showInfoIcon: Boolean = false,
    val switchEnabled: Boolean = true,
)
