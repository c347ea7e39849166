/*
 * Builds the dialog body as a centered grid of card-brand icons, three per row, one for each card
 * type the payment configuration accepts, plus an extra "Exchange" entry when exchange is
 * accepted. The configuration travels as a JSON string under one key: newInstance puts it in the
 * fragment arguments, onSaveInstanceState puts it in the saved state, and onCreate reads it back
 * from whichever bundle is present. buildCardIconsView runs from onCreateView and also writes one
 * spoken description for the whole grid. onViewCreated then marks the window decor and the base
 * content container as not important for accessibility.
 */
package ui.picker;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.weldaza.yogasenses.R;
import com.galrelor.android.api.sales.model.payments.PaymentConfiguration;
import com.galrelor.android.views.ViewUtils;
import com.galrelor.connect.utils.POSPaymentUtils;

import java.util.Arrays;

import json.GsonHelper;
import pos.util.CardUtils;
import ui.base.CartStore;

public final class CardTypesDialog extends CartStore<CardTypesDialog> {

    /**
     * Both the arguments bundle and the saved-state bundle use this key, so onCreate can read the
     * configuration from either one with the same lookup.
     */
    protected static final String PAYMENT_CONFIGURATION_ARG = CartStore.KEY_PREFIX + ".ARG_PAYMENT_CONFIGURATION";

    private PaymentConfiguration paymentConfiguration;
    /**
     * Reused across builds and cleared at the start of buildCardIconsView, so a rebuilt view does
     * not carry the previous description.
     */
    StringBuilder descriptionBuilder = new StringBuilder();

    /**
     * Worked example for 4 types A, B, C, D: rows = (4 + 2) / 3 = 2, the first row holds A, B and
     * C, and the second holds only D because the inner loop breaks at index 4. The description
     * becomes the image label, ": ", A, ", " B, ", " C, the "and" string, D, then the
     * accepted-cards text.
     */
    private ViewGroup buildCardIconsView() {
        final int iconPadding = ViewUtils.dpToPx(getContext(), 4);
        descriptionBuilder.setLength(0);
        descriptionBuilder.append(getString(R.string.image_description)).append(": ");

        LinearLayout view = new LinearLayout(getContext());
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        view.setOrientation(LinearLayout.VERTICAL);
        view.setContentDescription("");

        String[] acceptedCardTypes = paymentConfiguration.getCreditCardRules().getCreditCardTypesAccepted();
        if (POSPaymentUtils.isExchangeAccepted()) {
            // Arrays.copyOf yields a new, longer array, so appending "Exchange" leaves the
            // configuration's own array untouched.
            acceptedCardTypes = Arrays.copyOf(acceptedCardTypes, acceptedCardTypes.length + 1);
            acceptedCardTypes[acceptedCardTypes.length - 1] = "Exchange";
        }
        // Integer ceiling of length / 3: 7 types give 3 rows, 6 give 2, and 0 give none, which
        // leaves an empty container.
        final int iterationCount = (acceptedCardTypes.length + 2) / 3;

        for (int i = 0; i < iterationCount; i++) {
            final LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            final LinearLayout.LayoutParams rowParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout
                            .LayoutParams.WRAP_CONTENT);
            rowParams.setMargins(0, iconPadding, 0, iconPadding);
            row.setLayoutParams(rowParams);
            row.setGravity(Gravity.CENTER_HORIZONTAL);
            for (int j = 0; j < 3; j++) {
                final int currentIndex = j + i * 3;
                if (currentIndex >= acceptedCardTypes.length) {
                    break;
                }
                Drawable drawable = POSPaymentUtils.getCardDrawable(
                        CardUtils.getCardTypeId(acceptedCardTypes[currentIndex]), getContext(), false, true);
                final ImageView icon = new ImageView(getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                        .WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(iconPadding, 0, iconPadding, 0);
                icon.setLayoutParams(layoutParams);

                // Index 0 gets no separator, middle entries get a comma, and the last entry gets
                // the "and" string when it is not also the first.
                if (currentIndex != 0 && currentIndex < acceptedCardTypes.length - 1) {
                    descriptionBuilder.append(", ");
                } else if (currentIndex > 0) {
                    descriptionBuilder.append(getString(R.string.and));
                }

                descriptionBuilder.append(acceptedCardTypes[currentIndex]);
                icon.setImageDrawable(drawable);
                row.addView(icon);
            }
            view.addView(row);
        }
        descriptionBuilder.append(getString(R.string.cards_are_accepted_description));
        // Only the container carries the sentence; the individual icons get no description of
        // their own.
        view.setContentDescription(descriptionBuilder);
        return view;
    }

    /**
     * The configuration is stored as JSON so it fits in a Bundle string and survives fragment
     * recreation.
     */
    public static CardTypesDialog newInstance(final PaymentConfiguration paymentConfiguration) {
        final CardTypesDialog dialog = new CardTypesDialog();
        final Bundle arguments = new Bundle();
        arguments.putString(PAYMENT_CONFIGURATION_ARG, GsonHelper.toJson(paymentConfiguration));
        dialog.setArguments(arguments);
        return dialog;
    }

    private void readConfiguration(final Bundle data) {
        paymentConfiguration = GsonHelper.fromJson(data.getString(PAYMENT_CONFIGURATION_ARG,
                null), PaymentConfiguration.class);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes precedence over the original arguments. With neither present,
        // readConfiguration is not called and the configuration stays unset.
        final Bundle data = savedInstanceState != null ? savedInstanceState : getArguments();
        if (data != null) {
            readConfiguration(data);
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        // The grid is rebuilt on every view creation and handed to the base class before the base
        // onCreateView runs.
        super.setContentView(buildCardIconsView());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(PAYMENT_CONFIGURATION_ARG, GsonHelper.toJson(paymentConfiguration));
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // IMPORTANT_FOR_ACCESSIBILITY_NO affects only the view it is set on, so the icon container
        // below, with its description, stays reachable.
        getDialog().getWindow().getDecorView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        contentLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }
}
