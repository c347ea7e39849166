/*
 * Supplies a RowScope composable lambda that shows the localized confirm-booking title text, so it
 * fits a row-scoped slot such as a button's content.
 */
package com.weldaza.fma.feature.book.appointment.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.weldaza.yogasenses.R

internal object AppointmentConfirmationViewComposables {
    val brandButtonTextLambda: @Composable RowScope.() -> Unit = {
        BrandButtonText()
    }
}

@Composable
private fun BrandButtonText() {
    // The text comes from string resources, so it follows the device locale.
    Text(stringResource(id = R.string.confirm_booking_title))
}
