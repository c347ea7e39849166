/*
 * Shows a scrollable column of location picker rows with a round button floating over its bottom
 * edge. populateItems takes the current value of the locations state, passes it to a
 * LocationItemRenderer and registers one lazy row per entry. The button only flips the shared flag
 * and leaves any reaction to whoever observes it.
 */
package com.weldaza.fma.feature.location

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.weldaza.fma.core.domain.WapLocationEntity

import app.analytics.Analytics
import app.compose.buttons.BrandButton
import app.location.LocationPickerItemModel

/**
 * With the default arguments, the list is empty, so no rows appear, but the button still renders
 * and toggles the flag.
 */
@Composable
fun LocationPickerList(
    modifier: Modifier = Modifier,
    locations: State<List<LocationPickerItemModel>> = mutableStateOf(listOf()),
    flag: MutableState<Boolean> = mutableStateOf(false),
    onLocationSelected: (WapLocationEntity, Analytics.ScreenView) -> Unit = { location, event -> },
    onSelectClick: (WapLocationEntity, Analytics.ScreenView) -> Unit = { location, event -> },
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // The 72 dp bottom padding lets the last row scroll clear of the button that floats over
        // the list.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(bottom = 72.dp)
        ) {
            populateItems(locations, onLocationSelected, onSelectClick, this)
        }
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp),
            contentAlignment = Alignment.BottomCenter
        ) {
            // Each click inverts flag: false becomes true, and the next click sets it back to
            // false.
            BrandButton(
                onClick = { flag.value = !flag.value },
                shape = RoundedCornerShape(50),
                content = MapButtonSingletons.mapButtonLambda
            )
        }
    }
}

/**
 * Adds one picker row per location in [state], each followed by an indented divider.
 */
private fun populateItems(
    state: State<List<LocationPickerItemModel>>,
    onLocationSelected: (WapLocationEntity, Analytics.ScreenView) -> Unit,
    onSelectClick: (WapLocationEntity, Analytics.ScreenView) -> Unit,
    scope: LazyListScope,
) {
    // The list is read once here and shared with the renderer, so the item count and every index
    // the renderer receives refer to the same list.
    val list = state.value
    val renderer = LocationItemRenderer(list, onLocationSelected, onSelectClick)
    // With key null, rows are identified by their position. The content type resolves to null for
    // every index, so all rows share one type.
    scope.items(
        count = list.size,
        key = null,
        contentType = IndexedKeyFunction(NullKeySelector, list),
        itemContent = { index -> renderer.renderItem(this, index) }
    )
}
