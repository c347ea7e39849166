/*
 * An alert with a single text field whose hint, input type and starting text are set through
 * chainable setters before the dialog is built. Text set before then is kept in a field and put
 * into the edit box when the dialog is created. After that, reads and writes go to the box itself.
 */
package picker;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import dialogs.AlertDialogFragment;

/**
 * An alert with one text field (a promo code, a gift card number); the entered text is read with
 * {@link #getEnteredText()} when a button is pressed.
 */
public class TextEntryDialog extends AlertDialogFragment<Object> {

    /**
     * Zero means no hint.
     */
    @StringRes
    private int hintRes;
    private int inputType = InputType.TYPE_CLASS_TEXT;
    @Nullable
    private String enteredText;
    @Nullable
    private EditText field;

    public TextEntryDialog setHintRes(@StringRes int hintRes) {
        this.hintRes = hintRes;
        return this;
    }

    public TextEntryDialog setInputType(int inputType) {
        this.inputType = inputType;
        return this;
    }

    /**
     * Each base setter is overridden only to return this type, so a chain of calls keeps reaching
     * this class's own setters.
     */
    @Override
    public TextEntryDialog setTitleRes(@StringRes int titleRes) {
        super.setTitleRes(titleRes);
        return this;
    }

    @Override
    public TextEntryDialog setMessageRes(@StringRes int messageRes) {
        super.setMessageRes(messageRes);
        return this;
    }

    @Override
    public TextEntryDialog setPositiveButtonRes(@StringRes int textRes) {
        super.setPositiveButtonRes(textRes);
        return this;
    }

    @Nullable
    public String getEnteredText() {
        // Once the box exists, this reads what the user typed; before that it gives the stored
        // starting text.
        return field != null ? field.getText().toString() : enteredText;
    }

    public void setEnteredText(@Nullable String text) {
        enteredText = text;
        if (field != null) {
            field.setText(text);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The cast requires the base class to build an AlertDialog.
        AlertDialog dialog = (AlertDialog) super.onCreateDialog(savedInstanceState);
        field = new EditText(requireContext());
        // With an id, Android can save and restore the typed text along with the dialog's view
        // state.
        field.setId(android.R.id.edit);
        field.setInputType(inputType);
        if (hintRes != 0) {
            field.setHint(hintRes);
        }
        field.setText(enteredText);
        dialog.setView(field);
        return dialog;
    }
}
