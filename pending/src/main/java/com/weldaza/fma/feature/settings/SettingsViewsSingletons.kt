/*
 * Provides fixed composable lambdas for the settings screens, each built once when the object is
 * first used so callers share the same instances. Most of them fill shared settings composables
 * with hard-coded sample data: toggle sections, an info bottom sheet or a full settings list, with
 * every callback an empty lambda so nothing reacts to input. The two communication sections differ
 * only in the second channel, SMS or WhatsApp, and the two bottom sheets only in the body string.
 * The rest draw nothing or a single tinted icon.
 */
package com.weldaza.fma.feature.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.rounded.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.weldaza.yogasenses.R
import theme.AppColors

/**
 * Composable lambdas shared by the settings views.
 */
internal object SettingsViewsSingletons {

    /**
     * Draws nothing and ignores the padding passed in by its caller.
     */
    val scaffoldContentLambda: @Composable (PaddingValues) -> Unit = {}

    val emptyContentLambda: @Composable () -> Unit = {}


    /**
     * Both toggles keep the checked values given here, email on and SMS off, because their change
     * callbacks do nothing.
     */
    val communicationPreferencesLambda: @Composable () -> Unit = {
        Column(
            modifier = Modifier
                .wrapContentSize()
                .background(MaterialTheme.colors.surface)
        ) {
            val header = stringResource(id = R.string.communication_preferences_header)
            val subtitle = stringResource(id = R.string.communication_preferences_subtitle)
            // Only the SMS entry sets switchEnabled explicitly, while the email entry relies on
            // the default of ToggleSettingViewData.
            val toggleSettings = listOf(
                ToggleSettingViewData(
                    titleRes = R.string.preference_email,
                    checked = true,
                    onCheckedChange = { },
                    showInfoIcon = false
                ),
                ToggleSettingViewData(
                    titleRes = R.string.preference_sms,
                    checked = false,
                    onCheckedChange = { },
                    switchEnabled = true,
                    showInfoIcon = false
                )
            )
            // The trailing empty lambda is the section's last callback, so it also has no effect.
            SettingsToggleSection(header, subtitle, toggleSettings, {})
        }
    }

    /**
     * Shows the sheet with the SMS body text, and the title is a literal rather than a resource.
     */
    val smsButtonLambda: @Composable () -> Unit = {
        MoreInformationBottomSheet(
            "The Studio",
            R.string.more_information_body_sms,
            {}
        )
    }


    /**
     * Same sheet as smsButtonLambda but with the WhatsApp body.
     */
    val whatsappButtonLambda: @Composable () -> Unit = {
        MoreInformationBottomSheet(
            "The Studio",
            R.string.more_information_body_whatsapp,
            {}
        )
    }


    /**
     * Copy of communicationPreferencesLambda with WhatsApp instead of SMS as the second toggle.
     */
    val communicationPreferencesWhatsappLambda: @Composable () -> Unit = {
        Column(
            modifier = Modifier
                .wrapContentSize()
                .background(MaterialTheme.colors.surface)
        ) {
            val header = stringResource(id = R.string.communication_preferences_header)
            val subtitle = stringResource(id = R.string.communication_preferences_subtitle)
            val toggleSettings = listOf(
                ToggleSettingViewData(
                    titleRes = R.string.preference_email,
                    checked = true,
                    onCheckedChange = { },
                    showInfoIcon = false
                ),
                ToggleSettingViewData(
                    titleRes = R.string.preference_whatsapp,
                    checked = false,
                    onCheckedChange = { },
                    switchEnabled = true,
                    showInfoIcon = false
                )
            )
            SettingsToggleSection(header, subtitle, toggleSettings, {})
        }
    }

    val infoIconLambda: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Outlined.Info,
            contentDescription = stringResource(id = R.string.communication_preferences_info_content_description),
            tint = AppColors.iconTint()
        )
    }

    /**
     * Two sample rows, language and notifications, have literal display values, and the remaining
     * arguments are fixed strings, flags, one null and empty callbacks.
     */
    val settingsListLambda: @Composable () -> Unit = {
        SettingsContentView(
            listOf(
                SettingViewData(SettingType.GENERAL, SettingOption.LANGUAGE, "English (United States)"),
                SettingViewData(SettingType.PERMISSIONS, SettingOption.NOTIFICATIONS, "On")
            ),
            "The Studio",
            "5.7.7",
            "577000",
            {},
            {},
            {},
            {},
            null,
            true,
            false,
            true,
            false,
            false,
            {},
            {},
            {}
        )
    }

    /**
     * The tint comes from AppColors.iconTint(), matching infoIconLambda.
     */
    val closeIconLambda: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Rounded.Close,
            contentDescription = stringResource(id = R.string.close),
            tint = AppColors.iconTint()
        )
    }
}
