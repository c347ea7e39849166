/*
 * Handles Firebase Cloud Messaging traffic in two ways: incoming messages become a system
 * notification that opens SplashActivity, and refreshed tokens go to one of two registration
 * paths. onMessageReceived picks the text, showMessageNotification builds the launch intent
 * carrying it, and showNotification wraps that intent in a back-stack PendingIntent and posts it.
 * onNewToken reads the MPNS_NOTIFICATIONS flag. When the flag is on, it stores the token and
 * restores registration status in a coroutine. When it is off, it hands the token to
 * BrandedAppFcmRegistrationService via EXTRA_TOKEN.
 */
package com.weldaza.fma.messaging

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.feature.notifications.domain.interactors.CheckAndRestoreRegisterDeviceStatus
import com.weldaza.fma.feature.splash.SplashActivity
import com.weldaza.fma.util.GlobalKeyPair
import com.weldaza.fma.util.GlobalPrefWriter
import com.weldaza.yogasenses.R
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import timber.log.Timber
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class BrandedAppMessagingService : FirebaseMessagingService() {
    private val checkAndRestoreStatus: CheckAndRestoreRegisterDeviceStatus by inject()
    private val deviceRegistrar: GlobalPrefWriter by inject()

    private fun showNotification(
        context: Context,
        title: String,
        body: String,
        resultIntent: Intent,
    ) {
        // The stack builder object will contain an artificial back stack for the
        // started Activity.
        // This ensures that navigating backward from the Activity leads out of
        // your application to the Home screen.
        val stackBuilder = TaskStackBuilder.create(context)
        // Adds the back stack for the Intent (but not the Intent itself)
        stackBuilder.addParentStack(SplashActivity::class.java)
        // Adds the Intent that starts the Activity to the top of the stack
        stackBuilder.addNextIntent(resultIntent)
        // Request code 0 plus FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
        // extras, so tapping opens the latest message. Apps targeting Android 12 or later must
        // state mutability, hence FLAG_IMMUTABLE.
        val resultPendingIntent: PendingIntent? =
            stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        // On Android 8.0 and later the notification is shown only if a channel with the id
        // "default" exists.
        val builder = NotificationCompat.Builder(context, "default")
        builder.setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(title)
            .setContentText(body)
            .setAutoCancel(true)
            .setContentIntent(resultPendingIntent)

        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        notificationManager?.notify(R.string.bma_app_name, builder.build())
    }

    private fun showMessageNotification(context: Context, message: String) {
        val title = context.getString(R.string.bma_app_name)
        val resultIntent = Intent(context, SplashActivity::class.java)
        // NEW_TASK lets the activity start from a non-activity context. CLEAR_TOP reuses an
        // existing SplashActivity instance on top of the stack.
        resultIntent.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        resultIntent.putExtra(EXTRA_MESSAGE, message)

        showNotification(context, title, message, resultIntent)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val data = remoteMessage.data
        val notification = remoteMessage.notification

        notification?.title

        // Text priority runs from the notification body, to the data entry "message", to "". A key
        // present with a null value also ends as "" through the trailing elvis. Example: a
        // data-only payload {"message": "Hi"} gives "Hi".
        val message = notification?.body ?: if (data.containsKey("message")) {
            data["message"]
        } else {
            ""
        } ?: ""

        // An empty result, such as a data payload without "message", posts nothing.
        if (message.isNotEmpty()) {
            showMessageNotification(this, message)
        }
    }

    override fun onNewToken(newToken: String) {
        // Check is new style
        if (DevelopmentFlags.MPNS_NOTIFICATIONS.isEnabled()) {
            deviceRegistrar(GlobalKeyPair("deviceToken", newToken))

            // The coroutine uses a standalone scope, so checkAndRestoreStatus can outlive this
            // service callback.
            CoroutineScope(Dispatchers.IO).launch {
                checkAndRestoreStatus()
            }
        } else {
            Timber.d("New token: %1\$s", newToken)

            // Hand the token to BrandedAppFcmRegistrationService, which posts it to the server
            val proxy = Intent(this, BrandedAppFcmRegistrationService::class.java)
            // EXTRA_TOKEN makes the registration service send this token as given instead of
            // fetching one.
            proxy.putExtra(BrandedAppFcmRegistrationService.EXTRA_TOKEN, newToken)
            startService(proxy)
        }

    }

    companion object {
        const val EXTRA_MESSAGE = "com.weldaza.fma.messaging.EXTRA_MESSAGE"
    }
}
