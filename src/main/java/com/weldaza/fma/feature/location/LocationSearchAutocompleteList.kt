/*
 * Shows autocomplete results as a lazily composed column, with one LocationSearchItem row per
 * result and every row forwarding taps to the shared onSelect callback.
 */
package com.weldaza.fma.feature.location

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.location.AutocompleteResult

@Composable
fun LocationSearchAutocompleteList(
    modifier: Modifier = Modifier,
    items: List<AutocompleteResult> = listOf(),
    onSelect: (AutocompleteResult) -> Unit = {},
) {
    LazyColumn(modifier) {
        items(items) { item ->
            LocationSearchItem(item, onSelect)
            // A divider follows every row, including the last one.
            Divider()
        }
    }
}
