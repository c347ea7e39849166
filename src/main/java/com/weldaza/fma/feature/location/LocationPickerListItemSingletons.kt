/*
 * Keeps the select button's label as a composable lambda on an object. Every row passes this one
 * lambda instance as its button content instead of building its own.
 */
package com.weldaza.fma.feature.location

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import com.weldaza.yogasenses.R

object LocationPickerListItemSingletons {
    // Label of the button that selects a location
    val selectLocationLabel: @Composable RowScope.() -> Unit = @Composable {
        // The label is resolved from resources when it is composed, cut to one line and styled
        // with the theme's button typography.
        Text(
            text = stringResource(R.string.select_this_location),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.button
        )
    }
}
