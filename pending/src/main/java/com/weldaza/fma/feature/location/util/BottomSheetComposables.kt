/*
 * Holds two composable lambdas: one shows OutOfAreaBottomSheet with the given dismiss callback,
 * and the other renders nothing.
 */
package com.weldaza.fma.feature.location.util

import androidx.compose.runtime.Composable
import com.weldaza.fma.feature.location.OutOfAreaBottomSheet

internal object BottomSheetComposables {
    val wrapperLambda: @Composable (() -> Unit) -> Unit = { dismissBottomSheet ->
        OutOfAreaBottomSheet(onDismissListener = dismissBottomSheet)
    }
    val contentLambda: @Composable () -> Unit = {}
}
