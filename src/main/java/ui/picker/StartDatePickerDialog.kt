/*
 * Shows a dialog with a wheel picker over a given list of dates, each labeled in a short
 * date-and-year format. Confirming passes the date at the picker's selected index to the callback,
 * and cancelling closes without calling it. The dates and callback come only from the constructor
 * and are not saved, so an instance the framework recreates gets the empty defaults and closes
 * itself in onCreate.
 */
package ui.picker

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.NumberPicker
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.date.DateFormats
import com.weldaza.yogasenses.R
import java.time.LocalDate

/**
 * Dialog for picking a start date from a list of allowed dates
 */
class StartDatePickerDialog(
    private val allowedDates: List<LocalDate> = emptyList(),
    private val onDateSelected: (LocalDate) -> Unit = {}
) : DialogFragment() {

    private fun selectDateFromPicker(
        fragment: StartDatePickerDialog,
        list: List<LocalDate>,
        picker: NumberPicker,
        dialog: DialogInterface,
        which: Int
    ) {
        // The picker value is a list index: with three dates, value 2 hands over the third date.
        fragment.onDateSelected(list[picker.value])
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Rebuilt by the framework (rotation, process restore), it has neither its dates nor its
        // callback, so it closes instead of showing an empty picker.
        if (allowedDates.isEmpty()) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val picker = NumberPicker(context).apply {
            descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        }
        val list = allowedDates.toList()
        val dateLabels = list.map { date ->
            date.format(DateFormats.shortDateYearFormat)
        }.toTypedArray()
        // The range 0..size-1 makes each picker value a position in list, which the OK handler
        // relies on.
        picker.minValue = 0
        picker.maxValue = dateLabels.size - 1
        picker.displayedValues = dateLabels
        // Stops the wheel from scrolling past the last date back round to the first.
        picker.wrapSelectorWheel = false

        val fragment = this
        return AlertDialog.Builder(context)
            .setTitle(R.string.contract_select_start_date)
            .setView(picker)
            .setPositiveButton(R.string.ok_button) { di, i ->
                this.selectDateFromPicker(fragment, list, picker, di, i)
            }
            .setNegativeButton(R.string.cancel_button, null)
            .create()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }
}
