/*
 * Reacts to a calendar being tapped in the chooser dialog by starting a background
 * CalendarInsertTask and closing the dialog, and keeps the values that task and CalendarToastTask
 * read.
 */
package com.weldaza.fma.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import java.util.List;

class CalendarSelectionListener implements DialogInterface.OnClickListener {
    final List events;
    final int[] calendarIds;
    final ContentResolver resolver;
    final Context context;
    final boolean showToast;
    final DialogInterface.OnClickListener listener;

    CalendarSelectionListener(List events, int[] calendarIds, ContentResolver resolver,
                              Context context, boolean showToast, DialogInterface.OnClickListener listener) {
        this.events = events;
        this.calendarIds = calendarIds;
        this.resolver = resolver;
        this.context = context;
        this.showToast = showToast;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The insert runs on a new thread while the dialog is cancelled and the caller told
        // BUTTON_POSITIVE at once, before the insert finishes; an empty event list starts no
        // thread.
        if (events.size() > 0) {
            Handler handler = new Handler();
            Thread thread = new Thread(new CalendarInsertTask(this, which, handler));
            thread.start();
        }

        dialog.cancel();
        if (listener != null) {
            listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        }
    }
}
