/*
 * Builds share-sheet intents that carry plain-text descriptions of appointments and classes. Each
 * builder fills a localized string resource with the item's name, location, date and time. It then
 * hands the text to createShareIntent, which logs a Share analytics event and wraps an ACTION_SEND
 * intent in a chooser. Start times are formatted in the time zone held by CredentialsManager.
 * Class wording depends on whether the time is known, whether the client can check in and whether
 * invite-a-friend is enabled.
 */
@file:JvmName("ShareIntents")
package app.ui.util

import android.content.Context
import android.content.Intent
import android.text.Html
import app.credentials.CredentialsManager
import app.date.DateFormatUtil
import app.date.DateFormats
import com.weldaza.fma.feature.book.presentation.BookingViewState
import com.weldaza.fma.model.ClassSchedule
import com.weldaza.fma.model.ScheduleItem
import com.weldaza.fma.util.FirebaseAnalyticsTracker
import com.weldaza.yogasenses.R
import java.time.Instant
import java.time.temporal.ChronoUnit

fun createAppointmentShareIntent(
    ctx: Context,
    scheduleItem: ScheduleItem,
    isAppointmentBooked: Boolean,
): Intent {
    // The session type's default length wins. A missing or zero length falls back to the minutes
    // between start and end, so 10:00 to 11:15 gives 75.
    val defaultTimeLength = scheduleItem.sessionType?.defaultTimeLength?.toLong() ?: 0L
    val durationMinutes = if (defaultTimeLength == 0L) {
        ChronoUnit.MINUTES.between(
            scheduleItem.localStartDateTime,
            scheduleItem.localEndDateTime
        )
    } else {
        defaultTimeLength
    }
    // lengthText only appears in the not-booked message.
    val lengthText = ctx.getString(R.string.visit_duration_min, durationMinutes)

    // With no start time, the current Instant takes the place of the formatted date, and
    // String.format renders it through toString.
    val appointmentDate =
        scheduleItem.localStartDateTime?.let {
            DateFormatUtil.formatLocalDateTimeDate(
                it,
                DateFormats.weekdayShortMonthDayFormat
            )
        }
            ?: Instant.now()

    val timeZoneId = CredentialsManager[ctx].timeZoneId
    // The same Instant fallback applies to the time when the start is null.
    val startTime =
        scheduleItem.localStartDateTime?.let {
            DateFormatUtil.formatDateTimeWithZone(it, zoneId = timeZoneId)
        }
            ?: Instant.now()

    val shareText =
        if (isAppointmentBooked) {
            String.format(
                ctx.getString(R.string.share_booked_appointment),
                scheduleItem.sessionType?.name,
                scheduleItem.location?.name,
                appointmentDate,
                startTime,
            )
        } else {
            String.format(
                ctx.getString(R.string.share_not_booked_appointment),
                scheduleItem.sessionType?.name,
                scheduleItem.location?.name,
                lengthText,
                appointmentDate,
                startTime,
            )
        }

    return createShareIntent(ctx, shareText)
}

fun createClassShareIntent(
    ctx: Context,
    classShareView: BookingViewState?,
    isInviteAFriendEnabled: Boolean,
): Intent {
    // A null view state gives null text, which still yields a chooser whose EXTRA_TEXT is null.
    val shareText: String? =
        if (classShareView != null) {
            // A blank time means the class time is TBD, so no time argument is passed.
            // canClientCheckIn chooses the booked or not-booked wording.
            if (classShareView.time.isBlank()) {
                ctx.getString(
                    if (classShareView.canClientCheckIn) R.string.share_class_booked_tbd
                    else R.string.share_class_not_booked_tbd,
                    classShareView.title,
                    classShareView.location,
                    classShareView.date
                ) + " ${classShareView.appLink ?: ""}"
            } else {
                // Invite-a-friend text is used only when the feature is on and the client can
                // check in. The app link follows a link label, and with no link only a trailing
                // space is appended.
                if (isInviteAFriendEnabled && classShareView.canClientCheckIn) {
                    ctx.getString(
                        R.string.share_class_booked_invite_friend,
                        classShareView.title,
                        classShareView.location,
                        classShareView.date,
                        classShareView.time
                    ) + " ${
                        if (classShareView.appLink != null)
                            "${ctx.getString(R.string.share_class_app_links)} ${classShareView.appLink}"
                        else ""
                    }"
                } else {
                    // Otherwise the app link is appended after a space, or an empty string when
                    // the link is null.
                    ctx.getString(
                        if (classShareView.canClientCheckIn) R.string.share_class_booked
                        else
                            R.string.share_class_not_booked,
                        classShareView.title,
                        classShareView.location,
                        classShareView.date,
                        classShareView.time
                    ) + " ${classShareView.appLink ?: ""}"
                }
            }
        } else null

    return createShareIntent(ctx, shareText)
}

fun createClassScheduleShareIntent(
    ctx: Context,
    classSchedule: ClassSchedule
): Intent {
    // fromHtml turns the HTML class name into plain text for the share message.
    val className: String = Html.fromHtml(classSchedule.classDescription?.name).toString()
    val locationName: String? = classSchedule.location?.name
    val dateStr: String? =
        DateFormatUtil.formatLocalDateTimeDate(
            classSchedule.startDateTime,
            DateFormats.weekdayShortMonthDayFormat
        )
    val timeZoneId = CredentialsManager[ctx].timeZoneId
    val timeStr: String? =
        DateFormatUtil.formatDateTimeWithZone(classSchedule.startDateTime, zoneId = timeZoneId)
    val shareText =
        if (classSchedule.isTbd) {
            ctx.getString(R.string.share_class_not_booked_tbd, className, locationName, dateStr)
        } else {
            ctx.getString(
                R.string.share_class_not_booked,
                className,
                locationName,
                dateStr,
                timeStr
            )
        }

    return createShareIntent(ctx, shareText)
}

fun createShareIntent(ctx: Context, body: String?): Intent {
    // The event is logged whenever an intent is built, whether or not the user completes the
    // share.
    FirebaseAnalyticsTracker.getInstance().trackEvent("Share")
    val sendIntent =
        Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, body)
            // The app name is sent as the subject for targets that use one, such as email.
            putExtra(Intent.EXTRA_SUBJECT, ctx.getString(R.string.bma_app_name))
        }

    // A null title lets the system show its default chooser title.
    return Intent.createChooser(sendIntent, null)
}
