/*
 * Extends the AppCompat alert builder with extra settings that stay in fields until create() is
 * called. create() turns them into builder and dialog calls: it loads and tints the icon, wires
 * the dismiss callback, builds the dialog through the parent, and then attaches the icon
 * description when the dialog is shown. Each setter returns the same builder, so calls chain.
 */
package dialog

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.weldaza.yogasenses.R

/**
 * The app's alert dialog builder: an AppCompat builder that can also carry a dialog type, an icon
 * with its tint and description, and a callback run when the dialog is dismissed.
 */
open class AlertDialogBuilder(context: Context) : AlertDialog.Builder(context) {

    enum class EngageDialogType { DEFAULT, SUCCESS_DIALOG, ERROR_DIALOG, CUSTOM_DIALOG }

    fun interface OnDismissCallback {
        fun onDismiss(dialog: DialogInterface)
    }

    private var dialogType = EngageDialogType.DEFAULT
    /**
     * Zero means no icon, and create() then skips the icon step entirely.
     */
    private var iconRes = 0
    private var iconColor: Int? = null
    private var iconDescription: CharSequence? = null
    private var onDismissCallback: OnDismissCallback? = null

    fun setDialogType(type: EngageDialogType): AlertDialogBuilder = apply { dialogType = type }

    fun setDialogIcon(iconRes: Int): AlertDialogBuilder = apply { this.iconRes = iconRes }

    fun setIconColor(color: Int): AlertDialogBuilder = apply { iconColor = color }

    fun setIconDescription(description: CharSequence?): AlertDialogBuilder = apply { iconDescription = description }

    fun setOnDismissCallback(callback: OnDismissCallback?): AlertDialogBuilder = apply { onDismissCallback = callback }

    override fun create(): AlertDialog {
        if (iconRes != 0) {
            // mutate() gives this dialog its own drawable state, so tinting it does not change the
            // same icon drawn elsewhere. An unknown resource yields null, and no icon is set.
            ContextCompat.getDrawable(context, iconRes)?.mutate()?.let { icon ->
                // Without an explicit colour, success and error dialogs tint the icon by their type.
                val tint = iconColor ?: when (dialogType) {
                    EngageDialogType.SUCCESS_DIALOG -> ContextCompat.getColor(context, R.color.successAction)
                    EngageDialogType.ERROR_DIALOG -> ContextCompat.getColor(context, R.color.bma_error)
                    else -> null
                }
                if (tint != null) DrawableCompat.setTint(icon, tint)
                setIcon(icon)
            }
        }
        // This must be set before super.create(), which copies the builder's listeners into the
        // new dialog.
        onDismissCallback?.let { callback -> setOnDismissListener { callback.onDismiss(it) } }
        val dialog = super.create()
        // The icon view is looked up on show, after the dialog has built its layout; before that,
        // findViewById finds nothing.
        iconDescription?.let { description ->
            dialog.setOnShowListener { dialog.findViewById<android.widget.ImageView>(android.R.id.icon)?.contentDescription = description }
        }
        return dialog
    }
}
