package com.weldaza.fma.feature.location.util

import androidx.compose.runtime.livedata.observeAsState
import androidx.fragment.app.Fragment
import app.analytics.Analytics
import com.weldaza.fma.feature.book.presentation.showSwitchLocationTransition
import com.weldaza.fma.feature.location.LocationQuickPickerView
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationQuickPickerViewModel
import com.weldaza.fma.util.NavigationActivityHelper

/**
 * Shows the quick location picker over this fragment. Picking another location switches to it
 * (with the switching transition) and then calls [onDismiss]; the button opens the full location
 * picker; the star toggles a favorite.
 */
fun Fragment.showLocationQuickPicker(
    viewModel: LocationQuickPickerViewModel,
    onDismiss: () -> Unit = {},
) {
    viewModel.refresh()
    showBottomSheet { dismiss ->
        val selectedId = viewModel.currentUpdateTime.observeAsState(0L)
        LocationQuickPickerView(
            locations = viewModel.locations.observeAsState(emptyList()),
            isVisible = viewModel.isLoading.observeAsState(false),
            selectedId = selectedId.value,
            onChangeLocations = {
                dismiss()
                NavigationActivityHelper.startInitLocationActivity(
                    requireContext(), showUp = true, region = Analytics.NavSource.bottomSheet
                )
            },
            onLocationPick = { location ->
                dismiss()
                if (location.id != selectedId.value) {
                    showSwitchLocationTransition(
                        locationSwitcher = viewModel.switchLocation(location, Analytics.NavSource.bottomSheet),
                        onDismiss = onDismiss,
                    )
                }
            },
            onLocationRemove = { location -> viewModel.toggleFavorite(location) },
        )
    }
}
