package com.weldaza.fma.core.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.weldaza.yogasenses.R

/**
 * Composable lambdas used by the radio button picker dialog.
 */
object RadioButtonPickerDialogSingletons {
    /**
     * A selected "Title" item on the surface color, relying on the item's default for the last argument.
     */
    private val titleLambda: @Composable () -> Unit = {
        RadioButtonPickerTitle()
    }

    @Composable
    private fun RadioButtonPickerTitle() {
        // The selected flag is the literal true and the change callback does nothing, so this item
        // always renders selected.
        RadioListItem("Title", true, onSelectedChanged = { onTitleChanged(it) }, Modifier.background(MaterialTheme.colors.surface))
    }

    private fun onTitleChanged(value: Boolean) {
    }

    /**
     * A selected "Title" item on the surface color, passing `false` as the last argument.
     */
    private val titleWithBackgroundLambda: @Composable () -> Unit = {
        RadioButtonPickerTitleWithBackground()
    }

    @Composable
    private fun RadioButtonPickerTitleWithBackground() {
        // Same as the title item above, with false passed explicitly as the fifth argument.
        RadioListItem("Title", true, onSelectedChanged = { onTitleWithBackgroundChanged(it) }, Modifier.background(MaterialTheme.colors.surface), false)
    }

    private fun onTitleWithBackgroundChanged(value: Boolean) {
    }

    /**
     * Held in the object, so every caller gets the same lambda instance.
     */
    val cancelButtonLambda: @Composable RowScope.() -> Unit = {
        CancelButtonText()
    }

    @Composable
    private fun RowScope.CancelButtonText() {
        // The first TextStyle.copy argument is color, so this is the button style recolored to
        // onSurface.
        Text(
            stringResource(id = R.string.cancel_button),
            style = MaterialTheme.typography.button.copy(MaterialTheme.colors.onSurface)
        )
    }
}
