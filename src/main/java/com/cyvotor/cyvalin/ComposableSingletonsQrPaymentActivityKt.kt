/*
 * Holds one shared composable lambda that renders a fixed text label within a RowScope, such as a
 * button's content slot.
 */
package com.cyvotor.cyvalin

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsQrPaymentActivityKt {
    // Label of the dialog's confirm button
    val lambda1: @Composable RowScope.() -> Unit = {
        Text("OK")
    }
}
