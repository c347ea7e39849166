/*
 * Holds composable lambdas for the location quick picker as object-level values. Because they are
 * object-level, callers pass the same lambda instances as slot content on every composition. One
 * fills a RowScope slot with the view-all-locations label. The other is content for an
 * AnimatedVisibility scope and covers the screen while loading is in progress.
 */
package com.weldaza.fma.feature.location

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.weldaza.yogasenses.R
import theme.AppColors

internal object LocationQuickPickerViewSingletons {

    /**
     * Emits only the label text in medium-weight body style; the row it sits in belongs to the
     * caller.
     */
    val viewAllButtonLambda: @Composable (RowScope.() -> Unit) = {
        Text(
            text = stringResource(R.string.view_all_locations),
            style = MaterialTheme.typography.body1.copy(fontWeight = FontWeight.Medium),
        )
    }

    val loadingOverlayLambda: @Composable (AnimatedVisibilityScope.() -> Unit) = {
        // Dimmed full-screen scrim that swallows clicks behind the progress indicator.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(AppColors.scrim().copy(alpha = 0.32f))
                .clickable(onClick = {}),
        ) {
            // Centred inside the scrim by the Box's align modifier, drawn in the theme's primary
            // colour.
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = MaterialTheme.colors.primary,
            )
        }
    }
}
