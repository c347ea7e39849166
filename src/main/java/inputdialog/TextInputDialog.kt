package inputdialog

import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import dialogs.BaseDialog

/**
 * A dialog that asks for one line of text (a promo code, a gift card number): a title, a message,
 * the field with its hint, and one button. The button's listener gets the dialog and the button;
 * it reads the text with [getInputText] and closes the dialog itself.
 */
class TextInputDialog : BaseDialog<TextInputDialog>() {

    @StringRes private var labelRes = 0
    @StringRes private var messageRes = 0
    @StringRes private var hintRes = 0
    @StringRes private var positiveButtonRes = 0
    private var inputType = InputType.TYPE_CLASS_TEXT
    private var positiveClickListener: ((BaseDialog<*>, View) -> Unit)? = null
    private var inputView: EditText? = null
    private var pendingText: String? = null

    fun setLabel(@StringRes res: Int) = apply { labelRes = res }
    fun setMessage(@StringRes res: Int) = apply { messageRes = res }
    fun setHint(@StringRes res: Int) = apply { hintRes = res }
    fun setPositiveButtonText(@StringRes res: Int) = apply { positiveButtonRes = res }
    fun setInputType(type: Int) = apply { inputType = type }

    fun setPositiveClickListener(listener: (BaseDialog<*>, View) -> Unit) {
        positiveClickListener = listener
    }

    fun getInputText(): String? = inputView?.text?.toString() ?: pendingText

    fun setInputText(text: String?) {
        pendingText = text
        inputView?.setText(text)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val padding = (20 * context.resources.displayMetrics.density).toInt()
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding / 2, padding, 0)
        }
        if (messageRes != 0) {
            content.addView(TextView(context).apply { setText(messageRes) })
        }
        val input = EditText(context).apply {
            id = View.generateViewId()
            inputType = this@TextInputDialog.inputType
            if (hintRes != 0) setHint(hintRes)
            setText(pendingText)
        }
        content.addView(input)
        inputView = input
        val builder = AlertDialog.Builder(context).setView(content)
        if (labelRes != 0) builder.setTitle(labelRes)
        if (positiveButtonRes != 0) builder.setPositiveButton(positiveButtonRes, null)
        val dialog = builder.create()
        // The button's own listener is set once shown, so the dialog stays open until the
        // listener closes it.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.setOnClickListener { button ->
                positiveClickListener?.invoke(this, button)
            }
        }
        return dialog
    }
}
