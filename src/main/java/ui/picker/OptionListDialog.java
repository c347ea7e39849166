/*
 * Shows a vertical list of single-line, centered text rows, one per option string, with dividers
 * at the top, between rows and at the bottom. setOptions must be called before the view is
 * created, because onViewCreated builds one row per option. A tap on a row reports the row's
 * position and text to the listener, if one is set. The options and the listener live only in
 * fields and are not written to or read from any bundle.
 */
package ui.picker;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import com.weldaza.fma.views.widgets.custom.MBLinearLayoutCompat;
import com.weldaza.yogasenses.R;
import com.galrelor.android.views.ViewUtils;

import java.util.List;

import ui.base.CartStore;

public final class OptionListDialog extends CartStore<OptionListDialog> {

    /**
     * The list order fixes the row order, and the tap handler maps a row back to its string by
     * that same index.
     */
    private List<String> options;
    private OptionListener listener;
    private MBLinearLayoutCompat optionsLayout;

    /**
     * Text size is read as a pixel dimension and applied with COMPLEX_UNIT_PX, so the value is
     * used as is; the selector background gives feedback when a row is pressed.
     */
    private View createOptionView(String option) {
        final int horizontalPadding = ViewUtils.dpToPx(getContext(), 16);
        final int verticalPadding = ViewUtils.dpToPx(getContext(), 8);
        TextView optionTextView = new TextView(getContext());
        LinearLayoutCompat.LayoutParams optionParams = new LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
        optionTextView.setText(option);
        optionTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources()
                .getDimensionPixelSize(R.dimen.header_font_size));
        optionTextView.setGravity(Gravity.CENTER);
        optionTextView.setLines(1);
        optionTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.primaryAction));
        optionTextView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        optionTextView.setLayoutParams(optionParams);
        optionTextView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.white_light_gray_selector));
        return optionTextView;
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public OptionListDialog setOptions(final List<String> options) {
        this.options = options;
        return this;
    }

    public void setListener(final OptionListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        // The layout gets an 8 dp top margin and is handed to the base class as its content before
        // the base onCreateView runs.
        optionsLayout = new MBLinearLayoutCompat(getContext());
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, ViewUtils.dpToPx(getContext(), 8), 0, 0);
        optionsLayout.setOrientation(LinearLayoutCompat.VERTICAL);
        optionsLayout.setDividerDrawable(ContextCompat.getDrawable(getContext(), R.drawable.list_divider));
        // Dividers are drawn by the layout rather than added as children, so a row's child index
        // equals its option index.
        optionsLayout.setShowDividers(LinearLayoutCompat.SHOW_DIVIDER_BEGINNING
                | LinearLayoutCompat.SHOW_DIVIDER_MIDDLE | LinearLayoutCompat.SHOW_DIVIDER_END);
        optionsLayout.setLayoutParams(layoutParams);
        super.setContentView(optionsLayout);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // indexOfChild works as an option index because the layout holds only the rows
                // added below, in the same order as options.
                final int index = optionsLayout.indexOfChild(v);
                if (listener != null) {
                    listener.onOptionSelected(OptionListDialog.this, index, options.get(index));
                }
            }
        };
        // options must be non-null by this point, since a row is built for every entry.
        for (String option: options) {
            final View optionView = createOptionView(option);
            optionView.setOnClickListener(click);
            optionsLayout.addView(optionView);
        }
    }

    public interface OptionListener {
        /**
         * Called from the row's click listener on the main thread, once per tap.
         */
        void onOptionSelected(OptionListDialog dialog, int index, String option);
    }
}
