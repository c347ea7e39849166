/*
 * Holds two composable lambdas for the promo pager as object-level values, created once and shared
 * by every caller: an info icon tinted with the theme's onPrimary colour, and a see-more label.
 */
package com.weldaza.fma.feature.home.presentation.composables

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.weldaza.yogasenses.R

internal object PromoPagerSingletons {
    val infoIconLambda: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Outlined.Info,
            contentDescription = stringResource(R.string.close),
            tint = MaterialTheme.colors.onPrimary,
        )
    }

    /**
     * The RowScope receiver lets this be passed as the content of a row-scoped slot, such as a
     * button's.
     */
    val seeMoreLambda: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = R.string.see_more))
    }
}
