package com.weldaza.fma.feature.location

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import com.weldaza.fma.core.domain.WapLocationEntity

import app.analytics.Analytics
import app.location.LocationPickerItemModel

/**
 * Item-content renderer for the location picker `LazyColumn`. Reads no
 * State of its own — every dependency comes through the constructor.
 */
class LocationItemRenderer(
    private val list: List<LocationPickerItemModel>,
    private val onLocationSelected: (WapLocationEntity, Analytics.ScreenView) -> Unit,
    private val onSelectClick: (WapLocationEntity, Analytics.ScreenView) -> Unit,
) {
    @Composable
    fun renderItem(scope: LazyItemScope, index: Int) {
        // index comes from items(count = list.size) over this same list, which keeps it in range.
        LocationPickerListItem(list[index], onLocationSelected, onSelectClick)
        // Every row gets a divider, including the last one, and each starts 16.dp in.
        Divider(startIndent = 16.dp)
    }
}
