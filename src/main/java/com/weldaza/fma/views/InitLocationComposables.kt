/*
 * Holds composable lambdas for the location picker: two no-op placeholders and a private preview
 * that builds LocationPickerPOCLayout from toolbar and picker preview content.
 */
package com.weldaza.fma.views

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import com.weldaza.fma.feature.location.LocationPickerToolbarPreview
import com.weldaza.fma.feature.location.LocationPickerViewPreview

object InitLocationComposables {

    val emptyContent: @Composable () -> Unit = { }

    val paddedContent: @Composable (PaddingValues) -> Unit = { }

    /**
     * The toolbar and picker properties declared below are read only when this lambda runs, not
     * when it is created.
     */
    private val LocationPickerLayoutPreview: @Composable () -> Unit = {
        LocationPickerPOCLayout(
            topBar = toolbarPreviewContent,
            content = locationPickerPreviewContent)
    }

    private val toolbarPreviewContent: @Composable () -> Unit = {
        LocationPickerToolbarPreview()
    }
    /**
     * The PaddingValues argument from the layout is ignored.
     */
    private val locationPickerPreviewContent: @Composable (PaddingValues) -> Unit = {
        LocationPickerViewPreview()
    }
}
