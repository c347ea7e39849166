package com.stripe.android.common.nfcscan.ui

import androidx.compose.runtime.Composable
import attrs.AppTheme

/**
 * Applies the shared app theme, with the NFC scanning style, around [content].
 */
@Composable
internal fun NfcScanningTheme(
    content: @Composable () -> Unit
) {
    // Every composable under this wrapper gets the NFC scanning style instead of the default app
    // style.
    AppTheme(
        style = NfcScanningThemeDefaults.style,
        content = { content() }
    )
}
