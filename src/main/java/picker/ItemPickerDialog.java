/*
 * Shows a list of items by their text and lets the user pick one or several, with an optional
 * search field that narrows the rows. The picked items live in a separate list that row taps keep
 * up to date, so a pick survives filtering even when its row is hidden. Because filtering changes
 * which item sits at each row, the row checks are set again from that list after every filter. OK
 * hands the listener a copy of the picked items, and Cancel hands it nothing.
 */
package picker;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog that lists items (by their toString) to pick one or, with
 * {@link ListView#CHOICE_MODE_MULTIPLE}, several; the search field narrows the list by text. OK hands
 * the picked items to the {@link SelectionListener}.
 */
public class ItemPickerDialog<T> extends DialogFragment {

    /**
     * Called only from OK, with a fresh list that is empty when nothing is picked.
     */
    public interface SelectionListener<T> {
        void onItemsSelected(List<T> list);
    }

    private String title;
    /**
     * The full list; filtering only ever changes the shown copy, never this one.
     */
    private final List<T> items = new ArrayList<>();
    /**
     * Matched by equals, so the items need equals that fits how they are compared.
     */
    private final List<T> selected = new ArrayList<>();
    private int choiceMode;
    private SelectionListener<T> listener;
    private boolean searchEnabled;

    /**
     * A null items or selected list counts as empty; both lists are copied, so later changes by
     * the caller don't reach the dialog.
     */
    public static <T> ItemPickerDialog<T> newInstance(String title, @Nullable List<T> items, @Nullable List<T> selected,
                                                      int choiceMode, SelectionListener<T> listener) {
        ItemPickerDialog<T> dialog = new ItemPickerDialog<>();
        dialog.title = title;
        if (items != null) dialog.items.addAll(items);
        if (selected != null) dialog.selected.addAll(selected);
        dialog.choiceMode = choiceMode;
        dialog.listener = listener;
        return dialog;
    }

    /**
     * Read only when the dialog is built, so it has to be set before the dialog is shown.
     */
    public void setSearchEnabled(boolean searchEnabled) {
        this.searchEnabled = searchEnabled;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LinearLayout content = new LinearLayout(requireContext());
        content.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(requireContext());
        list.setChoiceMode(choiceMode);
        // The adapter wraps this list itself, so filtering can clear and refill it in place and
        // the row at position i is always shown.get(i).
        List<T> shown = new ArrayList<>(items);
        ArrayAdapter<T> adapter = new ArrayAdapter<>(requireContext(), choiceMode == ListView.CHOICE_MODE_MULTIPLE
                ? android.R.layout.simple_list_item_multiple_choice : android.R.layout.simple_list_item_single_choice, shown);
        list.setAdapter(adapter);
        // A tap changes the selection of the item shown in that row.
        list.setOnItemClickListener((parent, view, position, id) -> {
            T item = shown.get(position);
            // In single choice a tap replaces the pick, so the old one is dropped first.
            if (choiceMode != ListView.CHOICE_MODE_MULTIPLE) selected.clear();
            // ListView has already toggled the row's check before this listener runs, so the check
            // state gives the new choice.
            if (list.isItemChecked(position)) {
                if (!selected.contains(item)) selected.add(item);
            } else {
                selected.remove(item);
            }
        });
        if (searchEnabled) {
            EditText search = new EditText(requireContext());
            search.setSingleLine(true);
            search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // For example, with Yoga, Spin and Yin, typing " y" leaves Yoga and Yin at
                    // rows 0 and 1, so a tap on row 1 picks Yin; an empty field brings back every
                    // item.
                    String text = s.toString().trim().toLowerCase();
                    shown.clear();
                    for (T item : items) {
                        if (String.valueOf(item).toLowerCase().contains(text)) shown.add(item);
                    }
                    adapter.notifyDataSetChanged();
                    // Row positions now point at different items, so each row's check is set again
                    // from the picked items.
                    checkSelected(list, shown);
                }
            });
            content.addView(search);
        }
        content.addView(list);
        checkSelected(list, shown);
        return new AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setView(content)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (listener != null) listener.onItemsSelected(new ArrayList<>(selected));
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /**
     * Checks each shown row whose item is picked and clears the rest.
     */
    private void checkSelected(ListView list, List<T> shown) {
        for (int i = 0; i < shown.size(); i++) {
            list.setItemChecked(i, selected.contains(shown.get(i)));
        }
    }
}
