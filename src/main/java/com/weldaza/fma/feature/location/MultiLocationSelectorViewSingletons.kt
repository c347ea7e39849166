/*
 * Keeps the save-selection button label as one object-level composable lambda, so the
 * multi-location selector passes the same RowScope slot content instance each time; it renders
 * medium-weight body text.
 */
package com.weldaza.fma.feature.location

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.weldaza.yogasenses.R

internal object MultiLocationSelectorViewSingletons {

    val saveButtonLambda: @Composable (RowScope.() -> Unit) = {
        Text(
            stringResource(R.string.save_location_selection),
            style = MaterialTheme.typography.body1.copy(fontWeight = FontWeight.Medium),
        )
    }
}
