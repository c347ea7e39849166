/*
 * Holds ready-made composable slots for a staff picker dialog: an OK label, a cancel label and a
 * title. Each is a Text that reads a string resource and takes a typography style recolored for
 * the app. The two button lambdas have a RowScope receiver, so they can be passed straight to
 * button content slots.
 */
package com.weldaza.fma.core.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource

import theme.AppColors

object StaffPickerDialogComposables {

    val okButtonLambda: @Composable RowScope.() -> Unit = @Composable {
        Text(
            text = stringResource(id = com.weldaza.yogasenses.R.string.ok_button),
            style = MaterialTheme.typography.body2.copy(
                color = if (MaterialTheme.colors.primary == Color.White) {
                    // If the theme's primary color is exactly white, the OK label uses the app's
                    // primary text color; any other primary color is used directly.
                    AppColors.primaryTextColor()
                } else {
                    MaterialTheme.colors.primary
                },
            )
        )
    }

    val cancelButtonLambda: @Composable RowScope.() -> Unit = @Composable {
        Text(
            text = stringResource(id = com.weldaza.yogasenses.R.string.cancel_button),
            style = MaterialTheme.typography.body2.copy(
                color = AppColors.primaryTextColor(),
            )
        )
    }

    val selectStaffTitleLambda: @Composable () -> Unit = @Composable {
        Text(
            text = stringResource(id = com.weldaza.yogasenses.R.string.select_staff),
            style = MaterialTheme.typography.h6.copy(
                color = AppColors.primaryTextColor(),
            )
        )
    }
}
