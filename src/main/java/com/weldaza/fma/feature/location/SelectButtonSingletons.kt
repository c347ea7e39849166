/*
 * Supplies the single-line text label used as a button's row content.
 */
package com.weldaza.fma.feature.location

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow

import com.weldaza.yogasenses.R

/**
 * Content of the "select this location" outlined button in the location picker map item.
 */
object SelectButtonSingletons {

    val selectButtonLambda: @Composable RowScope.() -> Unit = @Composable {
        // One line with an ellipsis cuts long label text short instead of wrapping it, so the
        // button holds a single line of text.
        Text(
            text = stringResource(id = R.string.select_this_location),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.button
        )
    }
}
