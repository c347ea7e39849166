/*
 * Reformats a card number field on each change: it strips spaces, picks a grouping from the
 * detected card type, writes the spaced text back and moves the cursor past inserted spaces. After
 * every change, deletions included, the detected brand icon is shown at the field's end through
 * CardFieldUtils.
 */
package com.weldaza.fma.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.EditText;

import com.galrelor.connect.utils.POSPaymentUtils;

import pos.util.CardUtils;

public class CardNumberTextWatcher implements TextWatcher {
    private EditText editText;

    public CardNumberTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Do nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        boolean requiresFullAmex = POSPaymentUtils.requiresFullAmex();

        // Check to see if this is a delete and if so don't reformat the text
        if (count <= 0) {
            CardFieldUtils.setCardBrandIcon(editText, CardUtils.detectCardType(s.toString().replace(" ", ""), requiresFullAmex), Gravity.END);
            return;
        }

        // Starts from the field's own text without spaces, so old separators cannot shift the
        // insert positions.
        StringBuilder sb = new StringBuilder(editText.getText().toString().replace(" ", ""));

        int cardType = CardUtils.detectCardType(sb.toString(), requiresFullAmex);

        // Card type 2 is grouped 4-6-5, all others 4-4-4-4
        if (cardType == 2) {
            // Add a space at the 10 and 4 spots
            if (sb.length() > 10) {
                // Higher positions are filled first so lower indexes still count digits only:
                // 123456789012345 becomes 1234567890 12345, then 1234 567890 12345.
                sb.insert(10, ' ');
            }
            if (sb.length() > 4) {
                sb.insert(4, ' ');
            }
        } else {
            // Add a space at the 12, 8, and 4 spots
            if (sb.length() > 12) {
                sb.insert(12, ' ');
            }
            if (sb.length() > 8) {
                sb.insert(8, ' ');
            }
            if (sb.length() > 4) {
                sb.insert(4, ' ');
            }
        }

        // setText fires this watcher again; on that nested call the rebuilt text already matches
        // the field, which ends the recursion.
        if (!sb.toString().equals(editText.getText().toString())) {
            int cursorPosition = editText.getSelectionStart();

            editText.setText(sb.toString());

            if (cardType == 2) {
                // 5 and 12 here, and 5, 10 and 15 below, lie just past a group break, so the
                // cursor steps forward on insertion or back when more went out than came in; with
                // count equal to before no selection is set.
                if (cursorPosition == 5 || cursorPosition == 12) {
                    if (count > before) {
                        editText.setSelection(cursorPosition + 1);
                    } else if (count < before) {
                        editText.setSelection(cursorPosition - 1);
                    }
                } else {
                    // Elsewhere the old position returns, capped at the new length to keep
                    // setSelection in range.
                    if (cursorPosition < editText.length()) {
                        editText.setSelection(cursorPosition);
                    } else {
                        editText.setSelection(editText.length());
                    }
                }
            } else {
                if (cursorPosition == 5 || cursorPosition == 10 || cursorPosition == 15) {
                    if (count > before) {
                        editText.setSelection(cursorPosition + 1);
                    } else if (count < before) {
                        editText.setSelection(cursorPosition - 1);
                    }
                } else {
                    if (cursorPosition < editText.length()) {
                        editText.setSelection(cursorPosition);
                    } else {
                        editText.setSelection(editText.length());
                    }
                }
            }
        }

        CardFieldUtils.setCardBrandIcon(editText, CardUtils.detectCardType(s.toString().replace(" ", ""), requiresFullAmex), Gravity.END);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Do nothing
    }
}
