/*
 * Forwards enabled and onBack unchanged to the AndroidX Compose BackHandler, which intercepts
 * system back presses.
 */
package com.cyvotor.cyvalin.platform

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable

@Composable
fun SystemBackHandler(enabled: Boolean, onBack: () -> Unit) {
    BackHandler(enabled = enabled, onBack = onBack)
}
