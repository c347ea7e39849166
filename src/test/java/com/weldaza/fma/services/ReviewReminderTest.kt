/*
 * Follows a review reminder from ReviewAlarmScheduler into the shadow AlarmManager, then into
 * AlarmReceiver. The test calls AlarmReceiver itself with the broadcast intent saved on the
 * alarm's PendingIntent. The first test checks the trigger time, the component the broadcast is
 * aimed at and the posted notification's title. The second sends the receiver a bare intent and
 * expects no notification.
 */
package com.weldaza.fma.services

import android.app.AlarmManager
import android.app.NotificationManager
import androidx.core.app.NotificationCompat
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import com.weldaza.fma.util.ReviewAlarmScheduler
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The review reminder: scheduled after a visit, its alarm fires the "review your visit" notification. */
@RunWith(RobolectricTestRunner::class)
class ReviewReminderTest {
    private val context = RuntimeEnvironment.getApplication()
    private val alarms = shadowOf(context.getSystemService(AlarmManager::class.java))
    private val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))

    @Test
    fun aReviewAlarmFiresTheReviewNotificationFiveMinutesAfterTheVisit() {
        val visitEnd = Date()
        // The 77 passed here comes back as the id the notification is looked up by, and the
        // location name reappears in the expected title.
        ReviewAlarmScheduler.scheduleAppointmentReviewAlarm(context, 77, 1, "Sunrise Yoga Downtown", visitEnd, IdentityUserId("u-1"))
        // The scheduler sets the alarm from its own thread.
        val deadline = System.currentTimeMillis() + 120_000
        // Polls every 10 ms for up to 120 s; if no alarm appears in time, the !! on the next line
        // fails the test.
        while (alarms.peekNextScheduledAlarm() == null && System.currentTimeMillis() < deadline) Thread.sleep(10)
        val alarm = alarms.peekNextScheduledAlarm()!!
        // Trigger is the visit end plus 5 × 60,000 = 300,000 ms, five minutes later.
        assertEquals(visitEnd.time + 5 * 60_000, alarm.triggerAtMs)

        // The alarm manager delivers the alarm's broadcast to the app's receiver.
        val broadcast = shadowOf(alarm.operation).savedIntent
        assertEquals(AlarmReceiver::class.java.name, broadcast.component!!.className)
        AlarmReceiver().onReceive(context, broadcast)

        val notification = notifications.getNotification(77)
        assertEquals("How was your class at Sunrise Yoga Downtown?", notification.extras.getString(NotificationCompat.EXTRA_TITLE))
    }

    @Test
    fun anAlarmWithoutItsReviewEventShowsNothing() {
        // Only an unrelated extra is attached, so the receiver gets the action without any of the
        // extras a scheduled alarm carries.
        AlarmReceiver().onReceive(context, android.content.Intent("com.weldaza.yogasenses.REVIEW_NOTIFICATION_ALARM").putExtra("other", 1))
        assertNull(notifications.allNotifications.firstOrNull())
    }
}
