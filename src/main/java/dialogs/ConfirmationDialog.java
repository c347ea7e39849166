/*
 * Shows a message with a single button through the app's dialog builder; the button's label
 * defaults to the platform OK text. The setters fill fields in one chain. The message and button
 * label are saved in onSaveInstanceState and read back in onCreateDialog. Whether the dialog can
 * be dismissed is passed on to the base dialog's cancelable setting.
 */
package dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import dialog.AlertDialogBuilder;

/**
 * A message with one confirming button. The positive listener hears the button; the negative one hears the dialog
 * being cancelled (back or a touch outside, when it is dismissible).
 */
public class ConfirmationDialog<T> extends BaseDialog<ConfirmationDialog<T>> {

    private static final String KEY_MESSAGE_TEXT = "confirmation_message_text";
    private static final String KEY_POSITIVE_BUTTON_TEXT = "confirmation_positive_button_text";

    public interface ClickListener {
        void onClick(@NonNull ConfirmationDialog dialog, @Nullable View button);
    }

    @Nullable
    private CharSequence messageText;
    /**
     * This holds a string resource id used as the button's label, not the label text itself. It
     * starts as the platform OK string.
     */
    @StringRes
    private int positiveButtonText = android.R.string.ok;
    @Nullable
    private ClickListener positiveClickListener;
    @Nullable
    private ClickListener negativeClickListener;

    public ConfirmationDialog<T> setMessageText(@Nullable CharSequence messageText) {
        this.messageText = messageText;
        return this;
    }

    public ConfirmationDialog<T> setPositiveButtonText(@StringRes int positiveButtonText) {
        this.positiveButtonText = positiveButtonText;
        return this;
    }

    public ConfirmationDialog<T> setDismissible(boolean dismissible) {
        return setCancelableDialog(dismissible);
    }

    public ConfirmationDialog<T> setPositiveClickListener(@Nullable ClickListener listener) {
        this.positiveClickListener = listener;
        return this;
    }

    public ConfirmationDialog<T> setNegativeClickListener(@Nullable ClickListener listener) {
        this.negativeClickListener = listener;
        return this;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // The current field serves as the fallback, so a missing key keeps whatever the
            // setters set.
            messageText = savedInstanceState.getCharSequence(KEY_MESSAGE_TEXT, messageText);
            positiveButtonText = savedInstanceState.getInt(KEY_POSITIVE_BUTTON_TEXT, positiveButtonText);
        }
        AlertDialogBuilder builder = new AlertDialogBuilder(requireContext());
        builder.setMessage(messageText);
        builder.setPositiveButton(positiveButtonText, (dialog, which) -> {
            if (positiveClickListener != null) {
                // getButton(which) turns the click's button constant into its view; for example,
                // BUTTON_POSITIVE gives the positive button.
                positiveClickListener.onClick(this, ((AlertDialog) dialog).getButton(which));
            }
        });
        return builder.create();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putCharSequence(KEY_MESSAGE_TEXT, messageText);
        outState.putInt(KEY_POSITIVE_BUTTON_TEXT, positiveButtonText);
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        // Pressing the button dismisses the dialog without cancelling it, so this path runs only
        // for a cancel. The listener gets null because no button was pressed.
        super.onCancel(dialog);
        if (negativeClickListener != null) {
            negativeClickListener.onClick(this, null);
        }
    }
}
