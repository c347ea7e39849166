package com.weldaza.fma.core.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.weldaza.fma.feature.settings.PermissionAccessType
import com.weldaza.fma.feature.settings.SettingOption
import com.weldaza.yogasenses.R

/**
 * Holds the composable lambda singletons used by SystemSettingDialog.
 */
@Suppress("unused")
internal object SystemSettingDialogSingletons {
    /**
     * RowScope button content that renders the settings menu text.
     */
    val settingsButtonLambda: @Composable() (RowScope.() -> Unit) = {
        SettingsButton()
    }

    /**
     * RowScope button content that renders the cancel text.
     */
    val cancelButtonLambda: @Composable() (RowScope.() -> Unit) = {
        CancelButton()
    }

    /**
     * Preview content showing the dialog for a denied precise location permission.
     */
    private val permissionDialogLambda: @Composable () -> Unit = {
        PermissionDialogPreview()
    }

    @Composable
    private fun RowScope.SettingsButton() {
        // Button typography is recoloured to onSurface, the same style as CancelButton, so both
        // actions read alike.
        Text(
            text = stringResource(id = R.string.menu_settings),
            style = MaterialTheme.typography.button.copy(color = MaterialTheme.colors.onSurface)
        )
    }

    @Composable
    private fun RowScope.CancelButton() {
        Text(
            text = stringResource(id = R.string.cancel_button),
            style = MaterialTheme.typography.button.copy(color = MaterialTheme.colors.onSurface)
        )
    }

    @Composable
    private fun PermissionDialogPreview() {
        val id = SettingOption.PRECISE_LOCATION
        val permissionAccessType = PermissionAccessType.NOT_ALLOWED
        // show() runs at creation, so the preview starts with the dialog in its shown state.
        val controller = VisibilityController().apply { show() }
        // The two trailing handlers are positional after named arguments, which Kotlin allows only
        // while the named ones sit in their own positions. Reordering SystemSettingDialog's
        // parameters breaks this call.
        SystemSettingDialog(
            option = id,
            permission = permissionAccessType,
            state = controller,
            { onPreviewConfirm() },
            { onPreviewDismiss() },
        )
    }

    private fun onPreviewConfirm() {
        // Preview-only dummy confirm handler
    }

    private fun onPreviewDismiss() {
        // Preview-only dummy dismiss handler
    }
}
