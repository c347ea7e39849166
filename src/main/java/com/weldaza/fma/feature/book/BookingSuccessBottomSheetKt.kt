/*
 * Renders the confirmation bottom sheet shown after a booking, in three variants that all read an
 * AppointmentDetailsState and report every user action through caller-supplied lambdas.
 * BookingSuccessBottomSheet picks its title and body from the BookingState subtype (appointment,
 * single class or class list), building the body text with the two private helpers. The shareable
 * variant is built around an invite-a-friend action, and the appointment variant hands its detail
 * row to BookingSuccessAppointmentItem. All three share one frame: a close icon pinned top-end, a
 * centered column, test tags exposed as resource ids, and a calendar slot whose form depends on
 * hideAddToCalendar and expanded.
 */
package com.weldaza.fma.feature.book

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.calendar.TextButtonRoundedBorder
import app.calendar.SheetDragHandle
import app.calendar.CalendarAddedView
import app.compose.buttons.BrandButton
import app.date.DateFormatUtil
import app.date.DateFormats
import theme.AppColors
import com.weldaza.fma.core.domain.ClassEntity
import com.weldaza.fma.core.domain.ScheduleTime
import com.weldaza.fma.model.Appointment
import com.weldaza.yogasenses.R

/**
 * Sheet variant centered on sharing. The invite button calls onShare, the calendar button calls
 * onAddToCalendar, the close icon calls onClose and the bottom link calls onBookAnother. Every
 * lambda defaults to a no-op, so a caller can omit any action it does not handle.
 */
@Composable
fun BookingSuccessShareableBottomSheet(
    modifier: Modifier = Modifier,
    state: AppointmentDetailsState,
    onShare: () -> Unit = {},
    onAddToCalendar: () -> Unit = {},
    onClose: () -> Unit = {},
    onBookAnother: () -> Unit = {},
) {
    // Box lets the close icon align to TopEnd independently of the centered column.
    // wrapContentHeight lets the sheet take only the height its content needs.
    Box(
        modifier = modifier
            .semantics {
                // Makes the testTag values below visible to UI Automator as resource ids, not only
                // to Compose test rules.
                testTagsAsResourceId = true
            }
            .testTag("booking_confirmation_sheet")
            .fillMaxWidth()
            .wrapContentHeight(),
    ) {
        // The modifier order is padding, then align, then testTag, then clickable. Because
        // clickable is innermost, the tap target is the icon area inside the 16dp padding, not the
        // padding itself.
        Icon(
            painterResource(R.drawable.ic_close),
            stringResource(R.string.back),
            modifier = Modifier
                .padding(16.dp)
                .align(Alignment.TopEnd)
                .testTag("booking_confirmation_close")
                .clickable(onClick = onClose),
            tint = AppColors.iconTint(),
        )
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            SheetDragHandle(Modifier.align(Alignment.CenterHorizontally))

            Image(
                painterResource(id = R.drawable.clap),
                "clap",
                modifier = Modifier
                    .padding(top = 16.dp)
                    .size(96.dp),
            )

            // Only a ClassState with a non-null firstName gets the guest wording. For example,
            // firstName "Ana" gives the guest string formatted with "Ana". An AppointmentState, a
            // ClassListState or a null name all fall back to the plain invite text.
            Text(
                (state.type as? BookingState.ClassState)?.firstName?.let {
                    stringResource(R.string.class_booked_invite_a_friend_guest, it)
                } ?: stringResource(R.string.class_booked_invite_a_friend),
                modifier = Modifier.padding(start = 16.dp, top = 4.dp, end = 16.dp, bottom = 16.dp),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.h6.copy(
                    color = AppColors.titleText(),
                ),
            )

            BrandButton(
                onShare,
                Modifier
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 0.dp)
                    .fillMaxWidth(),
            ) {
                Text(stringResource(R.string.invite_a_friend))
            }

            // The calendar slot has three outcomes. If it is hidden, a 16dp spacer keeps the gap
            // above the last row. If expanded is set, CalendarAddedView is shown. Otherwise a
            // rounded-border button calls onAddToCalendar.
            if (!state.hideAddToCalendar) {
                if (state.expanded) {
                    CalendarAddedView(
                        Modifier
                            .padding(horizontal = 16.dp, vertical = 16.dp)
                            .fillMaxWidth(),
                    )
                } else {
                    TextButtonRoundedBorder(
                        Modifier
                            .padding(horizontal = 16.dp, vertical = 16.dp)
                            .fillMaxWidth(),
                        AppColors.calendarButton(),
                        onAddToCalendar,
                        stringResource(R.string.add_to_calendar),
                        R.drawable.ic_calendar_add_on,
                    )
                }
            } else {
                Spacer(modifier = Modifier.size(16.dp))
            }

            // clickable is applied before padding, so the touch area also covers the 16dp bottom
            // padding below the text.
            Text(
                stringResource(R.string.book_another_class),
                modifier = Modifier
                    .clickable(onClick = onBookAnother)
                    .padding(bottom = 16.dp),
                style = MaterialTheme.typography.body1.copy(
                    color = MaterialTheme.colors.onSurface,
                    fontWeight = FontWeight(510),
                ),
            )
        }
    }
}

