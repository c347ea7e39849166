/*
 * Static checks of Android runtime permissions and notification settings through ContextCompat and
 * NotificationManagerCompat, plus the permission names to request. Each has-check returns whether
 * the permission is currently granted for the given context.
 */
package com.weldaza.fma.util

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

class Permissions {
    companion object {

        fun isNotificationsEnabled(context: Context): Boolean = NotificationManagerCompat.from(context).areNotificationsEnabled()

        fun calendarWritePermission(): String = Manifest.permission.WRITE_CALENDAR
        fun calendarPermissions(): Array<String> = arrayOf(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR)
        /**
         * Checks only WRITE_CALENDAR, although calendarPermissions also requests READ_CALENDAR.
         */
        fun hasCalendarPermission(context: Context): Boolean = ContextCompat.checkSelfPermission(context, calendarWritePermission()) == PackageManager.PERMISSION_GRANTED

        fun hasCoarseLocationPermission(context: Context): Boolean = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

        fun fineLocationPermission(): String = Manifest.permission.ACCESS_FINE_LOCATION
        fun hasFineLocationPermission(context: Context): Boolean = ContextCompat.checkSelfPermission(context, fineLocationPermission()) == PackageManager.PERMISSION_GRANTED

        /**
         * Geofences need fine location, and from Android 10 on also location in the background.
         */
        fun isGeofencingAvailable(context: Context): Boolean =
            hasFineLocationPermission(context) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED)

        /**
         * InlinedApi is silenced because POST_NOTIFICATIONS is only read under the API 33 check.
         */
        @SuppressLint("InlinedApi")
        fun hasPostNotificationPermission(context: Context): Boolean? {
            // Null below API 33, where this permission is not a runtime one, lets callers tell
            // that case apart from a denial.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
            else null
        }
    }
}
