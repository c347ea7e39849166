/*
 * Holds one settings row: its type, its option and a changeable display value.
 */
package com.weldaza.fma.feature.settings

data class SettingViewData(
    val type: SettingType,
    val option: SettingOption,
    var value: String
)