/**
 * Chooses one of four templates from two switches: reservation versus request, and with or without
 * a first name. A missing appointment or session type becomes an empty session name, so the
 * template is still filled. For example, isAppointmentReservation=false with firstName "Sam"
 * selects the for-user request template with ("Sam", sessionName).
 */
@Composable
private fun getAppointmentDetailsText(
    appointment: Appointment?, firstName: String?, isAppointmentReservation: Boolean = true
): String {
    val text = appointment?.sessionType?.name ?: ""
    return if (isAppointmentReservation) {
        if (firstName == null) {
            stringResource(R.string.appointment_book_success, text)
        } else {
            stringResource(
                R.string.appointment_for_user_book_success, firstName, text
            )
        }
    } else {
        if (firstName == null) {
            stringResource(R.string.appointment_request_success, text)
        } else {
            stringResource(
                R.string.appointment_for_user_request_success, firstName, text
            )
        }
    }
}

/**
 * Builds the single-class confirmation sentence from the class name, the location name and an
 * optional formatted date and first name.
 */
@Composable
private fun getClassDetailsText(
    classObj: ClassEntity, firstName: String? = null
): String {
    // A ScheduleRange is formatted from its zoned start date-time, while a TbdSchedule is
    // formatted from its plain start date. Both use the weekday-month-day-year pattern. The when
    // has no else branch, so these two cases cover every ScheduleTime the compiler accepts here.
    val date = when (val dateTime = classObj.dateTime) {
        is ScheduleTime.ScheduleRange -> DateFormatUtil.formatZonedDateWith(
            dateTime.startDateTime, DateFormats.weekdayMonthDayYearFormat
        )

        is ScheduleTime.TbdSchedule -> DateFormatUtil.formatDate(
            dateTime.startDate, DateFormats.weekdayMonthDayYearFormat
        )
    }

    val className = classObj.name
    val location = classObj.location.name

    // The branches run from the most specific template to the least, so the name-and-date template
    // must stay first. For example, a null firstName with a date present skips the first two
    // branches and uses the class-name-and-date template. The location is always the last format
    // argument.
    return when {
        firstName != null && date != null -> {
            stringResource(
                R.string.class_confirmation_dialog_with_name_class_name_date_text,
                firstName,
                className,
                date,
                location
            )
        }

        firstName != null -> {
            stringResource(
                R.string.class_confirmation_dialog_with_name_class_name_text,
                firstName,
                className,
                location
            )
        }

        date != null -> {
            stringResource(
                R.string.class_confirmation_dialog_with_class_name_date_text,
                className,
                date,
                location
            )
        }

        else -> {
            stringResource(
                R.string.class_confirmation_dialog_with_class_name_text, className, location
            )
        }
    }
}

