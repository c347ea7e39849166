/*
 * Schedules and cancels one-shot broadcast alarms that wake AlarmReceiver five minutes after an
 * appointment or class visit so it can ask for a review. Each alarm carries its ReviewEvent as
 * JSON. The data URI and request code are both taken from the event's hashCode, which lets the
 * cancel path rebuild a matching PendingIntent. Both paths do nothing without an IdentityUserId
 * and do their work on a new thread, so they return before the alarm is actually set or cancelled.
 */
package com.weldaza.fma.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.weldaza.fma.feature.authentication.domain.IdentityUserId;
import com.weldaza.fma.model.views.ReviewEvent;
import com.weldaza.fma.services.AlarmReceiver;

import java.util.Calendar;
import java.util.Date;

import json.GsonHelper;

public class ReviewAlarmScheduler {
    
    /**
     * Schedule a review event for an existing appointment
     */
    public static void scheduleAppointmentReviewAlarm(Context context, int reviewableId, int userId, String title, Date eventDateTime, IdentityUserId identityUserId) {
        scheduleReviewAlarm(context, ReviewEvent.ReviewEventType.APPOINTMENT, reviewableId, userId, title, eventDateTime, identityUserId);
    }

    /**
     * Schedule a review event for an existing class visit
     */
    @SuppressWarnings("unused")
    public static void scheduleClassReviewAlarm(Context context, int reviewableId, int userId, String title, Date eventDateTime, IdentityUserId identityUserId) {
        scheduleReviewAlarm(context, ReviewEvent.ReviewEventType.CLASS, reviewableId, userId, title, eventDateTime, identityUserId);
    }

    /**
     * Schedule a review event for an existing visit
     */
    public static void scheduleReviewAlarm(Context context, ReviewEvent.ReviewEventType type, int reviewableId, int userId, String title, Date eventDateTime, IdentityUserId identityUserId) {
        // Without an identity user nothing is scheduled and the caller gets no signal.
        if (identityUserId == null) {
            return;
        }
        new Thread(() -> {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            // Action and component must stay identical to those in cancelReviewAlarm, or cancel
            // will not match this alarm.
            Intent alarmIntent = new Intent(context, AlarmReceiver.class).setAction("com.weldaza.yogasenses.REVIEW_NOTIFICATION_ALARM");
            Bundle b = new Bundle();
            ReviewEvent re = new ReviewEvent(reviewableId, identityUserId, userId, title, eventDateTime, type);
            b.putString("ReviewEvent", GsonHelper.toJson(re));
            alarmIntent.putExtras(b);
            // A data URI unique per event keeps PendingIntents for different events apart, since
            // extras play no part in PendingIntent matching.
            alarmIntent.setData(new Uri.Builder().scheme("reviewalarm").authority(Integer.toString(re.hashCode())).build());

            Calendar fireTime = Calendar.getInstance();
            fireTime.setTime(eventDateTime);

            // The alarm fires five minutes after the event time, for example an event at 18:00
            // fires at 18:05.
            fireTime.add(Calendar.MINUTE, 5);
            // FLAG_UPDATE_CURRENT refreshes the extras of a matching existing intent, and set with
            // an equal PendingIntent replaces the earlier alarm, so scheduling the same event
            // twice leaves one alarm.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, re.hashCode(), alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            if (alarmManager != null) {
                // RTC_WAKEUP is wall-clock time and wakes the device when the alarm comes due.
                alarmManager.set(AlarmManager.RTC_WAKEUP, fireTime.getTimeInMillis(), pendingIntent);
            }
        }).start();
    }

    /**
     * Cancel a review event for an existing appointment
     */
    @SuppressWarnings("unused")
    public static void cancelAppointmentReviewAlarm(Context context, int reviewableId, int userId, String title, Date eventDateTime, IdentityUserId identityUserId) {
        cancelReviewAlarm(context, ReviewEvent.ReviewEventType.APPOINTMENT, reviewableId, userId, title, eventDateTime, identityUserId);
    }

    /**
     * Cancel a review event for an existing visit
     */
    public static void cancelReviewAlarm(Context context, ReviewEvent.ReviewEventType type, int reviewableId, int userId, String title,  Date eventDateTime , IdentityUserId identityUserId) {
        if (identityUserId == null) {
            return;
        }
        new Thread(() -> {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            Intent alarmIntent = new Intent(context, AlarmReceiver.class).setAction("com.weldaza.yogasenses.REVIEW_NOTIFICATION_ALARM");
            ReviewEvent re = new ReviewEvent(reviewableId, identityUserId, userId, title, eventDateTime, type);
            // No extras are needed here: matching uses action, component, data and request code,
            // so this only finds the alarm if the event hashes to the value used when scheduling.
            alarmIntent.setData(new Uri.Builder().scheme("reviewalarm").authority(Integer.toString(re.hashCode())).build());
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, re.hashCode(), alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            if (alarmManager != null) {
                alarmManager.cancel(pendingIntent);
            }
        }).start();
    }
}
