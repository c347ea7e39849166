package com.weldaza.fma.feature.location

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.location.AutocompleteResult

/**
 * One row of the location search's autocomplete list: the result's main text over its secondary
 * text; a tap hands the result to [onSelect].
 */
@Composable
fun LocationSearchItem(item: AutocompleteResult, onSelect: (AutocompleteResult) -> Unit) {
    Column(
        Modifier
            .fillMaxWidth()
            .clickable { onSelect(item) }
            .padding(horizontal = 16.dp, vertical = 12.dp)
    ) {
        Text(item.primaryText, style = MaterialTheme.typography.body1)
        Text(item.secondaryText, style = MaterialTheme.typography.body2)
    }
}
