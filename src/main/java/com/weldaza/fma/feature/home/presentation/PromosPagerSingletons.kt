/*
 * Holds composable lambdas, each created once and shared by every caller. pagerLayoutLambda puts
 * the promotions top bar and PromoCarousel into PromoPagerLayout, and the two empty lambdas are
 * that layout's default slots.
 */
package com.weldaza.fma.feature.home.presentation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import com.weldaza.fma.feature.home.presentation.composables.PromoCarousel
import toolbars.BmaTopBar as TopBar

internal object PromosPagerSingletons {
    val topBarLambda: @Composable () -> Unit = {
        TopBar(title = "Promotions", onNavigationClick = {})
    }
    val emptyContentLambda: @Composable () -> Unit = {}
    val emptyPaddedContentLambda: @Composable (PaddingValues) -> Unit = {}
    val pagerLambda: @Composable (PaddingValues) -> Unit = {
        PromoCarousel()
    }
    val pagerLayoutLambda: @Composable () -> Unit = {
        PromoPagerLayout(topBar = topBarLambda, content = pagerLambda)
    }
}
