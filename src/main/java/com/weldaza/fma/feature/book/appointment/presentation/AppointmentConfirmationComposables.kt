/*
 * Holds slot lambdas with explicit composable function types. The public placeholderLambda and
 * paddingLambda draw nothing. The private confirmationLambda shows only the appointment
 * confirmation toolbar.
 */
package com.weldaza.fma.feature.book.appointment.presentation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import com.weldaza.fma.feature.book.AppointmentConfirmationToolbar

internal object AppointmentConfirmationComposables {
    val placeholderLambda: @Composable () -> Unit = @Composable {
        PlaceholderContent()
    }
    /**
     * The padding is forwarded to PaddingContent, whose body is empty, so nothing is laid out with
     * it.
     */
    val paddingLambda: @Composable (PaddingValues) -> Unit = @Composable { padding ->
        PaddingContent(padding)
    }
    private val confirmationLambda: @Composable () -> Unit = @Composable {
        ConfirmationContent()
    }
}

@Composable
private fun PlaceholderContent() {
}

@Composable
private fun PaddingContent(paddingValues: PaddingValues) {
}

@Composable
private fun ConfirmationContent() {
    AppointmentConfirmationToolbar()
}
