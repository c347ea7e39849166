/*
 * Function object that passes each quick-picker item to the view model's toggleSelection, so it
 * can be supplied wherever an item callback is expected.
 */
package com.weldaza.fma.feature.location.util

import app.location.LocationQuickPickerItemState
import com.weldaza.fma.feature.location.presentation.viewmodel.MultiLocationSelectorViewModel

internal class ToggleSelectionReference(
    private val viewModel: MultiLocationSelectorViewModel
) : (LocationQuickPickerItemState) -> Unit {
    override fun invoke(item: LocationQuickPickerItemState) {
        viewModel.toggleSelection(item)
    }
}
