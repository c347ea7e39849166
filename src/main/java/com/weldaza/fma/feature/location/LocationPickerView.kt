/*
 * Lays out a location picker as a full-size map with a list column stacked over it, followed by a
 * dimmed overlay and an autocomplete list that both appear only while isListExpanded is true.
 * Local state viewTypeState switches between list view and map view. A LaunchedEffect keyed on it
 * animates dragPositionState, which offsets the list column so that in map view only the handle
 * stays above the bottom edge. The handle is shown only in map view and receives the same position
 * and view-type state objects. Box children draw in order, so the autocomplete list sits on top of
 * the overlay, which sits on top of the list and map.
 */
package com.weldaza.fma.feature.location

import app.analytics.Analytics
import android.annotation.SuppressLint
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.weldaza.fma.core.domain.WapLocationEntity
import com.google.android.gms.maps.model.LatLng
import kotlin.math.roundToInt
import app.location.AutocompleteResult
import app.location.LocationPickerItemModel
import theme.AppColors

@Composable
fun LocationPickerView(
    modifier: Modifier = Modifier,
    locations: State<List<LocationPickerItemModel>> = mutableStateOf(emptyList()),
    focusLocation: State<LatLng> = mutableStateOf(LatLng(0.0, 0.0)),
    userLocation: State<LatLng> = mutableStateOf(LatLng(0.0, 0.0)),
    isListExpanded: MutableState<Boolean> = mutableStateOf(false),
    autocompleteResults: List<AutocompleteResult> = emptyList(),
    showMyLocation: MutableState<Boolean> = mutableStateOf(false),
    onAutocompleteSelect: (AutocompleteResult) -> Unit = {},
    onLocationSelect: (WapLocationEntity) -> Unit = {},
    onMarkerSelect: (WapLocationEntity, Analytics.ScreenView) -> Unit = { _, _ -> },
    onMarkerTap: (WapLocationEntity, Analytics.ScreenView) -> Unit = { _, _ -> },
    onMyLocation: () -> Unit = {},
    onDimmedOverlayTap: () -> Unit = {},
    logViewBreadcrumb: (Analytics.ScreenView) -> Unit = {}
) {
    // Handle height is passed to both the map and the handle, and is converted to pixels below for
    // the collapse target.
    val handleHeight = 60.dp
    // Holds the measured height in pixels of the inner Box; it stays 0 until the first layout pass
    // reports a size.
    val viewHeightState = remember { mutableStateOf(0f) }
    // False means list view, with the list at the top; true means map view, with the list
    // collapsed to the handle. It starts in list view.
    val viewTypeState = remember { mutableStateOf(false) }
    // Vertical offset in pixels applied to the list column; 0 places it at the top.
    val dragPositionState = remember { mutableStateOf(0f) }
    val handleHeightPx = with(LocalDensity.current) { handleHeight.toPx() }

    // Slide the list down to the handle in map view, back to the top otherwise
    LaunchedEffect(viewTypeState.value) {
        // The effect is keyed on the view type, so each switch cancels any running animation and
        // starts the new one from the current offset, which keeps a reversal mid-slide smooth. The
        // list-view branch also runs once on first composition, logging its breadcrumb then.
        if (viewTypeState.value) {
            logViewBreadcrumb(Analytics.Screens.selectLocationMapView)
            // For example, a 2000 px view with a 60 dp handle at density 2.625 (157.5 px) targets
            // 1842.5 px, which the offset rounds to 1843, leaving just the handle's height visible
            // at the bottom.
            animate(
                initialValue = dragPositionState.value,
                targetValue = viewHeightState.value - handleHeightPx,
                animationSpec = tween()
            ) { value, _ -> dragPositionState.value = value }
        } else {
            logViewBreadcrumb(Analytics.Screens.selectLocationListView)
            animate(
                initialValue = dragPositionState.value,
                targetValue = 0f,
                animationSpec = tween()
            ) { value, _ -> dragPositionState.value = value }
        }
    }

    // The caller's modifier goes on the outer Box; the inner Box fills it and records its height
    // for the collapse target.
    Box(modifier) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .onGloballyPositioned { coords ->
                    viewHeightState.value = coords.size.height.toFloat() // Save view height
                }
        ) {
            // Background map
            LocationPickerMap(
                modifier = Modifier
                    .fillMaxSize()
                    .background(AppColors.background),
                list = locations,
                focusedLatLong = focusLocation,
                latLong = userLocation,
                onFocusLocation = onLocationSelect,
                onMarkerSelect = onMarkerSelect,
                onMarkerTap = onMarkerTap,
                onMyLocation = onMyLocation,
                handleHeight = handleHeight,
                showMyLocation = showMyLocation,
            )

            // Foreground Slide-Up List with Handle
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .offset { IntOffset(0, dragPositionState.value.roundToInt()) }
            ) {
                // Handle
                AnimatedVisibility(
                    visible = viewTypeState.value,
                    enter = fadeIn() + expandVertically(),
                    exit = shrinkVertically() + fadeOut()
                ) {
                    // parentViewHeight is read as a plain value at composition time, while the two
                    // state objects are shared, so changes made through them drive the offset and
                    // the effect above.
                    LocationPickerListHandle(
                        positionState = dragPositionState,
                        expandedState = viewTypeState,
                        parentViewHeight = viewHeightState.value,
                        handleHeight = handleHeight
                    )
                }


                // The list gets the same view-type state as flag, and the marker callbacks as its
                // selection handlers.
                LocationPickerList(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(MaterialTheme.colors.background),
                    locations = locations,
                    flag = viewTypeState,
                    onLocationSelected = onMarkerSelect,
                    onSelectClick = onMarkerTap
                )
            }

            // Dimmed Overlay
            AnimatedVisibility(
                visible = isListExpanded.value,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                // Drawn after the map and list, so it covers both, and its clickable takes taps
                // there while the search list is expanded.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(AppColors.scrim.copy(alpha = 0.32f))
                        .clickable { onDimmedOverlayTap() }
                )
            }

            // Autocomplete results
            AnimatedVisibility(
                visible = isListExpanded.value && autocompleteResults.isNotEmpty(),
                enter = fadeIn() + slideInVertically(),
                exit = slideOutVertically() + fadeOut()
            ) {
                // Shown only when expanded and there is at least one result; an empty result list
                // leaves just the overlay.
                LocationSearchAutocompleteList(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .background(MaterialTheme.colors.surface),
                    items = autocompleteResults,
                    onSelect = onAutocompleteSelect
                )
            }
        }
    }
}

/**
 * The preview creates its state with mutableStateOf outside remember, and this annotation silences
 * the lint warning about that.
 */
@SuppressLint("UnrememberedMutableState")
@Preview
@Composable
fun LocationPickerViewPreview() {
    val item = LocationPickerItemModel(
        locationEntity = WapLocationEntity(
            id = 1L,
            locationName = "Preview Location",
            country = "Country",
            state = "State",
            city = "City",
            address = "Address",
            locationId = 1234L,
            siteId = 1L,
            latitude = 0.0,
            longitude = 0.0,
            isFavorite = false
        ),
        distanceInLocaleUnits = "50.5",
        distance = 50.5
    )
    // The same sample item repeated four times gives the list several rows to render; all other
    // parameters use their defaults.
    val locations = mutableStateOf(listOf(item, item, item, item))

    LocationPickerView(
        locations = locations,
    )
}
