/*
 * Draws a full-width uppercase section header on the surface color and maps each location category
 * to its localized title, for labelling grouped location lists.
 */
package com.weldaza.fma.feature.location

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.weldaza.yogasenses.R

import theme.AppColors

@Composable
fun LocationCategoryHeader(text: String, modifier: Modifier = Modifier) {
    // Background comes before padding in the chain, so the padded area is filled too; no bottom
    // padding is set.
    Text(
        text = text.uppercase(),
        modifier = modifier
            .fillMaxWidth()
            .background(MaterialTheme.colors.surface)
            .padding(start = 16.dp, top = 16.dp, end = 16.dp),
        style = MaterialTheme.typography.body2.copy(color = AppColors.categoryText())
    )
}

@Composable
internal fun LocationCategory.getCategoryTitle(): String = when (this) {
    LocationCategory.CURRENT_LOCATION -> stringResource(R.string.current_location_hint)
    LocationCategory.FAVORITES -> stringResource(R.string.favorites)
    LocationCategory.NEAR_ME -> stringResource(R.string.nearby)
}
