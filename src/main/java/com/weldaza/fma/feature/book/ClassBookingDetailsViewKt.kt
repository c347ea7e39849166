/*
 * Builds the confirmation sentence for a class booking dialog and shows it as body text in a box
 * sized by the caller's modifier. The class schedule is first formatted into a date. Whether an
 * instructor name and that date are present then picks one of four string templates. A sample
 * class entity is kept alongside for previewing.
 */
package com.weldaza.fma.feature.book

import androidx.compose.foundation.layout.Box
import androidx.compose.material.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import app.date.DateFormatUtil
import app.date.DateFormats

import com.weldaza.fma.core.domain.AddressEntity
import com.weldaza.fma.core.domain.BookabilityState
import com.weldaza.fma.core.domain.ClassEntity
import com.weldaza.fma.core.domain.ClassLocation2
import com.weldaza.fma.core.domain.Livestream
import com.weldaza.fma.core.domain.RoomState
import com.weldaza.fma.core.domain.ScheduleTime
import com.weldaza.fma.core.domain.StaffRole
import com.weldaza.yogasenses.R

import theme.AppColors

import java.time.ZoneId
import java.time.ZonedDateTime

@Composable
fun ClassBookingDetailsView(
    modifier: Modifier = Modifier,
    classObject: ClassEntity,
    instructorName: String? = null
) {
    // A TBD schedule has only a date, so the plain date formatter is used. A range formats its
    // start time, and the end time never appears. Either formatter's result may be null, and a
    // null result selects the templates that have no date placeholder.
    val classNameDateLocationText = when (val schedule = classObject.dateTime) {
        is ScheduleTime.TbdSchedule -> DateFormatUtil.formatDate(
            schedule.date,
            DateFormats.weekdayMonthDayYearFormat,
        )
        is ScheduleTime.ScheduleRange -> {
            val classDate = schedule.startDateTime
            val formattedDate = DateFormatUtil.formatZonedDateWith(
                classDate,
                DateFormats.weekdayMonthDayYearFormat,
            )
            formattedDate
        }
    }
    val className: String = classObject.name
    val classLocation = classObject.location.name
    // Picks one of four templates. For example, a null instructorName with a formatted date fills
    // the class-name-date template with class name, date and location. A non-null name with a null
    // date fills the name-class-name template with name, class name and location. The argument
    // order must match each template's placeholders.
    val dialogMessage = when {
        instructorName == null -> {
            if (classNameDateLocationText == null) {
                stringResource(R.string.class_confirmation_dialog_with_class_name_text, className, classLocation)
            } else {
                stringResource(
                    R.string.class_confirmation_dialog_with_class_name_date_text,
                    className,
                    classNameDateLocationText,
                    classLocation
                )
            }
        }

        else -> {
            if (classNameDateLocationText == null) {
                stringResource(
                    R.string.class_confirmation_dialog_with_name_class_name_text,
                    instructorName,
                    className,
                    classLocation
                )
            } else {
                stringResource(
                    R.string.class_confirmation_dialog_with_name_class_name_date_text,
                    instructorName,
                    className,
                    classNameDateLocationText,
                    classLocation
                )
            }
        }
    }

    // The caller's modifier sizes and places the box, and the text is pinned to its top-start
    // corner.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        Text(
            text = dialogMessage,
            style = MaterialTheme.typography.body2.copy(
                color = AppColors.textPrimary(),
            ),
        )
    }
}

/**
 * Preview fixture: a schedule range that starts and ends at the current moment, with zero ids,
 * empty strings, the system time zone, no room, no staff and a bookable state.
 */
private val PreviewClass: ClassEntity = ClassEntity(
    id = 0L,
    programId = 0L,
    classTypeId = 0L,
    classDescriptionId = 0L,
    name = "Burn Bootcamp",
    description = "",
    capacity = 0,
    location = ClassLocation2(
        siteId = 0,
        siteLocationId = 0,
        masterLocationId = 0L,
        name = "",
        address = AddressEntity(
            address = "",
            city = "",
            stateProvince = "",
            postalCode = "",
            country = "",
        ),
        locationName = "",
        phone = "",
        timeZoneId = ZoneId.systemDefault(),
    ),
    dateTime = ScheduleTime.ScheduleRange(
        startDateTime = ZonedDateTime.now(),
        endDateTime = ZonedDateTime.now(),
    ),
    resource = RoomState.NoRoom,
    instructor = StaffRole.NoStaff,
    bookabilityState = BookabilityState.Bookable(0),
    originalBookabilityStatusId = 0,
    prerequisiteNotes = "",
    contentFormat = Livestream.LivestreamNone,
)
