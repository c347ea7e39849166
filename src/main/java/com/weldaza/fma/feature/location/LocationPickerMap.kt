/*
 * Shows a Google map with a pin at one central position and a marker for each picker item, and a
 * horizontal pager of item cards laid over its lower part. The pager and the markers stay in step
 * through the items' focused flag: a settled page reports its item through onFocusLocation, and a
 * new list scrolls the pager to the focused item. Changes to focusedLatLong move the camera. Sizes
 * measured during layout are kept in state so that the camera logic can work out which part of the
 * map the pager leaves uncovered.
 */
package com.weldaza.fma.feature.location

import android.content.res.Resources
import android.graphics.Point
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.weldaza.fma.core.domain.WapLocationEntity
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.rememberCameraPositionState
import com.weldaza.yogasenses.R
import app.location.LocationPickerItemModel
import app.analytics.Analytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.google.android.gms.maps.model.MapStyleOptions
import logging.Logger
import theme.AppColors

/**
 * State parameters are read inside composables and effects, so the caller swaps values through
 * them rather than passing fresh arguments. handleHeight is the space kept free below the pager,
 * and it is also subtracted when the visible map area is computed.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun LocationPickerMap(
    modifier: Modifier = Modifier,
    list: State<List<LocationPickerItemModel>> = mutableStateOf(listOf()),
    latLong: State<LatLng> = mutableStateOf(LatLng(0.0, 0.0)),
    focusedLatLong: State<LatLng> = mutableStateOf(LatLng(0.0, 0.0)),
    handleHeight: Dp = 60.dp,
    showMyLocation: MutableState<Boolean> = mutableStateOf(false),
    onFocusLocation: (WapLocationEntity) -> Unit = {},
    onMarkerSelect: (WapLocationEntity, Analytics.ScreenView) -> Unit = { _, _ -> },
    onMarkerTap: (WapLocationEntity, Analytics.ScreenView) -> Unit = { _, _ -> },
    onMyLocation: () -> Unit = {}
) {
    // The initializer runs only when the camera state is first remembered, so later changes to
    // latLong do not re-centre the camera on their own.
    val cameraPositionState = rememberCameraPositionState {
        moveCameraToInitial(latLong, this)
    }

    // Pixel sizes taken from layout callbacks. They stay 0 until the first layout pass, and the
    // camera effect reads them to find the uncovered map area.
    var mapWidth by remember { mutableStateOf(0) }
    var mapHeight by remember { mutableStateOf(0) }
    var pagerHeight by remember { mutableStateOf(0) }
    // Converted with the current density. For example, 60dp at density 3 gives 180px.
    val handleHeightPx = with(LocalDensity.current) { handleHeight.toPx().toInt() }
    val handlePadding = 16.dp
    val handlePaddingPx = with(LocalDensity.current) { handlePadding.toPx().toInt() }
    val coroutineScope = rememberCoroutineScope()
    // Keyed on latLong.value, so every new central position resets the flag to true. The next
    // focus change then frames both points instead of only panning.
    var updateCentralLocation by remember(latLong.value) { mutableStateOf(true) }
    val pagerState =
        rememberPagerState(pageCount = { list.value.size })

    // Reruns whenever the focused position changes. It does nothing if the map has no projection
    // yet, which can happen before the map is ready.
    LaunchedEffect(focusedLatLong.value) {
        val projection = cameraPositionState.projection ?: return@LaunchedEffect
        if (updateCentralLocation) {
            updateCentralLocation = false
            // A latitude or longitude of exactly 0.0 is treated as no central position, so no
            // bounds animation is started.
            if (latLong.value.latitude != 0.0 && latLong.value.longitude != 0.0) {
                animateCameraUpdate(
                    coroutineScope,
                    cameraPositionState,
                    buildBoundsCameraUpdate(latLong.value, focusedLatLong.value)
                )
            }
        } else {
            // Screen y grows downward, so the area above the pager runs from the top-right corner
            // down to a point above pager, handle and padding. With mapHeight 2000, pagerHeight
            // 400, a 180px handle and 48px padding, that bottom edge sits at y 1372.
            val topRight = projection.fromScreenLocation(Point(mapWidth, 0))
            val bottomLeft = projection.fromScreenLocation(
                Point(0, mapHeight - (pagerHeight + handleHeightPx + handlePaddingPx))
            )
            val visibleRegion = LatLngBounds.Builder().include(topRight).include(bottomLeft).build()
            // The camera pans only when the focused point falls outside the area the pager leaves
            // uncovered, so small focus changes that are already visible leave the map still.
            if (!visibleRegion.contains(focusedLatLong.value)) {
                goToLocation(
                    coroutineScope,
                    cameraPositionState,
                    focusedLatLong.value
                )
            }
        }
    }

    // A new list value makes the pager scroll to the page of the item flagged as focused.
    LaunchedEffect(list.value) {
        if (list.value.isNotEmpty()) {
            val scrollTo = list.value.indexOfFirst { it.focused }
            if (pagerState.currentPage != scrollTo) {
                pagerState.animateScrollToPage(scrollTo)
            }
        }
    }

    // snapshotFlow emits each time settledPage changes. Focus is reported only for a non-empty
    // list and only once no scroll is in progress, so a page passed over mid-swipe does not become
    // focused.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.settledPage }.collect { page ->
            if (list.value.isNotEmpty()) {
                if (!pagerState.isScrollInProgress) {
                    onFocusLocation(list.value[page].locationEntity)
                }
            }
        }
    }

    Box(
        modifier = modifier
    ) {
        // Layout of the full-size map records its width and height. It also passes a derived pager
        // height, which the pager's own measurement below replaces whenever that measurement runs.
        GoogleMap(
            modifier = Modifier
                .fillMaxSize()
                .onGloballyPositioned { coordinates ->
                    updateMapSize(
                        {
                            mapWidth = it
                        },
                        {
                            mapHeight = it
                        },
                        {
                            pagerHeight = it
                        },
                        coordinates
                    )
                },
            cameraPositionState = cameraPositionState,
            properties = MapProperties(
                isMyLocationEnabled = showMyLocation.value,
                mapStyleOptions = MapStyleOptions.loadRawResourceStyle(
                    LocalContext.current,
                    R.raw.map_styles
                )
            ),
            uiSettings = MapUiSettings(
                compassEnabled = false,
                mapToolbarEnabled = false,
                myLocationButtonEnabled = false,
                zoomControlsEnabled = false
            )
        ) {
            // The markers are emitted inside the map's content scope, so they recompose with list
            // and latLong.
            MapMarkers(latLong, list, onFocusLocation)
        }

        // The custom button appears only while the my-location layer is on. The map's own
        // my-location button is turned off in uiSettings.
        if (showMyLocation.value) {
            Box(
                modifier = Modifier
                    .padding(16.dp)
                    .align(Alignment.TopEnd)
            ) {
                Button(
                    onClick = onMyLocation,
                    modifier = Modifier.size(48.dp),
                    shape = RoundedCornerShape(5.dp),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = MaterialTheme.colors.surface,
                        contentColor = AppColors.buttonContent()
                    ),
                    contentPadding = PaddingValues(8.dp),
                    content = LocationPickerMapSingletons.buttonIconLambda
                )
            }
        }

        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.BottomCenter
        ) {
            // The bottom padding lifts the pager above the handle area. The same handle and
            // padding sizes are subtracted in the visible-region check.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        bottom = handleHeight + handlePadding
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier
                        .onGloballyPositioned { coordinates ->
                            recordWidth({
                                // The pager's measured height is used in the camera effect to find
                                // where the covered part of the map begins.
                                pagerHeight = it
                            }, coordinates)
                        },
                    contentPadding = PaddingValues(
                        horizontal = 20.dp
                    ),
                    pageSpacing = 8.dp
                ) { page ->
                    PagerPage(list, onFocusLocation, onMarkerSelect, onMarkerTap, page)
                }
            }
        }
    }
}

/**
 * Sets the position directly, without animation, at zoom level 13.
 */
