/*
 * Draws a full-screen overlay that swallows touches to the content beneath it, with a spinner that
 * is shown only while isLoading is true.
 */
package com.weldaza.fma.feature.book

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import theme.AppColors

@Preview
@Composable
fun LoadingView(
    modifier: Modifier = Modifier,
    isLoading: Boolean = true
) {
    // Calling copy(alpha = 0.5f) replaces the overlay colour's own alpha, so the content
    // underneath stays half visible.
    Surface(
        modifier = modifier
            .fillMaxSize()
            // Swallows clicks so the content underneath cannot be touched while loading
            .clickable(
                onClick = { }
            ),
        color = AppColors.overlayColor().copy(alpha = 0.5f)
    ) {
        // When isLoading is false, the overlay still covers the screen and blocks clicks; only the
        // spinner is hidden.
        if (isLoading) {
            Box(
                contentAlignment = Alignment.TopStart
            ) {
                // On this child, align(Alignment.Center) overrides the Box's TopStart default.
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                    color = MaterialTheme.colors.secondary
                )
            }
        }
    }
}
