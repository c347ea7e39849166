/*
 * Shows day, month and year NumberPickers in the locale's date order and keeps the chosen date in
 * one Calendar, currentDate, bounded by minDate and maxDate. onCreateDialog reads the arguments,
 * creates the three calendars, restores or seeds the selection and wires the pickers. It then sets
 * the bounds from the current year minus and plus the given year counts. Each applied bound change
 * and each picker change ends in updatePickers, which rebuilds every picker's range and value from
 * currentDate. An optional allowedDays array limits the day picker to those days of the month, a
 * bit mask hides unwanted fields, and the OK button reports currentDate with a 0-based month.
 */
package ui.picker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.fragment.app.DialogFragment;

import dialog.AlertDialogBuilder;

import com.weldaza.yogasenses.R;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;

@Instrumented
public class ExpirationDatePickerDialog extends DialogFragment implements NumberPicker.OnValueChangeListener,
        TraceFieldInterface {

    /**
     * Bit flags for the fields argument, combined with |; for example FIELD_MONTH | FIELD_YEAR = 6
     * shows only month and year.
     */
    public static int FIELD_DAY = 1;

    public static int FIELD_MONTH = 2;

    public static int FIELD_YEAR = 4;

    private ViewGroup spinnersGroup;
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;
    /**
     * The selected date; every picker value is derived from it, and each change to it is followed
     * by updatePickers.
     */
    private Calendar currentDate;
    /**
     * Listeners are kept in fields, not in the arguments bundle, so newInstance is the only place
     * that sets them.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener;
    private DialogInterface.OnDismissListener dismissListener;
    private Calendar minDate;
    private Calendar maxDate;

    /**
     * Days of the month taken from the arguments, in any order; null or empty means every day of
     * the month can be picked.
     */
    private int[] allowedDays;
    /**
     * allowedDays filtered to the days that exist in the current month, then sorted;
     * updateDayValues rebuilds it.
     */
    private int[] visibleDays;

    /**
     * Localised month names indexed by Calendar.MONTH; updatePickers slices them to the month
     * picker's range.
     */
    private final String[] monthNames = new DateFormatSymbols().getMonths();

    public Trace _nr_trace;

    @Override
    public void _nr_setTrace(Trace trace) {
        this._nr_trace = trace;
    }

    /**
     * Ignores any button other than the positive one, and passes null for the DatePicker argument.
     */
    private void onPositiveClick(DialogInterface dialog, int which) {

        if (which == DialogInterface.BUTTON_POSITIVE && dateSetListener != null) {
            dateSetListener.onDateSet(null, getYear(), getMonth(), getDay());
        }
    }

    /**
     * The year counts are relative to the calendar year when the dialog is created. defaultDate
     * must not be null; a time of 0 ms is treated as unset and keeps today as the start.
     * allowedDays may be null.
     */
    public static ExpirationDatePickerDialog newInstance(final int title, final int minusYears, final int plusYears,
                                                         final Calendar defaultDate, final int fields,
                                                         final int[] allowedDays,
                                                         final DatePickerDialog.OnDateSetListener dateSetListener, DialogInterface.OnDismissListener dismissListener) {
        final ExpirationDatePickerDialog instance = new ExpirationDatePickerDialog();
        final Bundle args = new Bundle();
        instance.dateSetListener = dateSetListener;
        instance.dismissListener = dismissListener;
        args.putInt("title", title);
        args.putInt("fields", fields);
        args.putInt("minusYears", minusYears);
        args.putInt("plusYears", plusYears);
        args.putIntArray("allowedDays", allowedDays);
        args.putLong("defaultDate", defaultDate.getTimeInMillis());
        instance.setArguments(args);
        return instance;
    }

    public ExpirationDatePickerDialog() {
    }

    private void addPickersToLayout() {
        spinnersGroup.removeAllViews();
        // For an order of M, d, y this adds month, day, year from left to right. removeAllViews
        // runs first so repeated calls never add a picker twice, and any other order character
        // throws.
        char[] order = DateFormat.getDateFormatOrder(getActivity());
        for (char c : order) {
            switch (c) {
                case DateFormat.DATE:
                    spinnersGroup.addView(dayPicker);
                    break;
                case DateFormat.MONTH:
                    spinnersGroup.addView(monthPicker);
                    break;
                case DateFormat.YEAR:
                    spinnersGroup.addView(yearPicker);
                    break;
                default:
                    throw new IllegalArgumentException();
            }
        }
    }

    /**
     * Calendar is lenient, so an out-of-range day rolls over: (2024, 1, 31) becomes March 2, 2024.
     * A result outside the bounds is then replaced by the exact instant of minDate or maxDate.
     */
    private void setSelectedDate(final int year, final int month, final int day) {
        currentDate.set(year, month, day);
        if (currentDate.before(minDate)) {
            currentDate.setTimeInMillis(minDate.getTimeInMillis());
        } else if (currentDate.after(maxDate)) {
            currentDate.setTimeInMillis(maxDate.getTimeInMillis());
        }
    }

    /**
     * With no allowed days, three cases set the day and month ranges. If currentDate equals
     * minDate (the same instant), both ranges start at its day and month; if it equals maxDate,
     * both end there; any other date gets full wrapping ranges of 1 to month length and 0 to 11.
     */
    private void updatePickers() {
        if (allowedDays != null && allowedDays.length > 0) {
            updateDayValues();
        } else if (currentDate.equals(minDate)) {
            dayPicker.setMinValue(currentDate.get(Calendar.DAY_OF_MONTH));
            dayPicker.setMaxValue(currentDate.getActualMaximum(Calendar.DAY_OF_MONTH));
            dayPicker.setWrapSelectorWheel(false);

            // Displayed values are cleared before the bounds change, so the previous names array
            // is not indexed against the new range.
            monthPicker.setDisplayedValues(null);
            monthPicker.setMinValue(currentDate.get(Calendar.MONTH));
            monthPicker.setMaxValue(currentDate.getActualMaximum(Calendar.MONTH));
            monthPicker.setWrapSelectorWheel(false);
        } else if (currentDate.equals(maxDate)) {
            dayPicker.setMinValue(currentDate.getActualMinimum(Calendar.DAY_OF_MONTH));
            dayPicker.setMaxValue(currentDate.get(Calendar.DAY_OF_MONTH));
            dayPicker.setWrapSelectorWheel(false);

            monthPicker.setDisplayedValues(null);
            monthPicker.setMinValue(currentDate.getActualMinimum(Calendar.MONTH));
            monthPicker.setMaxValue(currentDate.get(Calendar.MONTH));
            monthPicker.setWrapSelectorWheel(false);
        } else {
            dayPicker.setMinValue(1);
            dayPicker.setMaxValue(currentDate.getActualMaximum(Calendar.DAY_OF_MONTH));
            dayPicker.setWrapSelectorWheel(true);

            monthPicker.setDisplayedValues(null);
            monthPicker.setMinValue(0);
            monthPicker.setMaxValue(11);
            monthPicker.setWrapSelectorWheel(true);
        }
        // Month labels must match the range exactly: a minimum of 3 and a maximum of 11 take names
        // 3 to 11, nine entries.
        monthPicker.setDisplayedValues(Arrays.copyOfRange(monthNames, monthPicker.getMinValue(),
                monthPicker.getMaxValue() + 1));

        yearPicker.setMinValue(minDate.get(Calendar.YEAR));
        yearPicker.setMaxValue(maxDate.get(Calendar.YEAR));
        yearPicker.setWrapSelectorWheel(false);
        yearPicker.setValue(currentDate.get(Calendar.YEAR));
        monthPicker.setValue(currentDate.get(Calendar.MONTH));
        // In allowed-days mode the picker value is the index of the current day in visibleDays.
        // updateDayValues has already moved the current day onto a visible one, so this search
        // finds it.
        if (allowedDays != null && visibleDays != null) {
            int currentDay = currentDate.get(Calendar.DAY_OF_MONTH);
            for (int i = 0; i < visibleDays.length; i++) {
                if (visibleDays[i] == currentDay) {
                    dayPicker.setValue(i);
                    break;
                }
            }
        } else {
            dayPicker.setValue(currentDate.get(Calendar.DAY_OF_MONTH));
        }

    }

    // With allowed days set, the day picker's values are indexes into visibleDays.
    private void updateDayValues() {
        // Counts first, then fills, so the array holds exactly the allowed days that exist this
        // month. For example, allowed {31, 15, 1} in a 28-day February gives {15, 1}, which is
        // sorted to {1, 15}.
        int lastDayOfCurrentMonth = currentDate.getActualMaximum(Calendar.DAY_OF_MONTH);
        int visibleCount = 0;
        for (int day : allowedDays) {
            if (day <= lastDayOfCurrentMonth) {
                visibleCount++;
            }
        }
        visibleDays = new int[visibleCount];
        int index = 0;
        for (int day : allowedDays) {
            if (day <= lastDayOfCurrentMonth) {
                visibleDays[index++] = day;
            }
        }
        // If no allowed day exists this month, for example only 30 and 31 in February, day 1 is
        // offered instead.
        if (visibleDays.length == 0) {
            visibleDays = new int[]{ 1 };
        }
        Arrays.sort(visibleDays);
        int currentDay = currentDate.get(Calendar.DAY_OF_MONTH);
        boolean validDate = false;
        for (int day : visibleDays) {
            if (day == currentDay) {
                validDate = true;
                break;
            }
        }
        // Snaps to the largest visible day not after the current one, or to the first visible day
        // when all are later. Day 20 with {1, 15} becomes 15, and day 10 with {15, 28} also
        // becomes 15.
        if (!validDate) {
            int latestValidDate = visibleDays[0];
            for (int day : visibleDays) {
                if (day > currentDay) {
                    break;
                } else {
                    latestValidDate = day;
                }
            }
            currentDate.set(Calendar.DAY_OF_MONTH, latestValidDate);
        }

        dayPicker.setDisplayedValues(null);
        dayPicker.setMinValue(0);
        dayPicker.setMaxValue(visibleDays.length - 1);
        dayPicker.setWrapSelectorWheel(false);
        String[] displayedDates = new String[visibleDays.length];
        for (int i = 0; i < visibleDays.length; i++) {
            displayedDates[i] = String.valueOf(visibleDays[i]);
        }
        dayPicker.setDisplayedValues(displayedDates);

        // Resets the range to all twelve months and narrows it only in the boundary years;
        // updatePickers applies the month labels afterwards.
        monthPicker.setDisplayedValues(null);
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        monthPicker.setWrapSelectorWheel(true);
        if (currentDate.get(Calendar.YEAR) == minDate.get(Calendar.YEAR)) {
            monthPicker.setMinValue(minDate.get(Calendar.MONTH));
            monthPicker.setWrapSelectorWheel(false);
        }
        if (currentDate.get(Calendar.YEAR) == maxDate.get(Calendar.YEAR)) {
            monthPicker.setMaxValue(maxDate.get(Calendar.MONTH));
            monthPicker.setWrapSelectorWheel(false);
        }
    }

    /**
     * A picker is shown when its bit is set, so fields = 6 hides the day picker and shows month
     * and year.
     */
    private void setPickerVisibility(final int fields) {
        dayPicker.setVisibility((fields & FIELD_DAY) == FIELD_DAY ? View.VISIBLE : View.GONE);
        monthPicker.setVisibility((fields & FIELD_MONTH) == FIELD_MONTH ? View.VISIBLE : View.GONE);
        yearPicker.setVisibility((fields & FIELD_YEAR) == FIELD_YEAR ? View.VISIBLE : View.GONE);
    }

    public int getDay() {
        return currentDate.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 0-based, as in Calendar, where January is 0.
     */
    public int getMonth() {
        return currentDate.get(Calendar.MONTH);
    }

    public int getYear() {
        return currentDate.get(Calendar.YEAR);
    }

    /**
     * A new maximum in the same year as the current maxDate is ignored unless it falls on the same
     * day of the year. Otherwise it replaces maxDate, pulls currentDate back if currentDate is
     * later, and rebuilds the pickers, which must already exist.
     */
    public void setMaxDate(final long time) {
        final Calendar maxCal = Calendar.getInstance();
        maxCal.setTimeInMillis(time);
        if (maxCal.get(Calendar.YEAR) == maxDate.get(Calendar.YEAR) && maxCal.get(Calendar.DAY_OF_YEAR) != maxDate
                .get(Calendar.DAY_OF_YEAR)) {
            return;
        }
        maxDate.setTimeInMillis(time);
        if (currentDate.after(maxDate)) {
            currentDate.setTimeInMillis(maxDate.getTimeInMillis());
        }
        updatePickers();
    }

    /**
     * Mirrors setMaxDate: a same-year minimum on a different day of the year is ignored; otherwise
     * currentDate is pushed forward if it is earlier.
     */
    public void setMinDate(final long time) {
        final Calendar minCal = Calendar.getInstance();
        minCal.setTimeInMillis(time);
        if (minCal.get(Calendar.YEAR) == minDate.get(Calendar.YEAR) && minCal.get(Calendar.DAY_OF_YEAR) != minDate
                .get(Calendar.DAY_OF_YEAR)) {
            return;
        }
        minDate.setTimeInMillis(time);
        if (currentDate.before(minDate)) {
            currentDate.setTimeInMillis(minDate.getTimeInMillis());
        }
        updatePickers();
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final AlertDialogBuilder builder = new AlertDialogBuilder(requireActivity());
        final LayoutInflater inflater = (LayoutInflater) builder.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.expiration_date_picker, (ViewGroup) getView(), false);
        final Bundle arguments = getArguments();
        // Without arguments every field is shown and no title is set; both year counts stay 0, so
        // the range covers only the current year.
        int fields = FIELD_DAY | FIELD_MONTH | FIELD_YEAR;
        int minusYears = 0;
        int plusYears = 0;
        long defaultDate = 0L;
        if (arguments != null) {
            builder.setTitle(arguments.getInt("title"));
            fields = arguments.getInt("fields");
            minusYears = arguments.getInt("minusYears");
            plusYears = arguments.getInt("plusYears");
            defaultDate = arguments.getLong("defaultDate");
            allowedDays = arguments.getIntArray("allowedDays");
        }
        // Placeholder bounds in the years 1900 and 2100 give setSelectedDate and the bound setters
        // calendars to compare against before the real bounds are applied below.
        currentDate = Calendar.getInstance();
        minDate = Calendar.getInstance();
        minDate.set(Calendar.YEAR, 1900);
        maxDate = Calendar.getInstance();
        maxDate.set(Calendar.YEAR, 2100);

        // A restored selection takes precedence over defaultDate; with neither, currentDate stays
        // at the present moment.
        if (savedInstanceState != null) {
            setSelectedDate(savedInstanceState.getInt("SAVED_INSTANCE_YEAR"),
                    savedInstanceState.getInt("SAVED_INSTANCE_MONTH"),
                    savedInstanceState.getInt("SAVED_INSTANCE_DAY"));
        } else if (defaultDate != 0L) {
            Calendar defaultDateCal = Calendar.getInstance();
            defaultDateCal.setTimeInMillis(defaultDate);
            setSelectedDate(defaultDateCal.get(Calendar.YEAR), defaultDateCal.get(Calendar.MONTH), defaultDateCal
                    .get(Calendar.DAY_OF_MONTH));
        }
        spinnersGroup = (ViewGroup) view.findViewById(R.id.spinners);
        monthPicker = (NumberPicker) view.findViewById(R.id.month);
        dayPicker = (NumberPicker) view.findViewById(R.id.day);
        yearPicker = (NumberPicker) view.findViewById(R.id.year);
        addPickersToLayout();

        // When the day is hidden it is fixed at 1, so the reported date is the first of the chosen
        // month.
        if ((fields & FIELD_DAY) == 0) {
            currentDate.set(Calendar.DAY_OF_MONTH, 1);
        }
        setPickerVisibility(fields);

        dayPicker.setOnValueChangedListener(this);
        monthPicker.setOnValueChangedListener(this);
        yearPicker.setOnValueChangedListener(this);

        // The minimum is January 1 of the current year minus minusYears and the maximum is
        // December 31 of the current year plus plusYears, both keeping the current time of day;
        // minusYears 0 and plusYears 10 allow this year through ten years ahead. These calls come
        // after the picker lookups because they can end in updatePickers.
        int yearNow = Calendar.getInstance().get(Calendar.YEAR);
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.set(Calendar.YEAR, yearNow - minusYears);
        startCalendar.set(Calendar.DAY_OF_MONTH, 1);
        startCalendar.set(Calendar.MONTH, 0);
        setMinDate(startCalendar.getTimeInMillis());
        startCalendar.set(Calendar.YEAR, yearNow + plusYears);
        startCalendar.set(Calendar.DAY_OF_MONTH, 31);
        startCalendar.set(Calendar.MONTH, 11);
        setMaxDate(startCalendar.getTimeInMillis());
        builder.setPositiveButton(android.R.string.ok, this::onPositiveClick);
        builder.setView(view);
        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The optional dismiss listener runs after the superclass's own dismiss handling.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // These keys match the ones read in onCreateDialog, which passes the restored date through
        // setSelectedDate again.
        savedInstanceState.putInt("SAVED_INSTANCE_YEAR", getYear());
        savedInstanceState.putInt("SAVED_INSTANCE_MONTH", getMonth());
        savedInstanceState.putInt("SAVED_INSTANCE_DAY", getDay());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onValueChange(final NumberPicker picker, final int oldVal, final int newVal) {
        // Works on a copy of currentDate, so the change can be computed first and then clamped and
        // applied in one step through setSelectedDate.
        Calendar newDate = Calendar.getInstance();
        newDate.setTimeInMillis(currentDate.getTimeInMillis());
        if (picker == dayPicker) {
            if (allowedDays == null || visibleDays == null) {
                final int maxDayOfCurrentMonth = newDate.getActualMaximum(Calendar.DAY_OF_MONTH);
                // A wrap on the day wheel moves into the neighbouring month: January 31 turned to
                // 1 becomes February 1, and March 1 turned to 31 becomes the last day of February.
                if (oldVal == maxDayOfCurrentMonth && newVal == 1) {
                    newDate.add(Calendar.DATE, 1);
                } else if (oldVal == 1 && newVal == maxDayOfCurrentMonth) {
                    newDate.add(Calendar.DATE, -1);
                } else {
                    newDate.add(Calendar.DATE, newVal - oldVal);
                }
            } else if (newVal >= 0 && newVal < visibleDays.length) {
                int lastDayOfMonth = visibleDays[newVal];
                newDate.set(Calendar.DAY_OF_MONTH, lastDayOfMonth);
            }
        } else if (picker == monthPicker) {
            // The same wrap rule applies to months across years: December turned to January moves
            // into the next year. add keeps the day within the new month, so January 31 plus one
            // month is February 28 or 29.
            if (oldVal == 11 && newVal == 0) {
                newDate.add(Calendar.MONTH, 1);
            } else if (oldVal == 0 && newVal == 11) {
                newDate.add(Calendar.MONTH, -1);
            } else {
                newDate.add(Calendar.MONTH, newVal - oldVal);
            }
        } else if (picker == yearPicker) {
            // Setting the year keeps the month and day, and a lenient Calendar turns February 29
            // in a non-leap year into March 1.
            newDate.set(Calendar.YEAR, newVal);
        } else {
            throw new IllegalArgumentException();
        }
        // DATE and DAY_OF_MONTH are the same Calendar field.
        setSelectedDate(newDate.get(Calendar.YEAR), newDate.get(Calendar.MONTH), newDate.get(Calendar.DATE));
        updatePickers();
    }
}
