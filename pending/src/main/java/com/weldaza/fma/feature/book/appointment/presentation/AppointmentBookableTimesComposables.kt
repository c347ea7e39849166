/*
 * Keeps composable slot lambdas as single stored instances in one object. emptyLambda and
 * emptyPaddingLambda draw nothing. The private previewLambda passes AppointmentBookableTimesLayout
 * a toolbar holding a "Massage" filter date-picker and a content slot showing a full-size "No
 * results found" error view.
 */
package com.weldaza.fma.feature.book.appointment.presentation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.calendar.EmptyErrorView
import app.calendar.EmptyErrorViewState
import app.calendar.EmptyStateIcon
import com.weldaza.fma.feature.book.FilterDatePickerToolbar

internal object AppointmentBookableTimesComposables {
    val emptyLambda = @Composable { EmptyBody() }
    /**
     * The padding argument is discarded, so this slot accepts any PaddingValues and still draws
     * nothing.
     */
    val emptyPaddingLambda = @Composable { _: PaddingValues ->
        EmptyPaddingContent()
    }
    private val massageLambda = @Composable { MassageContent() }
    private val noResultsLambda = @Composable { paddingValues: PaddingValues ->
        NoResultsContent(paddingValues)
    }
    private val previewLambda = @Composable {
        AppointmentBookableTimesLayout(
            toolbar = massageLambda,
            content = noResultsLambda
        )
    }
}

@Composable
private fun EmptyBody() = Unit

@Composable
private fun EmptyPaddingContent() = Unit

@Composable
private fun MassageContent() {
    FilterDatePickerToolbar(
        title = "Massage",
        showAdvancedFilters = true,
        2
    )
}

@Composable
private fun NoResultsContent(paddingValues: PaddingValues) {
    // fillMaxSize makes the error view take all the space the content slot gives it.
    EmptyErrorView(
        state = EmptyErrorViewState(
            stringMessage = "No results found",
            icon = EmptyStateIcon.ReportProblemIcon
        ),
        modifier = Modifier.fillMaxSize()
    )
}
