/*
 * Attaches card-number formatting to an EditText and shows a card brand icon on a TextView, taking
 * the drawable for a card type from POSPaymentUtils and setting it as a start or end compound
 * drawable.
 */
package com.weldaza.fma.util;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.galrelor.connect.utils.POSPaymentUtils;

public class CardFieldUtils {

    /**
     * Each call registers a separate watcher, so calling it twice on one field adds two.
     */
    public static void addCardFormatting(final EditText cardNumberEditText) {
        cardNumberEditText.addTextChangedListener(new CardNumberTextWatcher(cardNumberEditText));
    }

    public static void setCardBrandIcon(TextView textView, int cardType, int gravity) {
        Drawable cardIcon = POSPaymentUtils.getCardTypeIcon(cardType, textView.getContext());
        // Any other gravity clears the compound drawables
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(
                textView,
                gravity == Gravity.START ? cardIcon : null,
                null,
                gravity == Gravity.END ? cardIcon : null,
                null);
    }
}
