/*
 * Enumerates the settings entries, each carrying the string resource id of its title; entries and
 * values() return them in declaration order.
 */
package com.weldaza.fma.feature.settings

import androidx.annotation.StringRes
import com.weldaza.yogasenses.R

enum class SettingOption(
    @param:StringRes val title: Int,
) {
    LANGUAGE(R.string.preference_language),
    CALENDAR_REMINDER(R.string.preference_calendar_reminder),
    NOTIFICATIONS(R.string.preference_push_notification_category_title),
    ACCESS_TO_CALENDAR(R.string.preference_calendar_access),
    PRECISE_LOCATION(R.string.enable_precise_location_dialog_title),
}
