/*
 * Shows an alert built with the app's dialog builder from texts held in fields, each given either
 * as a string resource or as plain text. The setters fill the fields in one chain.
 * onSaveInstanceState writes every text field to the bundle, and onCreateDialog reads them back
 * before building, so a recreated dialog shows the same texts. Both buttons share one click
 * listener, which forwards the pressed button to the optional OnButtonClickListener.
 */
package dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import dialog.AlertDialogBuilder;

/**
 * An alert (title, message, up to two buttons) as a dialog fragment, so it survives recreation and
 * is found again by its tag. Texts are given as resources or as strings; a null negative text means
 * no negative button.
 */
public class AlertDialogFragment<T> extends BaseDialog<AlertDialogFragment<T>> {

    /** Told which button was pressed: DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE. */
    public interface OnButtonClickListener {
        void onClick(@NonNull AlertDialogFragment<?> dialog, int which);
    }

    /**
     * Bundle keys for the saved texts. onSaveInstanceState and onCreateDialog must use the same
     * keys, or the texts are lost on recreation.
     */
    private static final String KEY_TITLE_RES = "titleRes";
    private static final String KEY_MESSAGE_RES = "messageRes";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_POSITIVE_BUTTON_RES = "positiveButtonRes";
    private static final String KEY_POSITIVE_BUTTON_TEXT = "positiveButtonText";
    private static final String KEY_NEGATIVE_BUTTON_RES = "negativeButtonRes";
    private static final String KEY_NEGATIVE_BUTTON_TEXT = "negativeButtonText";

    /**
     * A resource id of 0 means unset throughout; for example, onCreateDialog skips the title when
     * titleRes is 0.
     */
    @StringRes
    private int titleRes;
    @StringRes
    private int messageRes;
    @Nullable
    private CharSequence message;
    @StringRes
    private int positiveButtonRes;
    @Nullable
    private CharSequence positiveButtonText;
    @StringRes
    private int negativeButtonRes;
    @Nullable
    private CharSequence negativeButtonText;
    @Nullable
    private OnButtonClickListener onButtonClickListener;

    public AlertDialogFragment<T> setTitleRes(@StringRes int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    /**
     * Setting a resource clears the matching text, and setting text zeroes the resource. For the
     * message and each button, only the last setter called applies.
     */
    public AlertDialogFragment<T> setMessageRes(@StringRes int messageRes) {
        this.messageRes = messageRes;
        this.message = null;
        return this;
    }

    public AlertDialogFragment<T> setMessage(@Nullable CharSequence message) {
        this.message = message;
        this.messageRes = 0;
        return this;
    }

    public AlertDialogFragment<T> setPositiveButtonRes(@StringRes int textRes) {
        this.positiveButtonRes = textRes;
        this.positiveButtonText = null;
        return this;
    }

    public AlertDialogFragment<T> setPositiveButtonText(@Nullable CharSequence text) {
        this.positiveButtonText = text;
        this.positiveButtonRes = 0;
        return this;
    }

    public AlertDialogFragment<T> setNegativeButtonRes(@StringRes int textRes) {
        this.negativeButtonRes = textRes;
        this.negativeButtonText = null;
        return this;
    }

    public AlertDialogFragment<T> setNegativeButtonText(@Nullable CharSequence text) {
        this.negativeButtonText = text;
        this.negativeButtonRes = 0;
        return this;
    }

    public AlertDialogFragment<T> setOnButtonClickListener(@Nullable OnButtonClickListener listener) {
        this.onButtonClickListener = listener;
        return this;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_TITLE_RES, titleRes);
        outState.putInt(KEY_MESSAGE_RES, messageRes);
        outState.putCharSequence(KEY_MESSAGE, message);
        outState.putInt(KEY_POSITIVE_BUTTON_RES, positiveButtonRes);
        outState.putCharSequence(KEY_POSITIVE_BUTTON_TEXT, positiveButtonText);
        outState.putInt(KEY_NEGATIVE_BUTTON_RES, negativeButtonRes);
        outState.putCharSequence(KEY_NEGATIVE_BUTTON_TEXT, negativeButtonText);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // This runs only on recreation. The restored bundle replaces the fields, because a
        // recreated fragment starts with default field values.
        if (savedInstanceState != null) {
            titleRes = savedInstanceState.getInt(KEY_TITLE_RES);
            messageRes = savedInstanceState.getInt(KEY_MESSAGE_RES);
            message = savedInstanceState.getCharSequence(KEY_MESSAGE);
            positiveButtonRes = savedInstanceState.getInt(KEY_POSITIVE_BUTTON_RES);
            positiveButtonText = savedInstanceState.getCharSequence(KEY_POSITIVE_BUTTON_TEXT);
            negativeButtonRes = savedInstanceState.getInt(KEY_NEGATIVE_BUTTON_RES);
            negativeButtonText = savedInstanceState.getCharSequence(KEY_NEGATIVE_BUTTON_TEXT);
        }
        AlertDialogBuilder builder = new AlertDialogBuilder(requireContext());
        if (titleRes != 0) {
            builder.setTitle(titleRes);
        }
        // The resource wins when both a resource and text are present. With neither, the dialog
        // shows no message.
        if (messageRes != 0) {
            builder.setMessage(messageRes);
        } else if (message != null) {
            builder.setMessage(message);
        }
        // One listener serves both buttons, with which set to DialogInterface.BUTTON_POSITIVE or
        // BUTTON_NEGATIVE. The lambda reads onButtonClickListener at click time, so a listener set
        // after the dialog is built still hears the click.
        DialogInterface.OnClickListener clickListener = (dialog, which) -> {
            if (onButtonClickListener != null) {
                onButtonClickListener.onClick(this, which);
            }
        };
        // A button appears only when it has a resource or non-null text. For example,
        // setNegativeButtonText(null) with no resource leaves only the positive button.
        if (positiveButtonRes != 0) {
            builder.setPositiveButton(positiveButtonRes, clickListener);
        } else if (positiveButtonText != null) {
            builder.setPositiveButton(positiveButtonText, clickListener);
        }
        if (negativeButtonRes != 0) {
            builder.setNegativeButton(negativeButtonRes, clickListener);
        } else if (negativeButtonText != null) {
            builder.setNegativeButton(negativeButtonText, clickListener);
        }
        return builder.create();
    }
}
