/*
 * Schedules and cancels exact wake-up broadcasts to AlarmReceiver that announce a class check-in.
 * Both paths build a PendingIntent with the same action and a request code derived from the class
 * and site ids, so a cancel matches the alarm that scheduling created. The fire time is the class
 * start time minus a lead time in minutes read from the gym settings.
 */
package com.weldaza.fma.util

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import app.checkin2.CheckInData
import app.credentials.CredentialsManager
import com.weldaza.fma.services.AlarmReceiver
import timber.log.Timber
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Calendar

/**
 * Cancels a scheduled check-in alarm.
 */
fun cancelCheckInAlarm(context: Context, classId: Int, siteId: Int) {
    val intent =
        Intent(context, AlarmReceiver::class.java).setAction("com.weldaza.thestudio.CHECK_IN_NOTIFICATION_ALARM")
    // Alarm matching uses the request code and intent action, not extras, so this intent can omit
    // the check-in data and still cancel the scheduled alarm.
    val requestCode = computeRequestCode(classId, siteId)
    val alarmIntent = PendingIntent.getBroadcast(
        context, requestCode, intent,
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
    val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    alarmManager.cancel(alarmIntent)
    Timber.d("Check in Alarm (%1\$d) canceled", requestCode)
}

private fun computeRequestCode(classId: Int, siteId: Int): Int {
    // Example: classId 4 and siteId 2 give 4 * 31 + 2 = 126; scheduling and cancelling must both
    // use this formula to find the same alarm.
    return classId * 31 + siteId
}



/**
 * Schedules the check-in notification alarm for a class; only done where exact alarms can be scheduled.
 */
fun scheduleCheckInAlarm(context: Context, checkInData: CheckInData) {
    val alarmMgr = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    // On Android 12 and later without exact-alarm permission, nothing is scheduled and no error is
    // raised.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmMgr.canScheduleExactAlarms()) {
        return
    }
    val calendar = Calendar.getInstance()
    // Alarm lead time in minutes, taken from the gym settings
    val checkInTime = CredentialsManager.getInstance(context).gymInfo?.settings?.selfCheckInAlarmMin
    // Without the setting, the function returns having scheduled nothing.
    if (checkInTime!=null){
        calendar.timeInMillis = computeAlarmTimeMillis(checkInData.startTime,checkInTime)
        val bundle = Bundle()
        bundle.putParcelable("check_in_data", checkInData)
        val alarmIntent = Intent(context, AlarmReceiver::class.java)
            .setAction("com.weldaza.thestudio.CHECK_IN_NOTIFICATION_ALARM")
            .putExtras(bundle)
        val requestCode =
            computeRequestCode(checkInData.classId.toInt(), checkInData.siteId)
        // FLAG_UPDATE_CURRENT makes a second schedule for the same class and site replace the
        // earlier alarm and its extras.
        val alarmPendingIntent = PendingIntent.getBroadcast(
            context, requestCode, alarmIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        alarmMgr.setExactAndAllowWhileIdle(
            AlarmManager.RTC_WAKEUP,
            calendar.timeInMillis,
            alarmPendingIntent
        )
        Timber.d(
            "Check in Alarm (%1\$d) registered for %2\$s",
            requestCode,
            calendar
        )
    }
}



private fun computeAlarmTimeMillis(zonedStartTime : ZonedDateTime, minutesPrior: Int): Long {
    // Example: a 10:00 start with 15 minutes prior gives 09:45 in the start time's own zone.
    val scheduledEventTime = zonedStartTime.minusMinutes(minutesPrior.toLong())
    val scheduledEventTimeInMillis =
        scheduledEventTime.toInstant().toEpochMilli()

    // Correct zoned datetime for the current time zone
    val currentZoneScheduledTime = ZonedDateTime.ofInstant(
        Instant.ofEpochMilli(scheduledEventTimeInMillis),
        ZoneId.systemDefault()
    )

    // Correct zoned datetime for the studio time zone
    val studioZoneScheduledTime = ZonedDateTime.ofInstant(
        Instant.ofEpochMilli(scheduledEventTimeInMillis),
        zonedStartTime.zone
    )
    Timber.d("Scheduling alarm for current time zone: $currentZoneScheduledTime")
    Timber.d("Scheduling alarm for studio time zone: $studioZoneScheduledTime")
    return scheduledEventTimeInMillis
}
