/*
 * Keeps composable lambdas on an object so callers share one instance of each. Two of them draw
 * nothing, and one draws the summary toolbar.
 */
package com.weldaza.fma.feature.book.appointment.presentation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable

import com.weldaza.fma.feature.book.AppointmentSections

internal object AppointmentSummarySingletons {

    val emptySummaryLambda: @Composable () -> Unit = @Composable {}

    /**
     * Ignores the PaddingValues it receives, so it can fill a padding-passing slot with no
     * content.
     */
    val summaryPaddingLambda: @Composable (PaddingValues) -> Unit = @Composable {}

    private val summaryActionLambda: @Composable () -> Unit = @Composable {
        AppointmentSections.AppointmentSummaryToolbar()
    }
}
