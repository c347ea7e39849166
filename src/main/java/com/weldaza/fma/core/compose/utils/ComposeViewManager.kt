/*
 * Fills a ComposeView with caller content wrapped in AppBarHost.Content. The content runs with a
 * new ComposeScopeImpl as its receiver each time it is composed.
 */
package com.weldaza.fma.core.compose.utils

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy

import theme.AppBarHost

object ComposeViewManager {
    /**
     * Sets the content of the view.
     */
    fun setComposableContentForKotlin(
        composeView: ComposeView,
        content: @Composable ComposeScope.() -> Unit
    ) {
        // The composition is disposed when the view tree's lifecycle owner is destroyed, so it
        // survives the view detaching and reattaching.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        composeView.setContent {
            wrapComposableContent(content)
        }
    }


    @Composable
    private fun wrapComposableContent(content: @Composable ComposeScope.() -> Unit) {
        AppBarHost.Content {
            renderComposableContent(content)
        }
    }

    @Composable
    private fun renderComposableContent(content: @Composable ComposeScope.() -> Unit) {
        content(ComposeScopeImpl())
    }
}
