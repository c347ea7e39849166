/*
 * Builds and shows an AppCompat alert dialog whose whole body is Compose content drawn from an
 * AlertPopupModel. show creates the dialog, applies the model's dismissible flag, hosts the
 * content in a ComposeView and shows it, and the content's close action comes back through
 * dismissDialog.
 */
package com.weldaza.fma.core.compose

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView

/**
 * A custom alert dialog utility class for displaying customizable dialogs.
 */
class CustomAlertDialog {
    /**
     * Holds the most recently shown dialog, and each call to show replaces it.
     */
    private var dialog: AlertDialog? = null

    fun show(customAlertDialogType: AlertPopupModel, onDismissListener: (() -> Unit)? = null) {
        val context = customAlertDialogType.viewContext
        val builder = AlertDialog.Builder(context)
        val dialog = builder.create()
        // The title feature is requested before show, because window features must be set before
        // the dialog's content is created.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // isDismissible governs both cancelling by back press and cancelling by an outside touch.
        dialog.setCancelable(customAlertDialogType.isDismissible)
        dialog.setCanceledOnTouchOutside(customAlertDialogType.isDismissible)

        // The ComposeView is built on the dialog's own themed context rather than the caller's
        // context.
        val themedContext = dialog.context
        val composeView = ComposeView(themedContext).apply {
            setContent {
                alertContent(customAlertDialogType, dialog, onDismissListener)
            }
        }

        dialog.setView(composeView)
        // A transparent window background leaves only the composed content visible, without the
        // default dialog frame around it.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()

        this.dialog = dialog
    }

    @Composable
    private fun alertContent(
        alertPopupModel: AlertPopupModel,
        dialog: AlertDialog,
        onDismiss: (() -> Unit)?,
    ) {
        CustomAlertDialogContent(
            alertPopupModel.title,
            alertPopupModel.message,
            alertPopupModel.buttonText,
            alertPopupModel.isClosable,
        ) {
            dismissDialog(dialog, onDismiss)
        }
    }

    private fun dismissDialog(dialog: AlertDialog, onDismiss: (() -> Unit)?) {
        dialog.dismiss()
        // The listener runs after dismiss and only on this path, so cancelling by back press or
        // outside touch closes the dialog without calling it.
        onDismiss?.invoke()
    }
}
