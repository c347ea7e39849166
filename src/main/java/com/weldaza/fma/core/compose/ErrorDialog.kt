/*
 * Renders an ErrorDialogState as a Material3 alert dialog. It resolves the title and message from
 * the state's current DialogType and draws the dialog only while the state's visible flag is true.
 * Both dismissing and pressing OK call hide on the same state.
 */
package com.weldaza.fma.core.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import theme.AppColors

@Composable
fun ErrorDialog(state: ErrorDialogState) {
    // A resource id wins over literal text, and with no dialog type the title becomes empty.
    val title = state.dialogType?.run {
        titleRes?.let { stringResource(it) } ?: title
    }.orEmpty()
    // The message stays nullable here, and orEmpty is applied where the text is drawn.
    val message = state.dialogType?.run {
        messageRes?.let { stringResource(it) } ?: message
    }
    if (state.visible.value) {
        AlertDialog(
            onDismissRequest = { state.hide() },
            confirmButton = {
                TextButton(onClick = { state.hide() }) {
                    // The button label uses the platform's built-in OK string rather than an app
                    // resource.
                    Text(
                        text = stringResource(id = android.R.string.ok),
                        style = MaterialTheme.typography.body1.copy(
                            color = MaterialTheme.colors.primary
                        )
                    )
                }
            },
            modifier = Modifier.fillMaxWidth(),
            title = {
                Text(
                    text = title,
                    style = MaterialTheme.typography.h6.copy(color = AppColors.dialogTextColor())
                )
            },
            text = {
                Text(
                    text = message.orEmpty(),
                    style = MaterialTheme.typography.body2.copy(color = AppColors.dialogTextColor())
                )
            },
            containerColor = MaterialTheme.colors.surface
        )
    }
}
