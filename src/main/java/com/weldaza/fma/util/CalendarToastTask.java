/*
 * Runs on the Handler's thread after all inserts and shows the success toast only when showToast
 * was set, as showCalendarPicker does.
 */
package com.weldaza.fma.util;

import android.widget.Toast;

import com.weldaza.yogasenses.R;

class CalendarToastTask implements Runnable {
    final CalendarInsertTask insertTask;

    CalendarToastTask(CalendarInsertTask insertTask) {
        this.insertTask = insertTask;
    }

    @Override
    public void run() {
        CalendarSelectionListener selectionListener = insertTask.selectionListener;
        if (selectionListener.showToast) {
            Toast.makeText(selectionListener.context, R.string.calendar_added_success, Toast.LENGTH_SHORT).show();
        }
    }
}
