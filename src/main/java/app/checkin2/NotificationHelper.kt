/*
 * Builds and posts the two reminder notifications. Each show method builds an intent for the app's
 * launch activity, adds its own extras and hands it to notify. notify wraps the intent in a
 * PendingIntent and posts it. One id serves as both the PendingIntent request code and the
 * notification id, so a later reminder with the same id replaces the one already shown.
 */
package app.checkin2

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationCompat
import com.weldaza.fma.model.views.ReviewEvent
import com.weldaza.yogasenses.R
import json.GsonHelper

/**
 * The reminders the alarms fire: "review your visit" and "check in to your class". Each opens the
 * app's launcher (the splash), which reads the extras set here: StartAction/ReviewEvent for a
 * review, check_in_data plus the class link as data for a check-in.
 */
object NotificationHelper {

    @JvmStatic
    fun showReviewNotification(context: Context, reviewEvent: ReviewEvent) {
        // The review event travels as a JSON string, so whatever reads the extra must parse it
        // back with a matching Gson mapping.
        val intent = launchIntent(context)
            .putExtra("StartAction", "visitReview")
            .putExtra("ReviewEvent", GsonHelper.toJson(reviewEvent))
        // The event id keys both the notification and its PendingIntent, so reviews for different
        // events stay separate.
        notify(
            context,
            reviewEvent.eventId,
            context.getString(R.string.review_notification_title, reviewEvent.locationName),
            context.getString(R.string.review_notification_text),
            intent,
        )
    }

    @JvmStatic
    fun showCheckInNotification(context: Context, checkInData: CheckInData?) {
        // A null check-in posts nothing.
        checkInData ?: return
        val intent = launchIntent(context).putExtra("check_in_data", checkInData)
        // With a deep link, the class link becomes the intent's data. Intents with different data
        // are distinct PendingIntents even under the same request code.
        checkInData.deepLink?.let { intent.data = Uri.parse(it) }
        // The class id is the notification id here, so a second reminder for the same class
        // replaces the first.
        notify(
            context,
            checkInData.classId.toInt(),
            context.getString(R.string.check_in_notification_title, checkInData.locationName),
            context.getString(R.string.check_in_notification_text, checkInData.className, checkInData.dateString),
            intent,
        )
    }

    /**
     * When the package has no launch activity, this falls back to a bare intent carrying only the
     * package. NEW_TASK lets the activity start outside an existing task. CLEAR_TOP closes any
     * activities above an existing launcher instance rather than stacking another.
     */
    private fun launchIntent(context: Context): Intent =
        (context.packageManager.getLaunchIntentForPackage(context.packageName) ?: Intent().setPackage(context.packageName))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)

    private fun notify(context: Context, id: Int, title: String, text: String, intent: Intent) {
        // FLAG_UPDATE_CURRENT swaps the new extras into a matching pending intent. FLAG_IMMUTABLE
        // stops whatever fires it from altering the intent.
        val pendingIntent = PendingIntent.getActivity(
            context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // Posted on the "default" channel the Application creates.
        val notification = NotificationCompat.Builder(context, "default")
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(title)
            .setContentText(text)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .build()
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?)?.notify(id, notification)
    }
}
