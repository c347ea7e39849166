package com.weldaza.fma.feature.location.util

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import theme.AppTheme

/**
 * Shows [content] in a modal bottom sheet over this fragment, in the app theme. The content is
 * handed the sheet's dismiss, so it closes the sheet itself (a swipe or back closes it too).
 */
fun Fragment.showBottomSheet(content: @Composable (dismiss: () -> Unit) -> Unit) {
    val context = requireContext()
    val dialog = BottomSheetDialog(context)
    dialog.setContentView(
        ComposeView(context).apply {
            setContent { AppTheme { content { dialog.dismiss() } } }
        }
    )
    dialog.show()
}

/**
 * The same sheet under the name the booking and notification screens call it by.
 */
fun Fragment.showComposeBottomSheet(content: @Composable (dismiss: () -> Unit) -> Unit) =
    showBottomSheet(content)