/**
 * Appointment-only variant. It has no share or book-another actions, just close and
 * add-to-calendar.
 */
@Composable
fun BookingSuccessAppointmentBottomSheet(
    modifier: Modifier = Modifier,
    state: AppointmentDetailsState,
    onAddToCalendar: () -> Unit = {},
    onClose: () -> Unit = {},
) {
    Box(
        modifier = modifier
            .semantics {
                testTagsAsResourceId = true
            }
            .testTag("booking_confirmation_sheet")
            .fillMaxWidth()
            .wrapContentHeight(),
    ) {
        Icon(
            painterResource(R.drawable.ic_close),
            stringResource(R.string.back),
            modifier = Modifier
                .padding(16.dp)
                .align(Alignment.TopEnd)
                .testTag("booking_confirmation_close")
                .clickable(onClick = onClose),
            tint = AppColors.iconTint(),
        )
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            SheetDragHandle(Modifier.align(Alignment.CenterHorizontally))
            CircleSuccessIcon(Modifier.padding(top = 16.dp), 48.dp)
            Column(
                modifier = Modifier.padding(
                    start = 16.dp,
                    top = 4.dp,
                    end = 16.dp,
                    bottom = 16.dp,
                ),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The heading reads "booked" for a reservation and "requested" for a request. The
                // same flag also decides the extra body line and the isRequested value passed
                // below.
                Text(
                    stringResource(
                        if (state.isAppointmentReservation) R.string.appointment_booked_exclamation
                        else R.string.appointment_requested_exclamation
                    ),
                    style = MaterialTheme.typography.h6.copy(
                        color = AppColors.titleText()
                    )
                )
                // Only requests get the explanatory body line under the heading.
                if (!state.isAppointmentReservation) {
                    Text(
                        text = stringResource(R.string.appointment_requested_body),
                        modifier = Modifier.padding(top = 4.dp),
                        style = MaterialTheme.typography.body2.copy(
                            color = AppColors.bodyText()
                        )
                    )
                }
            }

            (state.type as? BookingState.AppointmentState)?.let {
                // Missing values get defaults: names become empty strings and numAddOns becomes 0.
                // The time length and the start date-time stay nullable and are passed on as they
                // are.
                val sessionName = it.appointment?.sessionType?.name ?: ""
                val userName = it.firstName ?: ""
                val numAddOns = it.appointment?.numAddOns ?: 0
                val defaultTimeLength = it.appointment?.sessionType?.defaultTimeLength
                val localStartDateTime = it.appointment?.localStartDateTime

                // The detail row is rendered only when state.type is an AppointmentState. For any
                // other type, nothing appears between the heading and the calendar slot.
                BookingSuccessAppointmentItem(
                    sessionName,
                    numAddOns,
                    defaultTimeLength,
                    localStartDateTime,
                    state.showDuration,
                    state.showStaffName,
                    userName,
                    it.appointment?.staff?.name,
                    Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp),
                    isRequested = !state.isAppointmentReservation
                )
            }

            // Same three-way calendar slot as the shareable variant, with the same 16dp padding.
            if (!state.hideAddToCalendar) {
                if (state.expanded) {
                    CalendarAddedView(
                        Modifier
                            .padding(horizontal = 16.dp, vertical = 16.dp)
                            .fillMaxWidth(),
                    )
                } else {
                    TextButtonRoundedBorder(
                        Modifier
                            .padding(horizontal = 16.dp, vertical = 16.dp)
                            .fillMaxWidth(),
                        AppColors.calendarButton(),
                        onAddToCalendar,
                        stringResource(R.string.add_to_calendar),
                        R.drawable.ic_calendar_add_on,
                    )
                }
            } else {
                Spacer(modifier = Modifier.size(16.dp))
            }
        }
    }
}

/**
 * General-purpose variant that adapts its title and body to the BookingState subtype.
 */
