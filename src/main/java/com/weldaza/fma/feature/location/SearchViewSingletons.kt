/*
 * Provides the search view's close icon as a single reusable composable lambda that draws the
 * default Close vector.
 */
package com.weldaza.fma.feature.location

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object SearchViewSingletons {

    /**
     * Padding is applied before size, so the 24 dp icon sits inside a 56 dp footprint (16 + 24 +
     * 16).
     */
    val closeIconLambda: @Composable (() -> Unit) = {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = "",
            modifier = Modifier
                .padding(16.dp)
                .size(24.dp),
        )
    }
}
