/*
 * Wraps private composable drawing functions in lambda properties so callers can pass them as slot
 * content. The two public placeholders draw nothing. The private detail-screen lambda builds
 * AppointmentDetailLayout from the toolbar section and the location picker preview.
 */
package com.weldaza.fma.feature.book

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import com.weldaza.fma.feature.location.LocationPickerViewPreview

/**
 * Composable lambdas shared by the appointment detail screen.
 */
object AppointmentDetailLambdas {
    @Composable
    private fun drawPlaceholder() {
    }

    /**
     * paddingValues is accepted only to match the (PaddingValues) slot type. The body does not
     * read it.
     */
    @Composable
    private fun drawPaddedPlaceholder(paddingValues: PaddingValues) {
    }

    @Composable
    private fun drawSection() {
        AppointmentDetailsToolbar()
    }

    @Composable
    private fun drawPaddedLocationPicker(paddingValues: PaddingValues) {
        LocationPickerViewPreview()
    }

    @Composable
    private fun drawDetailScreen() {
        // sectionContent and paddedLocationPicker are declared below this function but are read
        // only when it composes, after the object's properties are initialized.
        AppointmentDetailLayout(
            sectionContent = sectionContent,
            bottomContent = paddedLocationPicker
        )
    }

    val placeholderContent: @Composable () -> Unit = { drawPlaceholder() }
    val paddedPlaceholder: @Composable (PaddingValues) -> Unit = { drawPaddedPlaceholder(it) }
    private val sectionContent: @Composable () -> Unit = { drawSection() }
    private val paddedLocationPicker: @Composable (PaddingValues) -> Unit = { drawPaddedLocationPicker(it) }
    private val detailScreen: @Composable () -> Unit = { drawDetailScreen() }
}
