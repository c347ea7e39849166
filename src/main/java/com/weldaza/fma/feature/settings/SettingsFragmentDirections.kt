/*
 * Builds navigation directions from the settings screen; the private constructor leaves the
 * companion factory, which wraps the notifications action id with no arguments.
 */
package com.weldaza.fma.feature.settings

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.weldaza.yogasenses.R

class SettingsFragmentDirections private constructor() {
    companion object {
        fun actionToNotifications(): NavDirections =
            ActionOnlyNavDirections(R.id.action_settingsFragment_to_notificationsFragment)
    }
}
