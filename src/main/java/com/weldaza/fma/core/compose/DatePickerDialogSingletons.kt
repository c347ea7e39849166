/*
 * Keeps composable lambdas as properties of a single object, so the same instances are reused
 * instead of new ones being created on each call. Two public lambdas render the localized OK and
 * Cancel labels and ignore the RowScope they receive, and a private one renders BmaDatePicker.
 */
package com.weldaza.fma.core.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.weldaza.yogasenses.R

object DatePickerDialogSingletons {
    val okButtonLambda: @Composable (RowScope) -> Unit = { okButton() }
    val cancelButtonLambda: @Composable (RowScope) -> Unit = { cancelButton() }
    private val datePickerLambda: @Composable () -> Unit = { datePickerContent() }

    @Composable
    private fun okButton() {
        Text(text = stringResource(R.string.ok_button))
    }

    @Composable
    private fun cancelButton() {
        Text(text = stringResource(R.string.cancel_button))
    }

    @Composable
    private fun datePickerContent() {
        // Both callbacks discard what they receive, so picking a date or dismissing here has no
        // effect.
        BmaDatePicker(onDateSelected = { ignoreValue(it) }, onDismiss = { ignoreClick() })
    }

    private fun ignoreValue(value: String) {
        // No-op: the date selection callback is ignored.
    }

    private fun ignoreClick() {
        // No-op: the dismiss callback is ignored.
    }
}