private fun moveCameraToInitial(
    state: State<LatLng>,
    cameraPositionState: CameraPositionState
) {
    cameraPositionState.position = CameraPosition.fromLatLngZoom(state.value, 13f)
}

private fun updateMapSize(
    setWidth: (Int) -> Unit,
    setHeight: (Int) -> Unit,
    setPagerHeight: (Int) -> Unit,
    coordinates: LayoutCoordinates
) {
    setWidth(coordinates.size.width)
    setHeight(coordinates.size.height)
    // Half the difference between map height and width. For a 1080×2000 map this gives 460.
    setPagerHeight((coordinates.size.height - coordinates.size.width) / 2)
}

@Composable
private fun MapMarkers(
    latLong: State<LatLng>,
    list: State<List<LocationPickerItemModel>>,
    onMarkerClick: (WapLocationEntity) -> Unit
) {
    Marker(
        state = MarkerState(
            position = latLong.value
        ),
        icon = BitmapDescriptorFactory.fromResource(R.drawable.ic_google_maps_pin)
    )

    // One marker per item. A tap reports the item through onMarkerClick, which the caller passes
    // as onFocusLocation, and the lambda returns true so the map treats the tap as handled.
    list.value.forEach { item ->
        Marker(
            state = MarkerState(
                position = LatLng(
                    item.locationEntity.latitude,
                    item.locationEntity.longitude
                )
            ),
            icon = if (item.focused) {
                BitmapDescriptorFactory.fromResource(R.drawable.ic_google_maps_selected_marker)
            } else {
                BitmapDescriptorFactory.fromResource(
                    R.drawable.ic_google_maps_unselected_marker
                )
            },
            onClick = {
                onMarkerClick(item.locationEntity)
                true
            }
        )
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun PagerPage(
    list: State<List<LocationPickerItemModel>>,
    onFocusLocation: (WapLocationEntity) -> Unit,
    onMarkerSelect: (WapLocationEntity, Analytics.ScreenView) -> Unit,
    onMarkerTap: (WapLocationEntity, Analytics.ScreenView) -> Unit,
    page: Int
) {
    // page comes from the pager, whose page count is list.value.size, so the index lies within the
    // list read at that time.
    LocationPickerMapItem(
        item = list.value[page],
        onItemClick = onFocusLocation,
        onFirstAction = onMarkerSelect,
        onSecondAction = onMarkerTap
    )
}

private fun animateCameraUpdate(
    coroutineScope: CoroutineScope,
    cameraPositionState: CameraPositionState,
    cameraUpdate: CameraUpdate
) {
    // The animation runs in the composition-bound scope, so it is cancelled if the composable
    // leaves the composition. An IllegalStateException from the animation is logged and the
    // animation is skipped.
    coroutineScope.launch {
        try {
            cameraPositionState.animate(cameraUpdate, 500)
        } catch (e: IllegalStateException) {
            Logger.d("Failed to animate map: ${e.message}")
        }
    }
}

private fun buildBoundsCameraUpdate(
    latLng: LatLng,
    otherLatLng: LatLng
): CameraUpdate {
    Logger.d("LATLNG: ${latLng.latitude}, ${latLng.longitude} | ${otherLatLng.latitude}, ${otherLatLng.longitude}")

    // Offset from the other point to latLng. With latLng (10, 20) and other (11, 22), the offset
    // is (-1, -2).
    val offsetLat = latLng.latitude - otherLatLng.latitude
    val offsetLng = latLng.longitude - otherLatLng.longitude

    // Mirror the other point around latLng so that latLng stays centred in the bounds
    val northeastBoundary = LatLng(latLng.latitude + offsetLat, latLng.longitude + offsetLng)
    // The mirrored point (9, 18) and the other point (11, 22) span bounds whose centre is (10,
    // 20), the central position.
    val bounds = LatLngBounds.Builder()
        .include(northeastBoundary)
        .include(otherLatLng)
        .build()

    // The display's density comes from the system resources rather than the composition. At
    // density 2.75 the padding is 275px.
    val padding =
        (
            100 * Resources.getSystem().displayMetrics.density
            ).toInt() // 100dp of padding, converted to pixels

    // The camera fits the bounds, leaving the padding on every side.
    return CameraUpdateFactory.newLatLngBounds(bounds, padding)
}

private fun recordWidth(setHeight: (Int) -> Unit, coordinates: LayoutCoordinates) {
    // Stores the measured layout height through the callback it is given.
    setHeight(coordinates.size.height)
}

private fun goToLocation(
    coroutineScope: CoroutineScope,
    cameraPositionState: CameraPositionState,
    latLong: LatLng,
    zoomLevel: Float = 13f
) {
    // Unlike animateCameraUpdate, this animation has no try/catch around it. It keeps the current
    // zoom level unless one is passed, and otherwise defaults to 13.
    coroutineScope.launch {
        cameraPositionState.animate(
            update = CameraUpdateFactory.newCameraPosition(
                CameraPosition.fromLatLngZoom(latLong, zoomLevel)
            ),
            durationMs = 500
        )
    }
}
