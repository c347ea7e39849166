/*
 * Holds composable lambdas for the class detail screen, each public val wrapping a private
 * composable function that is called only when the lambda runs. The location and divider rows both
 * render AppBarHost and pass it a private inner lambda as content: one composes a circular
 * location icon, the other composes LoadingView. The section lambda composes AboutClassHeader
 * directly.
 */
package com.weldaza.fma.feature.book

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.weldaza.fma.feature.location.circleIconFromResource
import com.weldaza.yogasenses.R
import theme.AppBarHost
import theme.AppColors

/**
 * Composable lambdas used by the class detail screen.
 */
internal object ClassDetailComposables {
    @Composable
    private fun composeSection() {
        AboutClassHeader()
    }

    /**
     * Stored as a val, so every caller gets the same lambda instance instead of a new one per
     * access.
     */
    val sectionLambda: @Composable () -> Unit = { composeSection() }

    @Composable
    private fun composeLocationRow() {
        AppBarHost(content = locationIconLambda)
    }

    /**
     * This is read only when composeLocationRow runs, which is after the object has finished
     * initializing, so it is always set by then.
     */
    private val locationIconLambda: @Composable () -> Unit = { composeLocationIcon() }

    @Composable
    private fun composeLocationIcon() {
        // Draws the ic_location_on drawable, passing 16.dp and 2.dp by position, with 4.dp of end
        // padding and the placeholder color.
        circleIconFromResource(
            R.drawable.ic_location_on,
            16.dp,
            2.dp,
            Modifier.padding(end = 4.dp),
            AppColors.placeholder
        )
    }

    val locationRowLambda: @Composable () -> Unit = { composeLocationRow() }

    @Composable
    private fun composeDivider() {
        // Composes LoadingView; dividerRowLambda places it inside AppBarHost through
        // dividerLambda.
        LoadingView()
    }

    private val dividerLambda: @Composable () -> Unit = { composeDivider() }

    @Composable
    private fun composeDividerRow() {
        AppBarHost(content = dividerLambda)
    }

    val dividerRowLambda: @Composable () -> Unit = { composeDividerRow() }
}
