package com.weldaza.fma.feature.location

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MyLocation
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.AppColors

/**
 * Composable singletons used by the location picker map.
 */
object LocationPickerMapSingletons {
    /** Content of the my-location button on the map. */
    val buttonIconLambda: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Filled.MyLocation,
            contentDescription = "",
            tint = AppColors.textPrimary(),
            modifier = Modifier.size(24.dp),
        )
    }
}
