/*
 * Closes the locations dialog: clears its visibility flag, then detaches its compose view from the
 * main view group.
 */
package com.weldaza.fma.feature.location.util

import android.view.ViewGroup
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ComposeView

internal suspend fun removeDialogViewEffect(
    mainView: ViewGroup,
    composeView: ComposeView,
    isLocationsDialogCurrentlyVisible: MutableState<Boolean>
) {
    isLocationsDialogCurrentlyVisible.value = false
    mainView.removeView(composeView)
}
