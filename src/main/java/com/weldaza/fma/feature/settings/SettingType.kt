/*
 * Two settings section kinds, each carrying the string resource id of its header.
 */
package com.weldaza.fma.feature.settings

import androidx.annotation.StringRes
import com.weldaza.yogasenses.R

enum class SettingType(
    @param:StringRes val title: Int,
) {
    GENERAL(R.string.general_header),
    PERMISSIONS(R.string.permissions_header)
}
