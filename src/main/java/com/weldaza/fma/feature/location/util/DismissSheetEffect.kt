/*
 * Hides the given Material 3 sheet, suspending while it animates closed.
 */
package com.weldaza.fma.feature.location.util

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

@OptIn(ExperimentalMaterial3Api::class)
internal suspend fun dismissSheetEffect(sheetState: SheetState) {
    sheetState.hide()
}
