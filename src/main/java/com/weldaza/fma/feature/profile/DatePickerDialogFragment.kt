/*
 * Shows a date picker inside an alert dialog and hands the chosen date back to the screen beneath
 * it through that screen's saved state. The minimum, maximum and initial dates arrive as epoch-day
 * navigation arguments. The picker's change listener keeps selectedDate current. OK writes the
 * date to the previous back stack entry under selectedDateKey, and Cancel removes whatever is
 * stored there. A caller registers observeDateResult on its own entry, and the observer takes the
 * value out when that entry resumes, so each published date is delivered once.
 */
package com.weldaza.fma.feature.profile

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.annotation.IdRes
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.binding.FragmentDatePickerBinding
import com.weldaza.yogasenses.R
import dialog.AlertDialogBuilder
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.Month
import java.time.ZoneOffset

/**
 * Dialog that lets the user pick a date between the given bounds and publishes it
 * to the previous back stack entry's saved state.
 */
class DatePickerDialogFragment : DialogFragment() {

    val args: DatePickerDialogArgs by navArgs()

    /**
     * Placeholder only: onCreateDialog replaces it with the initial date argument before the
     * picker reads it.
     */
    private var selectedDate: LocalDate = LocalDate.now()

    private class ResultObserver(
        private val entry: NavBackStackEntry,
        private val key: String,
        private val onResult: (LocalDate) -> Unit,
    ) : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            // Checked on every resume, so a date published while the entry was paused arrives as
            // soon as the entry is back in the foreground.
            if (event == Lifecycle.Event.ON_RESUME && entry.savedStateHandle.contains(key)) {
                entry.savedStateHandle.remove<LocalDate>(key)?.also(onResult)
            }
        }
    }

    /**
     * Clears the key on the caller's entry so a cancelled dialog leaves no pending date for the
     * observer.
     */
    private fun removeSavedInstant(): Instant? {
        return findNavController()
            .previousBackStackEntry
            ?.savedStateHandle
            ?.remove(args.selectedDateKey)
    }

    /**
     * The platform DatePicker counts months from 0, so March (monthValue 3) becomes 2.
     */
    private fun toZeroIndexedMonth(date: LocalDate): Int = date.monthValue - 1

    private fun configurePicker(
        binding: FragmentDatePickerBinding,
        minDate: LocalDate,
        maxDate: LocalDate,
    ) {
        binding.datePicker.also { picker ->
            picker.minDate = minDate.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
            // The upper bound is maxDate at the current clock time read as UTC, which is never
            // before that day's start, so maxDate itself stays within range.
            picker.maxDate = maxDate.atTime(LocalTime.now()).toInstant(ZoneOffset.UTC).toEpochMilli()
            if (args.showYearSelection) {
                // Performs a click on the picker's first touchable view only when the
                // year-selection flag is set, and does nothing if there are no touchables.
                picker.touchables.firstOrNull()?.performClick()
            }
            // Seeds the picker from selectedDate and updates selectedDate on every user change.
            picker.init(
                selectedDate.year,
                toZeroIndexedMonth(selectedDate),
                selectedDate.dayOfMonth,
            ) { _, year: Int, month: Int, dayOfMonth: Int ->
                selectedDate = buildDate(year = year, zeroIndexedMonth = month, dayOfMonth = dayOfMonth)
            }
        }
    }

    private fun onPositiveClick(dialogInterface: DialogInterface, which: Int) {
        publishResult()
    }

    private fun buildDate(year: Int, zeroIndexedMonth: Int, dayOfMonth: Int): LocalDate {
        // For example, zeroIndexedMonth 11 becomes Month.of(12), December, and values outside
        // 0..11 make Month.of throw.
        return LocalDate.of(year, Month.of(zeroIndexedMonth + 1), dayOfMonth)
    }

    private fun publishResult() {
        findNavController()
            .previousBackStackEntry
            ?.savedStateHandle
            ?.set(args.selectedDateKey, selectedDate)
    }

    private fun onNegativeClick(dialogInterface: DialogInterface, which: Int) {
        removeSavedInstant()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val selectedDate = LocalDate.ofEpochDay(args.initialDateEpochDay)
        // Must be assigned before configurePicker, whose init call reads selectedDate for the
        // starting year, month and day.
        this.selectedDate = selectedDate
        val binding = FragmentDatePickerBinding.inflate(layoutInflater)
        val minDate = LocalDate.ofEpochDay(args.minDateEpochDay)
        val maxDate = LocalDate.ofEpochDay(args.maxDateEpochDay)
        configurePicker(binding, minDate = minDate, maxDate = maxDate)
        return AlertDialogBuilder(ContextThemeWrapper(context, R.style.FitnessBmaTheme))
			.setView(binding.root)
            .setPositiveButton(android.R.string.ok, this::onPositiveClick)
            .setNegativeButton(android.R.string.cancel, this::onNegativeClick)
            .create()
    }

	companion object {

		/**
		 * Observes a date published by [DatePickerDialogFragment] under [key] to the back stack entry
		 * with [backStackEntryId] and delivers it to [onResult] when that entry resumes.
		 */
		fun NavController.observeDateResult(
			@IdRes backStackEntryId: Int,
			key: String,
			onResult: (LocalDate) -> Unit,
		) {
			// getBackStackEntry throws if no destination with that id is on the back stack. The
			// observer lives on that entry's lifecycle.
			getBackStackEntry(backStackEntryId).also { entry ->
				entry.lifecycle.addObserver(ResultObserver(entry, key, onResult))
			}
		}
	}
}
