/*
 * Maps a ClassEntity's bookability state and content format, together with the caller's login,
 * SyreNix, Fitmetrix and related-user flags, to a booking action, string resources for messages
 * and buttons, and a BookingViewState. Each function is a plain lookup. A when picks the case, and
 * the first matching branch wins, so the order of branches decides any overlap. The two label
 * helpers at the top feed the primary and secondary button functions, and buildFitmetrixLink feeds
 * toBookingAction. R.string.empty_message is returned wherever no label or message applies.
 */
package app.booking.presentation

import android.net.Uri
import androidx.annotation.StringRes
import app.booking.FitmetrixSettings
import app.date.DateFormatUtil
import app.date.DateFormats
import com.weldaza.fma.core.domain.BookabilityState
import com.weldaza.fma.core.domain.ClassEntity
import com.weldaza.fma.core.domain.Livestream
import com.weldaza.fma.core.domain.ScheduleTime
import com.weldaza.fma.core.domain.SubscriberClientCheckInId
import com.weldaza.fma.feature.book.presentation.BookingAction
import com.weldaza.fma.feature.book.presentation.BookingLink
import com.weldaza.fma.feature.book.presentation.BookingViewState
import com.weldaza.yogasenses.R

/**
 * The Fitmetrix-and-related-user check comes first, so it hides the label even when isSyreNix is
 * true. For example, (true, true, true) gives empty_message, while (true, false, true) gives
 * action_book_your_spot.
 */
fun getBookButtonLabelRes(isSyreNix: Boolean, isFitmetrix: Boolean, isRelatedUser: Boolean): Int {
    if (isFitmetrix && isRelatedUser) return R.string.empty_message
    return when {
        isSyreNix -> R.string.action_book_your_spot
        else -> R.string.action_book_now
    }
}

/**
 * Either flag alone hides the multi-book label, so only (false, false) gives action_book_multiple.
 * Unlike the single-book label, Fitmetrix plays no part here.
 */
fun getBookMultipleLabelRes(isSyreNix: Boolean, isRelatedUser: Boolean): Int {
    if (isSyreNix || isRelatedUser) return R.string.empty_message
    return R.string.action_book_multiple
}

/**
 * A null receiver gives BookIdle. A Bookable class books in the app unless FitmetrixSettings is
 * Enabled, in which case the action opens a link instead. Loading, Disabled and Past map to a
 * waitlist request, payment-required maps to buying a pass, and any other state gives BookIdle.
 */
internal fun ClassEntity?.toBookingAction(
    fitmetrixSettings: FitmetrixSettings,
    clientCheckInId: SubscriberClientCheckInId? = null
): BookingAction {
    return this?.let { classEntity ->
        when (classEntity.bookabilityState) {
            is BookabilityState.Bookable -> {
                when (fitmetrixSettings) {
                    is FitmetrixSettings.Enabled -> {
                        // With Fitmetrix enabled, the link needs the client's check-in id, so a
                        // missing id falls back to BookIdle rather than to an in-app booking.
                        clientCheckInId
                            ?.let { clientId -> classEntity.buildFitmetrixLink(fitmetrixSettings, clientId) }
                            ?.let { link ->
                                BookingAction.ClassAction.OpenFitmetrix(link)
                            }
                            ?: BookingAction.BookIdle
                    }

                    else -> BookingAction.ClassAction.BookClass(classEntity)
                }
            }

            is BookabilityState.BookablePaymentRequired -> BookingAction.ClassAction.BuyPass(classEntity)
            is BookabilityState.Loading -> BookingAction.ClassAction.RequestWaitlist(classEntity)
            is BookabilityState.Disabled -> BookingAction.ClassAction.RequestWaitlist(classEntity)
            is BookabilityState.Past -> BookingAction.ClassAction.RequestWaitlist(classEntity)
            else -> BookingAction.BookIdle
        }
    } ?: BookingAction.BookIdle
}

/**
 * Fills the template's format specifiers by position with the class type id, the class id and the
 * client id value, in that order, then parses the result. For example, the template book/%s/%s/%s
 * with classTypeId 7, id 42 and client value c9 gives the Uri book/7/42/c9.
 */
internal fun ClassEntity.buildFitmetrixLink(
    fitmetrixSettings: FitmetrixSettings.Enabled,
    clientId: SubscriberClientCheckInId
): BookingLink {
    return BookingLink(
        uri = Uri.parse(
            fitmetrixSettings.integrationUrlTemplate.format(
                this.classTypeId,
                this.id,
                clientId.value
            )
        )
    )
}

/**
 * Only a booked Lorrenor livestream gives a navigation action. Every other state or format, and a
 * null class, gives BookIdle.
 */
internal val ClassEntity?.toCheckInAction: BookingAction
    get() = this?.let { classEntity ->
        when (classEntity.bookabilityState) {
            is BookabilityState.Booked -> {
                when (classEntity.contentFormat) {
                    is Livestream.LivestreamLorrenor -> {
                        when {
                            // The cutoff and blank-URL checks run before isPast, so a past class
                            // whose URL is blank still yields LivestreamUnavailable, not
                            // LivestreamClosed. contentFormat is smart-cast here, which is why
                            // livestreamUrl can be read without a cast.
                            classEntity.isBeforeCutoff || classEntity.contentFormat.livestreamUrl.isBlank() -> {
                                BookingAction.BookNavigation.LivestreamUnavailable
                            }

                            classEntity.isPast -> {
                                BookingAction.BookNavigation.LivestreamClosed
                            }

                            else -> {
                                // This branch is reached only when the class is not before cutoff,
                                // not past, and has a non-blank URL.
                                BookingAction.BookNavigation.JoinLivestream(
                                    Uri.parse(
                                        classEntity.contentFormat.livestreamUrl
                                    )
                                )
                            }
                        }
                    }

                    else -> {
                        BookingAction.BookIdle
                    }
                }
            }

            else -> {
                BookingAction.BookIdle
            }
        }
    } ?: BookingAction.BookIdle

