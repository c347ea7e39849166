/*
 * Calls BrandedAppMessagingService's onMessageReceived directly under Robolectric, then reads what
 * the shadow NotificationManager recorded. JUnit makes a new instance of the class for each test,
 * so each test gets a freshly created service and starts with no notifications. One test checks
 * the title, text and content intent of the notification built from a "message" data entry. The
 * other checks that data without that entry posts nothing.
 */
package com.weldaza.fma.messaging

import android.app.NotificationManager
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.RemoteMessage
import com.weldaza.yogasenses.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A push message from the studio shows the app's notification, which opens the app with the message. */
@RunWith(RobolectricTestRunner::class)
class PushMessageTest {
    private val context = RuntimeEnvironment.getApplication()
    private val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
    private val service = Robolectric.buildService(BrandedAppMessagingService::class.java).create().get()

    @Test
    fun aReceivedMessageShowsItsNotification() {
        service.onMessageReceived(RemoteMessage.Builder("studio@fcm").addData("message", "Class moved to 6pm").build())

        // The lookup uses the resource id R.string.bma_app_name as the notification id, so the
        // service must post under that id; the same resource's string is the expected title.
        val notification = notifications.getNotification(R.string.bma_app_name)
        assertEquals(context.getString(R.string.bma_app_name), notification.extras.getString(NotificationCompat.EXTRA_TITLE))
        assertEquals("Class moved to 6pm", notification.extras.getCharSequence(NotificationCompat.EXTRA_TEXT).toString())
        // The last intent saved on the content PendingIntent is what a tap would open, and it must
        // carry the message text under EXTRA_MESSAGE.
        val opened = shadowOf(notification.contentIntent).savedIntents.last()
        assertEquals("Class moved to 6pm", opened.getStringExtra(BrandedAppMessagingService.EXTRA_MESSAGE))
    }

    @Test
    fun aDataOnlyMessageWithoutTextShowsNothing() {
        service.onMessageReceived(RemoteMessage.Builder("studio@fcm").addData("sync", "1").build())
        assertTrue(notifications.allNotifications.isEmpty())
    }
}
