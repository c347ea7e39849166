/*
 * Reacts to a communication-preferences save result. When a result is present, it sends a
 * notification-settings analytics event labelled as success or failure. It then dismisses the
 * bottom sheet on success or shows a short generic error toast on failure. A null result does
 * nothing, so no event is sent and the sheet stays open.
 */
package com.weldaza.fma.feature.location.util

import android.app.Activity
import android.widget.Toast
import androidx.compose.runtime.State
import app.analytics.Analytics
import app.analytics.trackNotificationSettings
import app.preferences2.ConsumerPreferencesSaveResult
import breadcrumbs.CancelEventLabels
import com.weldaza.yogasenses.R

internal suspend fun communicationPreferencesEffect(
    mobileApplicationSaveResult: State<ConsumerPreferencesSaveResult?>,
    showEmailNotificationSettings: Boolean,
    showSmsNotificationSettings: Boolean,
    dismissBottomSheet: () -> Unit,
    activity: Activity,
    context: Activity
) {
    mobileApplicationSaveResult.value?.let {
        // Email and SMS states are reported only when that setting is shown; otherwise null is
        // sent for that flag.
        trackNotificationSettings(
            label =
            if (it.success) {
                CancelEventLabels.success()
            } else {
                CancelEventLabels.failure()
            },
            navSource = Analytics.NavSource.label,
            previousScreen = Analytics.Screens.communicationPreferences.label,
            enableEmailSettings = if (showEmailNotificationSettings) it.emailEnabled else null,
            enableSmsSettings = if (showSmsNotificationSettings) it.smsEnabled else null
        )
        if (it.success) {
            dismissBottomSheet.invoke()
        } else {
            Toast
                .makeText(
                    activity,
                    context.getString(R.string.generic_error_message),
                    Toast.LENGTH_SHORT
                ).show()
        }
    }
}
