package dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.concurrent.TimeUnit;

/**
 * Base of the app's dialog fragments. The setters return the concrete dialog, so a dialog is set up
 * in one chain and then shown under its tag with {@link #showIn(FragmentManager)}.
 */
public abstract class BaseDialog<T extends BaseDialog<T>> extends DialogFragment {

    @Nullable
    private String dialogTag;
    private boolean canceledOnTouchOutside = true;
    private long autoDismissMillis;
    @Nullable
    private DialogInterface.OnDismissListener onDismissListener;

    @SuppressWarnings("unchecked")
    protected final T self() {
        return (T) this;
    }

    public T setDialogTag(@Nullable String tag) {
        this.dialogTag = tag;
        return self();
    }

    @Nullable
    public String getDialogTag() {
        return dialogTag;
    }

    public T setCancelableDialog(boolean cancelable) {
        setCancelable(cancelable);
        return self();
    }

    public T setCanceledOnOutsideTouch(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return self();
    }

    /** Runs after the dialog is dismissed, whichever way it was closed. */
    public T setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        this.onDismissListener = listener;
        return self();
    }

    /** Closes the dialog by itself once it has been shown for the given time. */
    public T setAutoDismiss(long duration, @NonNull TimeUnit unit) {
        this.autoDismissMillis = unit.toMillis(duration);
        return self();
    }

    /** Shows the dialog under its tag, unless it (or another dialog with that tag) is already shown. */
    public void showIn(@NonNull FragmentManager manager) {
        if (isAdded() || (dialogTag != null && manager.findFragmentByTag(dialogTag) != null)) {
            return;
        }
        show(manager, dialogTag);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        }
        View view = getView();
        if (view == null && dialog != null && dialog.getWindow() != null) {
            view = dialog.getWindow().getDecorView();
        }
        if (autoDismissMillis > 0 && view != null) {
            view.postDelayed(this::dismissAllowingStateLoss, autoDismissMillis);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }
}
