package com.weldaza.fma.feature.location.util

import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
import androidx.fragment.app.Fragment
import app.analytics.Analytics
import app.location.LocationQuickPickerItemState
import com.weldaza.fma.feature.authentication.domain.interactor.MultiLocationSelectionFlag
import com.weldaza.fma.feature.book.presentation.showSwitchLocationTransition
import com.weldaza.fma.feature.location.LocationQuickPickerMultiModeView
import com.weldaza.fma.feature.location.LocationQuickPickerView
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationQuickPickerViewModel
import com.weldaza.fma.util.NavigationActivityHelper

/**
 * Shows the quick location picker over this fragment. Picking another location switches to it
 * (with the switching transition) and then calls [onDismiss]; the button opens the full location
 * picker; the star toggles a favorite. With multi-location selection on, the locations are grouped.
 */
fun Fragment.showLocationQuickPicker(
    viewModel: LocationQuickPickerViewModel,
    onDismiss: () -> Unit = {},
) {
    viewModel.refresh()
    showBottomSheet { dismiss ->
        val selectedId = viewModel.selectedLocationId.observeAsState(0L)
        val onChangeLocations = {
            dismiss()
            NavigationActivityHelper.startInitLocationActivity(
                requireContext(), showUp = true, region = Analytics.NavSource.bottomSheet
            )
        }
        val onLocationPick = { location: LocationQuickPickerItemState ->
            dismiss()
            if (location.id != selectedId.value) {
                showSwitchLocationTransition(
                    locationSwitcher = viewModel.switchLocation(location, Analytics.NavSource.bottomSheet),
                    onDismiss = onDismiss,
                )
            }
        }
        // The view model builds the grouped state (current, favourites, nearby) only in this mode.
        if (MultiLocationSelectionFlag()) {
            LocationQuickPickerMultiModeView(
                onDismiss = dismiss,
                viewState = viewModel.state.collectAsState().value,
                onChangeLocations = onChangeLocations,
                onLocationClick = { location -> viewModel.toggleFavorite(location) },
                onLocationSelect = onLocationPick,
            )
        } else {
            LocationQuickPickerView(
                locations = viewModel.locations.observeAsState(emptyList()),
                isVisible = viewModel.isLoading.observeAsState(false),
                selectedId = selectedId.value,
                onChangeLocations = onChangeLocations,
                onLocationPick = onLocationPick,
                onLocationRemove = { location -> viewModel.toggleFavorite(location) },
            )
        }
    }
}
