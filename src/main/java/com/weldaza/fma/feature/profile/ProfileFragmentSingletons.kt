/*
 * Holds one composable lambda in row scope that renders the sign-in string as body1 text in medium
 * weight, kept as a single private file-level instance.
 */
package com.weldaza.fma.feature.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.weldaza.yogasenses.R

private val brandButtonLambda: @Composable (RowScope.() -> Unit) = {
    Text(
        text = stringResource(R.string.sign_in_text),
        style = MaterialTheme.typography.body1.copy(fontWeight = FontWeight.Medium)
    )
}
