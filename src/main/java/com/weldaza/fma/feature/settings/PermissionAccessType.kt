/*
 * Two permission access states, each paired with the string resource id shown as its title.
 */
package com.weldaza.fma.feature.settings

import androidx.annotation.StringRes
import com.weldaza.yogasenses.R

enum class PermissionAccessType(
    @param:StringRes val title: Int
) {
    ALLOWED(R.string.allowed_permissions),
    NOT_ALLOWED(R.string.not_allowed_permissions)
}
