/*
 * Holds the content lambda for the map button: an outlined map icon followed by a text label, laid
 * out in the button's row.
 */
package com.weldaza.fma.feature.location

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Map
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.weldaza.yogasenses.R

object MapButtonSingletons {

    /**
     * As a val of an object, the lambda is built once, and the same instance is passed on every
     * composition.
     */
    val mapButtonLambda: @Composable RowScope.() -> Unit = @Composable {
        Icon(
            imageVector = Icons.Outlined.Map,
            contentDescription = "",
            modifier = Modifier.size(24.dp)
        )
        // The 8 dp start padding spaces the label from the 24 dp icon. The label uses the body2
        // style at medium weight.
        Text(
            text = stringResource(id = R.string.map_view),
            modifier = Modifier.padding(start = 8.dp),
            style = MaterialTheme.typography.body2.copy(
                fontWeight = FontWeight.Medium
            )
        )
    }
}