@Composable
fun BookingSuccessBottomSheet(
    modifier: Modifier = Modifier,
    state: AppointmentDetailsState,
    onShare: () -> Unit = {},
    onClose: () -> Unit = {},
) {
    // The title is computed once before layout. A type outside the three listed subtypes yields
    // null, and then no title Text is emitted.
    val title = when (state.type) {
        is BookingState.AppointmentState -> stringResource(
            if (state.isAppointmentReservation) R.string.appointment_booked_exclamation
            else R.string.appointment_requested_exclamation
        )

        is BookingState.ClassState -> stringResource(R.string.class_booked_exclamation)
        is BookingState.ClassListState -> stringResource(R.string.booking_summary)
        else -> null
    }

    Box(
        modifier = modifier
            .semantics {
                testTagsAsResourceId = true
            }
            .testTag("booking_confirmation_sheet")
            .fillMaxWidth()
            .wrapContentHeight(),
    ) {
        Icon(
            painterResource(R.drawable.ic_close),
            stringResource(R.string.back),
            modifier = Modifier
                .padding(16.dp)
                .align(Alignment.TopEnd)
                .testTag("booking_confirmation_close")
                .clickable(onClick = onClose),
            tint = AppColors.iconTint(),
        )
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            SheetDragHandle(Modifier.align(Alignment.CenterHorizontally))

            // The class list is a summary rather than a single success, so it is shown without the
            // success icon.
            if (state.type !is BookingState.ClassListState) {
                CircleSuccessIcon(Modifier.padding(top = 16.dp), 48.dp)
            }

            if (title != null) {
                Text(
                    title, modifier = Modifier.padding(16.dp), style = MaterialTheme.typography.h6.copy(
                        color = AppColors.titleText(),
                    )
                )
            }

            // Shared by the appointment and single-class bodies so both wrap to the same 36dp side
            // inset.
            val subTextModifier = Modifier
                .padding(horizontal = 36.dp)
                .fillMaxWidth()

            when (state.type) {
                is BookingState.AppointmentState -> {
                    // Inside this branch state.type is smart-cast to AppointmentState, so
                    // appointment and firstName resolve on it directly.
                    state.type.let {
                        Text(
                            getAppointmentDetailsText(
                                it.appointment, it.firstName,
                                isAppointmentReservation = state.isAppointmentReservation
                            ),
                            modifier = subTextModifier,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.body1.copy(
                                color = AppColors.bodyText(),
                            )
                        )
                    }
                }

                is BookingState.ClassState -> {
                    // Inside this branch state.type is smart-cast to ClassState, which supplies
                    // classObj and firstName to the helper.
                    state.type.let {
                        Text(
                            getClassDetailsText(it.classObj, it.firstName),
                            modifier = subTextModifier,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.body1.copy(
                                color = AppColors.bodyText(),
                            )
                        )
                    }
                }

                is BookingState.ClassListState -> {
                    state.type.let {
                        // The class list gets the locationZoneId together with the classes.
                        ClassListView(
                            it.classes,
                            it.locationZoneId,
                            Modifier.padding(horizontal = 16.dp)
                        )
                    }
                }

                else -> {
                    //Do nothing
                }
            }

            // Same three outcomes as the other variants. Here the slot uses 24dp vertical padding
            // and a BrandButton instead of the rounded-border button.
            if (!state.hideAddToCalendar) {
                if (state.expanded) {
                    CalendarAddedView(
                        Modifier
                            .padding(horizontal = 16.dp, vertical = 24.dp)
                            .fillMaxWidth(),
                    )
                } else {
                    BrandButton(
                        onShare,
                        Modifier
                            .padding(horizontal = 16.dp, vertical = 24.dp)
                            .fillMaxWidth(),
                    ) {
                        Text(stringResource(R.string.add_to_calendar))
                    }
                }
            } else {
                Spacer(modifier = Modifier.size(16.dp))
            }
        }
    }
}
