/*
 * Shows a Material3 alert dialog that sends the user toward a system setting, with wording chosen
 * from the setting option and its current permission state. The text is picked first, then the
 * dialog is drawn only when that text exists and the VisibilityController reports visible. The
 * confirm button, the dismiss button and an outside dismiss request each run their caller callback
 * first and then call state.hide(). Both the callback and the hide happen on every close path, so
 * callers do not have to hide the dialog themselves.
 */
package com.weldaza.fma.core.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.weldaza.fma.feature.settings.PermissionAccessType
import com.weldaza.fma.feature.settings.SettingOption
import com.weldaza.yogasenses.R

@Composable
fun SystemSettingDialog(
    option: SettingOption,
    permission: PermissionAccessType,
    state: VisibilityController,
    onSettingClick: () -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Declared without an initializer. Every branch of the when below must assign both values
    // exactly once, which is why the else branch sets them to null instead of leaving them out.
    val title: String?
    val message: String?

    when (option) {
        SettingOption.ACCESS_TO_CALENDAR -> {
            // With ALLOWED, the dialog asks the user to manage access that already exists. Any
            // other permission value falls to the enable wording. The app name is passed as the
            // format argument to the message.
            if (permission == PermissionAccessType.ALLOWED) {
                title = stringResource(R.string.manage_calendar_access_dialog_title)
                message =
                    stringResource(R.string.manage_calendar_access_dialog_message, stringResource(R.string.bma_app_name))
            } else {
                title = stringResource(R.string.enable_calendar_access_dialog_title)
                message =
                    stringResource(R.string.enable_calendar_access_dialog_message, stringResource(R.string.bma_app_name))
            }
        }
        SettingOption.NOTIFICATIONS -> {
            if (permission == PermissionAccessType.ALLOWED) {
                title = stringResource(R.string.manage_notifications_dialog_title)
                message =
                    stringResource(R.string.manage_notifications_dialog_message, stringResource(R.string.bma_app_name))
            } else {
                title = stringResource(R.string.enable_notifications_dialog_title)
                message =
                    stringResource(R.string.enable_notifications_dialog_message, stringResource(R.string.bma_app_name))
            }
        }
        // Precise location ignores the permission value and always uses the enable wording.
        SettingOption.PRECISE_LOCATION -> {
            title = stringResource(R.string.enable_precise_location_dialog_title)
            message =
                stringResource(R.string.enable_precise_location_dialog_message, stringResource(R.string.bma_app_name))
        }
        else -> {
            // Any other option yields null text, so the check below skips the dialog completely,
            // even when state.visible.value is true.
            title = null
            message = null
        }
    }

    // All three conditions must hold. With null text, nothing is composed, whatever the
    // visibility.
    if (title != null && message != null && state.visible.value) {
        AlertDialog(
            onDismissRequest = { onDismiss.dismissDialog(state) },
            confirmButton = {
                ConfirmButton(onSettingClick, state)
            },
            modifier = modifier.fillMaxWidth(),
            dismissButton = { DismissButton(onDismiss, state) },
            title = { TitleText(title) },
            text = { MessageText(message) },
            containerColor = MaterialTheme.colors.surface
        )
    }
}

/**
 * The callback runs before hide(), so the callback still sees the dialog as visible while it runs.
 */
private fun (() -> Unit).dismissDialog(state: VisibilityController) {
    invoke()
    state.hide()
}

@Composable
private fun ConfirmButton(onSettingClick: () -> Unit, state: VisibilityController) {
    TextButton(onClick = { onSettingClick.confirmClick(state) }) {
        // The button label comes from a shared lambda in SystemSettingDialogSingletons, which is
        // called with this TextButton's row scope as its receiver.
        SystemSettingDialogSingletons.settingsButtonLambda(this)
    }
}

private fun (() -> Unit).confirmClick(state: VisibilityController) {
    invoke()
    state.hide()
}

@Composable
private fun DismissButton(onDismiss: () -> Unit, state: VisibilityController) {
    TextButton(onClick = { onDismiss.dismissClick(state) }) {
        SystemSettingDialogSingletons.cancelButtonLambda(this)
    }
}

private fun (() -> Unit).dismissClick(state: VisibilityController) {
    invoke()
    state.hide()
}

@Composable
private fun TitleText(title: String) {
    Text(
        text = title,
        style = MaterialTheme.typography.h6.copy(
            color = MaterialTheme.colors.onSurface,
            fontSize = 17.sp
        )
    )
}

@Composable
private fun MessageText(message: String) {
    Text(
        text = message,
        style = MaterialTheme.typography.body2.copy(
            color = MaterialTheme.colors.onSurface
        )
    )
}
