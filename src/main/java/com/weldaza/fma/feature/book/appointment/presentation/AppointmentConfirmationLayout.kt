/*
 * Wraps screen content in a Material Scaffold with a top bar, filling the screen and insetting the
 * content by the scaffold's padding.
 */
package com.weldaza.fma.feature.book.appointment.presentation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun AppointmentConfirmationLayout(
    state: ScaffoldState = rememberScaffoldState(),
    topBar: @Composable () -> Unit = AppointmentConfirmationComposables.placeholderLambda,
    content: @Composable (PaddingValues) -> Unit = AppointmentConfirmationComposables.paddingLambda,
) {
    // The padding is applied to the Box and also passed to content, so content that applies it
    // again would be inset twice.
    Scaffold(
        topBar = topBar,
        scaffoldState = state,
    ) { paddingValues ->
        Box(
            modifier =
                Modifier
                    .fillMaxSize()
                    .padding(paddingValues),
        ) {
            content(paddingValues)
        }
    }
}
