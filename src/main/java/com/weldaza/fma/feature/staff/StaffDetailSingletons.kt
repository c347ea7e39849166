/*
 * Exposes the staff detail screen as one composable lambda that wraps a loading view in the app
 * bar host; both composables are private.
 */
package com.weldaza.fma.feature.staff

import androidx.compose.runtime.Composable
import com.weldaza.fma.feature.book.LoadingView
import theme.AppBarHost

object StaffDetailSingletons {
    @Composable
    private fun DetailFragmentContent() {
        AppBarHost { BookingContent() }
    }

    @Composable
    private fun BookingContent() {
        LoadingView()
    }

    val detailFragmentLambda: @Composable () -> Unit = { DetailFragmentContent() }
}
