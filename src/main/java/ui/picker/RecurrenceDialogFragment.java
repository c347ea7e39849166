/*
 * Builds one label for each (period, amount) pair from two string-array resources, laid out period
 * by period, and shows them as single-choice rows. The row first checked is the one whose period
 * and amount strings equal the "type" and "amount" arguments. A tap recovers both strings from the
 * row index, passes them to the listener if one is set and dismisses the dialog, so no OK button
 * is needed.
 */
package ui.picker;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.weldaza.yogasenses.R;

/**
 * Picks how often a reservation repeats: one row for each amount (R.array.every_amount) of each
 * period (R.array.every_types), the current one checked. A tap hands the period and amount to the
 * listener.
 */
public class RecurrenceDialogFragment extends DialogFragment {

    public interface RecurrenceListener {
        void onRecurrenceSelected(String typeValue, String amountValue);
    }

    private RecurrenceListener recurrenceListener;

    public static RecurrenceDialogFragment newInstance(@StringRes int titleRes, String amountValue, String typeValue,
                                                       RecurrenceListener listener) {
        RecurrenceDialogFragment fragment = new RecurrenceDialogFragment();
        Bundle args = new Bundle();
        args.putInt("title", titleRes);
        args.putString("amount", amountValue);
        args.putString("type", typeValue);
        fragment.setArguments(args);
        fragment.recurrenceListener = listener;
        return fragment;
    }

    public void setRecurrenceListener(RecurrenceListener listener) {
        this.recurrenceListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        String[] types = getResources().getStringArray(R.array.every_types);
        String[] amounts = getResources().getStringArray(R.array.every_amount);
        String[] rows = new String[types.length * amounts.length];
        // Stays -1 when no pair matches, including when an argument is null; a checked item of -1
        // leaves every row unchecked.
        int checked = -1;
        for (int t = 0; t < types.length; t++) {
            for (int a = 0; a < amounts.length; a++) {
                // Row index of the pair: with 3 amounts, period 1 and amount 2 land on row 1*3+2 =
                // 5.
                int row = t * amounts.length + a;
                rows[row] = getString(R.string.reservation_weeks_row, amounts[a], types[t]);
                if (types[t].equals(args.getString("type")) && amounts[a].equals(args.getString("amount"))) {
                    checked = row;
                }
            }
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(args.getInt("title"))
                .setSingleChoiceItems(rows, checked, (dialog, which) -> {
                    if (recurrenceListener != null) {
                        // Reverses the row formula: row 5 with 3 amounts gives period 5/3 = 1 and
                        // amount 5%3 = 2.
                        recurrenceListener.onRecurrenceSelected(types[which / amounts.length], amounts[which % amounts.length]);
                    }
                    dialog.dismiss();
                })
                .create();
    }
}
