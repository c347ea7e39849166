/*
 * Wraps a Material Scaffold that uses the theme's primary color as background and passes the
 * caller's modifier, top bar and content straight through.
 */
package com.weldaza.fma.feature.home.presentation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Both slot defaults come from PromosPagerSingletons, so an omitted slot renders nothing.
 */
@Composable
fun PromoPagerLayout(
    modifier: Modifier = Modifier,
    topBar: @Composable () -> Unit = PromosPagerSingletons.emptyContentLambda,
    content: @Composable (PaddingValues) -> Unit = PromosPagerSingletons.emptyPaddedContentLambda
) {
    Scaffold(
        modifier = modifier,
        topBar = topBar,
        backgroundColor = MaterialTheme.colors.primary,
        content = content
    )
}
