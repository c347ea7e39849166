/*
 * Shows a multi-choice AlertDialog over the names and ticks passed to newInstance, and keeps the
 * live ticks in one array that the item listener edits in place. The arguments hold the title,
 * names and initial ticks, while the ticks in progress survive recreation through
 * onSaveInstanceState. onStart swaps the OK button's handler for onOk, which requires at least one
 * tick before calling the listener and dismissing. Cancel keeps the builder's default of just
 * closing.
 */
package ui.picker;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.weldaza.yogasenses.R;

/**
 * Picks days from a list of day names (each ticked or not). OK hands every name with its tick to
 * the listener; with no day ticked it asks for one and stays open.
 */
public class DaySelectionDialogFragment extends DialogFragment {

    public interface DaySelectionListener {
        void onDaysSelected(String[] names, boolean[] selectedDays);
    }

    private DaySelectionListener daySelectionListener;
    /**
     * The same array is handed to setMultiChoiceItems and updated by its listener, so index i is
     * the current tick of names[i].
     */
    private boolean[] checked;

    public static DaySelectionDialogFragment newInstance(@StringRes int titleRes, String[] names, boolean[] selectedDays,
                                                         DaySelectionListener listener) {
        DaySelectionDialogFragment fragment = new DaySelectionDialogFragment();
        Bundle args = new Bundle();
        args.putInt("title", titleRes);
        args.putStringArray("names", names);
        args.putBooleanArray("selectedDays", selectedDays);
        fragment.setArguments(args);
        // The listener lives only in this field, not in the arguments; setDaySelectionListener
        // sets or replaces it.
        fragment.daySelectionListener = listener;
        return fragment;
    }

    public void setDaySelectionListener(DaySelectionListener listener) {
        this.daySelectionListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        // The arguments' array is cloned, so ticking in the dialog leaves the caller's
        // selectedDays unchanged.
        checked = savedInstanceState != null ? savedInstanceState.getBooleanArray("checked")
                : args.getBooleanArray("selectedDays").clone();
        return new AlertDialog.Builder(requireContext())
                .setTitle(args.getInt("title"))
                .setMultiChoiceItems(args.getStringArray("names"), checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set here rather than on the builder, so that OK can keep the dialog open.
        ((AlertDialog) requireDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> onOk());
    }

    private void onOk() {
        boolean any = false;
        // An OR over all ticks: [false, true, false] gives true, while an all-false or empty array
        // leaves any false, so a toast shows and the dialog stays open.
        for (boolean day : checked) {
            any |= day;
        }
        if (!any) {
            Toast.makeText(requireContext(), R.string.please_select_item, Toast.LENGTH_SHORT).show();
            return;
        }
        if (daySelectionListener != null) {
            // A copy is passed, so the listener's array does not change with any later edit of
            // checked.
            daySelectionListener.onDaysSelected(requireArguments().getStringArray("names"), checked.clone());
        }
        dismiss();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBooleanArray("checked", checked);
    }
}
