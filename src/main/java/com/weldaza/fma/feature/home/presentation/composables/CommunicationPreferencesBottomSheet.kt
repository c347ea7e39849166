/*
 * Renders a bottom sheet where the user switches email and SMS or WhatsApp opt-ins on or off and
 * submits them. The public composable keeps the toggle, legal-text and loading flags in remembered
 * state, draws one private row per visible channel, and hands both booleans to the caller when
 * Save is tapped. The caller ends the loading state only through the onSaveSuccess parameter: a
 * value of false clears the spinner, while true or null leaves it spinning.
 */
package com.weldaza.fma.feature.home.presentation.composables

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Chat
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.outlined.Info
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.weldaza.fma.core.compose.BmaSwitch
import com.weldaza.fma.feature.location.CircleIcon

import app.calendar.SheetDragHandle
import app.compose.buttons.BrandButton
import theme.AppColors

import com.weldaza.yogasenses.R

/**
 * Bottom sheet content for editing communication preferences.
 * Shows the Email and/or SMS (or WhatsApp) toggle rows depending on [showEmail] and [showSms],
 * followed by a Save button that shows a progress indicator while saving.
 *
 * @param onSaveClick Called when the user taps Save with the current toggle states (email, sms).
 * @param onDismiss Called when the user taps the close button.
 * @param showEmail When true, the Email toggle is shown.
 * @param showSms When true, the SMS/WhatsApp toggle is shown.
 * @param emailInitial Initial state of the Email toggle.
 * @param smsInitial Initial state of the SMS/WhatsApp toggle.
 * @param useWhatsApp When true, the SMS row label is "WhatsApp" instead of "SMS".
 * @param onSaveSuccess When it becomes false, the loading indicator on the Save button is cleared.
 */
@Composable
fun CommunicationPreferencesBottomSheet(
    onSaveClick: (emailEnabled: Boolean, smsEnabled: Boolean) -> Unit,
    onDismiss: () -> Unit,
    showEmail: Boolean,
    showSms: Boolean,
    emailInitial: Boolean = false,
    smsInitial: Boolean = false,
    useWhatsApp: Boolean = false,
    onSaveSuccess: Boolean? = null,
) {
    // The initial values are read only on first composition, because remember has no key, so later
    // changes to emailInitial or smsInitial do not reset the toggles while the sheet stays
    // composed.
    var emailChecked by remember { mutableStateOf(emailInitial) }
    var smsChecked by remember { mutableStateOf(smsInitial) }
    // Only the info icon sets this flag and nothing here clears it, so once tapped the legal text
    // stays visible even after the SMS toggle is turned off.
    var showSmsLegalText by remember { mutableStateOf(false) }
    // Set to true by the Save tap; only the effect below sets it back to false.
    var isLoading by remember { mutableStateOf(false) }

    // Keyed on onSaveSuccess, so the effect runs only when that value changes. For example, going
    // from null to false clears the spinner, but after a second Save the spinner clears again only
    // if the value leaves false and then returns to it.
    LaunchedEffect(onSaveSuccess) {
        if (onSaveSuccess == false) isLoading = false
    }

    Box(Modifier.fillMaxWidth().wrapContentHeight()) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // Header with close button
            Box(Modifier.fillMaxWidth()) {
                SheetDragHandle(modifier = Modifier.align(Alignment.TopCenter))
                IconButton(
                    onClick = onDismiss,
                    modifier = Modifier.align(Alignment.TopEnd),
                ) {
                    Icon(
                        imageVector = Icons.Default.Close,
                        contentDescription = stringResource(R.string.communication_preferences_sheet_dismiss),
                        tint = AppColors.primaryText(),
                    )
                }
            }

            // Accent icon
            CircleIcon(
                icon = Icons.AutoMirrored.Outlined.Chat,
                iconSize = 42.dp,
                iconPadding = 10.dp,
                modifier = Modifier.padding(bottom = 12.dp),
            )

            // Title
            Text(
                text = stringResource(R.string.communication_preferences_sheet_title),
                style = MaterialTheme.typography.h6.copy(color = AppColors.primaryText()),
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp, bottom = 8.dp),
            )

            // Subtitle
            Text(
                text = stringResource(R.string.communication_preferences_sheet_subtitle),
                style = MaterialTheme.typography.body1.copy(color = AppColors.secondaryText()),
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp, bottom = 24.dp),
            )

            // A hidden email row still leaves emailChecked at emailInitial, and that value is
            // still passed to onSaveClick.
            if (showEmail) {
                CommunicationPreferenceRow(
                    label = stringResource(R.string.preference_email),
                    checked = emailChecked,
                    onCheckedChange = { emailChecked = it },
                )
            }
            // The SMS row is the only one that shows the info icon, so it is the only way to set
            // showSmsLegalText.
            if (showSms) {
                CommunicationPreferenceRow(
                    label = stringResource(
                        if (useWhatsApp) R.string.preference_whatsapp else R.string.preference_sms,
                    ),
                    checked = smsChecked,
                    onCheckedChange = { smsChecked = it },
                    showInfoIcon = true,
                    onInfoClick = { showSmsLegalText = true },
                )
            }
            // Shown while a visible SMS toggle is on, or at any time after the info icon was
            // tapped. With showSms false and the icon never tapped, smsChecked alone does not
            // reveal the text.
            AnimatedVisibility(visible = (showSms && smsChecked) || showSmsLegalText) {
                Text(
                    text = stringResource(R.string.sms_legal_text),
                    style = MaterialTheme.typography.caption.copy(color = AppColors.secondaryText()),
                    modifier = Modifier
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                )
            }

            // Save button; shows progress while saving
            BrandButton(
                onClick = {
                    isLoading = true
                    onSaveClick(emailChecked, smsChecked)
                },
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxWidth(),
            ) {
                // The spinner replaces the label while loading. It takes LocalContentColor so it
                // matches the colour the button gives its content, and its 20dp size keeps it
                // small inside the button.
                if (isLoading) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(20.dp),
                        color = LocalContentColor.current,
                        strokeWidth = 2.dp,
                    )
                } else {
                    Text(
                        text = stringResource(R.string.communication_preferences_sheet_save),
                        style = MaterialTheme.typography.body1,
                    )
                }
            }
        }
    }
}

/**
 * Draws one toggle line with the label and optional info icon on the left and the switch at the
 * right end. It keeps no state of its own: the parent passes in checked and stores whatever
 * onCheckedChange reports.
 */
@Composable
private fun CommunicationPreferenceRow(
    label: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    showInfoIcon: Boolean = false,
    onInfoClick: () -> Unit = {},
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the label group all the width the switch does not need, so a long label
        // wraps instead of pushing the switch out of the row.
        Row(
            modifier = Modifier
                .weight(1f)
                .padding(top = 8.dp, bottom = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = label,
                style = MaterialTheme.typography.body1.copy(color = AppColors.primaryText()),
            )
            if (showInfoIcon) {
                // Only this 20dp icon is clickable, not the label beside it.
                Icon(
                    imageVector = Icons.Outlined.Info,
                    contentDescription = stringResource(R.string.communication_preferences_info_content_description),
                    modifier = Modifier
                        .size(20.dp)
                        .clickable(onClick = onInfoClick),
                    tint = AppColors.iconTint(),
                )
            }
        }
        // The switch shows the checked value it receives. A tap reports the new value through
        // onCheckedChange, the parent updates its state, and the row recomposes with that value.
        BmaSwitch(
            checked = checked,
            onCheckedChange = onCheckedChange,
        )
    }
}