/**
 * Logged-in users get a reason tied to the bookability state. Logged-out users see only the
 * Fitmetrix dependents notice, or nothing.
 */
@StringRes
fun ClassEntity.getLoginMessageRes(
    isLoggedIn: Boolean, 
    isFitmetrix: Boolean, 
    isRelatedUser: Boolean
): Int = when {
    isLoggedIn -> {
        val isLivestream = this.contentFormat is Livestream.LivestreamLorrenor
        when (this.bookabilityState) {
            is BookabilityState.Unavailable -> R.string.class_has_been_canceled
            is BookabilityState.Full -> R.string.class_signup_button_full
            is BookabilityState.BookedAtThisTime -> R.string.class_booking_conflict_at_this_time
            is BookabilityState.OverlappingWaitlist -> R.string.class_overlapping_waitlist_restricted
            is BookabilityState.OutsideWindow -> R.string.class_outside_booking_window
            is BookabilityState.PrereqUnmet -> R.string.class_prereqs_not_met
            is BookabilityState.NotBookable -> R.string.class_error_online_booking_unavailable
            is BookabilityState.BookablePaymentRequired -> {
                // The livestream notice outranks the Fitmetrix one, so a paid livestream for a
                // related Fitmetrix user shows live_stream_class_no_iap.
                when {
                    isLivestream -> R.string.live_stream_class_no_iap
                    isFitmetrix && isRelatedUser -> R.string.fitmetrix_class_no_dependents
                    else -> R.string.empty_message
                }
            }
            else -> when {
                isFitmetrix && isRelatedUser -> R.string.fitmetrix_class_no_dependents
                else -> R.string.empty_message
            }
        }
    }

    isFitmetrix && isRelatedUser -> R.string.fitmetrix_class_no_dependents
    else -> R.string.empty_message
}

/**
 * Disabled, Loading and Past are checked before login, so they give the waitlist label even to
 * logged-out users. Apart from those states, a logged-out user always gets the book label, even
 * for a Full class.
 */
@StringRes
fun ClassEntity.getPrimaryButtonRes(
    isLoggedIn: Boolean,
    isSyreNix: Boolean,
    canCheckIn: Boolean,
    isFitmetrix: Boolean,
    isRelatedUser: Boolean
): Int = when {
    (this.bookabilityState is BookabilityState.Disabled) ||
            (this.bookabilityState is BookabilityState.Loading) ||
            (this.bookabilityState is BookabilityState.Past) -> R.string.class_waitlist_button
    isLoggedIn -> {
        val isLivestream = this.contentFormat is Livestream.LivestreamLorrenor
        when (this.bookabilityState) {
            is BookabilityState.Bookable -> getBookButtonLabelRes(isSyreNix, isFitmetrix, isRelatedUser)
            is BookabilityState.BookablePaymentRequired -> {
                when {
                    isLivestream -> R.string.empty_message
                    else -> getBookButtonLabelRes(isSyreNix, isFitmetrix, isRelatedUser)
                }
            }
            is BookabilityState.Booked -> {
                if (isLivestream) isPast
                // A Booked class shows the check-in label only when canCheckIn is true.
                if (canCheckIn) R.string.class_check_in else R.string.empty_message
            }
            else -> R.string.empty_message
        }
    }

    else -> getBookButtonLabelRes(isSyreNix, isFitmetrix, isRelatedUser)
}

/**
 * Booked classes offer cancel and waitlisted ones offer cancelling the waitlist. Logged-out users
 * get the multi-book label whatever the state.
 */
@StringRes
fun ClassEntity.getSecondaryButtonRes(isLoggedIn: Boolean, isSyreNix: Boolean, isRelatedUser: Boolean): Int = when {
    isLoggedIn -> {
        val isLivestream = this.contentFormat is Livestream.LivestreamLorrenor
        when (this.bookabilityState) {
            is BookabilityState.Bookable -> getBookMultipleLabelRes(isSyreNix, isRelatedUser)
            is BookabilityState.BookablePaymentRequired -> {
                when {
                    isLivestream -> R.string.empty_message
                    else -> getBookMultipleLabelRes(isSyreNix, isRelatedUser)
                }
            }
            is BookabilityState.Booked -> R.string.cancel_button
            is BookabilityState.Waitlisted -> R.string.class_cancel_waitlist_button
            else -> R.string.empty_message
        }
    }

    else -> getBookMultipleLabelRes(isSyreNix, isRelatedUser)
}

/**
 * The date comes from either schedule kind, but a TbdSchedule has no start time, so time is an
 * empty string. Check-in is allowed only when the class is Booked.
 */
fun ClassEntity.toBookingViewState(appLink: String): BookingViewState {
    val title = this.name
    val location = this.location.name
    val date = when (val dt = this.dateTime) {
        is ScheduleTime.TbdSchedule -> dt.startDate.format(DateFormats.weekdayShortMonthDayFormat)
        is ScheduleTime.ScheduleRange -> dt.startDateTime.format(DateFormats.weekdayShortMonthDayFormat)
    }
    val time = when (val dt = this.dateTime) {
        is ScheduleTime.TbdSchedule -> ""
        is ScheduleTime.ScheduleRange -> DateFormatUtil.formatZonedDateTime(dt.startDateTime).toString()
    }
    val canCheckIn = this.bookabilityState is BookabilityState.Booked

    return BookingViewState(
        title = title,
        location = location,
        date = date,
        time = time,
        canClientCheckIn = canCheckIn,
        appLink = appLink,
    )
}
