/*
 * Holds a reusable row-scoped composable that shows the sign-in string resource in the theme's
 * body1 style at medium weight.
 */
package com.weldaza.fma.feature.home.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.weldaza.yogasenses.R

object BrandButtonComposables {
    /**
     * Typed as a RowScope lambda so it can be passed as content wherever a row slot is expected,
     * such as a Material Button.
     */
    val brandButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.sign_in_text),
            style = MaterialTheme.typography.body1.copy(fontWeight = FontWeight.Medium)
        )
    }
}
