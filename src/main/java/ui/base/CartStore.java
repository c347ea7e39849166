/*
 * Builds the dialog body in code each time onCreateView runs: a vertical stack with 16dp padding
 * holding an optional title, an optional message, a frame for the content view and an optional row
 * of buttons. The setters only record string resource ids and the view, and nothing is drawn until
 * onCreateView, so they must be called before the dialog is shown to take effect. The recursive
 * type parameter lets each setter return the subclass through self(), so calls can be chained. A
 * resource id of 0 means that part is left out.
 */
package ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import dialogs.BaseDialog;

/**
 * Base of the picker dialogs whose body is a view of their own (OptionListDialog, CardTypesDialog):
 * an optional title and message, the subclass's view (handed over with setContentView before
 * onCreateView runs) in contentLayout, and OK/cancel buttons that close the dialog.
 */
public abstract class CartStore<T extends CartStore<T>> extends BaseDialog<T> {

    /** Prefix of the argument and saved-state keys of the subclasses. */
    public static final String KEY_PREFIX = "ui.base.CartStore";

    @StringRes
    private int titleRes;
    @StringRes
    private int messageRes;
    @StringRes
    private int positiveButtonRes;
    @StringRes
    private int negativeButtonRes;
    /**
     * Kept across onCreateView calls and moved into each newly built contentLayout.
     */
    @Nullable
    private View contentView;

    /** Holds the subclass's content view. */
    protected FrameLayout contentLayout;

    public T setTitleRes(@StringRes int titleRes) {
        this.titleRes = titleRes;
        return self();
    }

    public T setMessageRes(@StringRes int messageRes) {
        this.messageRes = messageRes;
        return self();
    }

    public T setPositiveButtonRes(@StringRes int textRes) {
        this.positiveButtonRes = textRes;
        return self();
    }

    public T setNegativeButtonRes(@StringRes int textRes) {
        this.negativeButtonRes = textRes;
        return self();
    }

    /** The view shown between the message and the buttons. */
    public void setContentView(@Nullable View view) {
        this.contentView = view;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // 16dp in pixels: at density 2.0 this is 32px, and the message's top gap, half of it, is
        // 16px.
        final int padding = Math.round(16 * requireContext().getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        if (titleRes != 0) {
            TextView title = new TextView(requireContext());
            title.setText(titleRes);
            title.setTextAppearance(android.R.style.TextAppearance_Material_DialogWindowTitle);
            root.addView(title);
        }
        if (messageRes != 0) {
            TextView message = new TextView(requireContext());
            message.setText(messageRes);
            message.setPadding(0, padding / 2, 0, 0);
            root.addView(message);
        }
        // Recreated on every onCreateView, so a subclass can reach contentLayout only after that
        // call has run.
        contentLayout = new FrameLayout(requireContext());
        if (contentView != null) {
            // A view can have only one parent, so it is detached from the layout built by an
            // earlier onCreateView, or from any other parent, before being added here; adding a
            // view that still has a parent throws IllegalStateException.
            if (contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            contentLayout.addView(contentView);
        }
        root.addView(contentLayout);
        // The row is added only when at least one button has text; negative is added first, so
        // with gravity END the positive button sits at the right edge.
        if (negativeButtonRes != 0 || positiveButtonRes != 0) {
            LinearLayout buttons = new LinearLayout(requireContext());
            buttons.setGravity(android.view.Gravity.END);
            if (negativeButtonRes != 0) {
                buttons.addView(createButton(negativeButtonRes));
            }
            if (positiveButtonRes != 0) {
                buttons.addView(createButton(positiveButtonRes));
            }
            root.addView(buttons);
        }
        return root;
    }

    private Button createButton(@StringRes int textRes) {
        Button button = new Button(requireContext(), null, android.R.attr.borderlessButtonStyle);
        button.setText(textRes);
        // Both buttons do the same thing: a click dismisses the dialog, with no per-button
        // callback here.
        button.setOnClickListener(v -> dismiss());
        return button;
    }
}
