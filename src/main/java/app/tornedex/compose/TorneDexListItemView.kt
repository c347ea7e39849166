/*
 * Draws one schedule class row in Compose, draws the shimmer row shown while loading, and lets
 * View-based lists host the row through a ComposeView. The row takes everything from
 * ClassListItemModel: its flags choose which lines appear, and its text options supply the colors
 * and the date formatter. Private helpers turn the class's schedule time, instructor role and
 * bookability state into the texts and chip the row shows.
 */
package app.tornedex.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import com.weldaza.fma.core.compose.ListItemDivider
import com.weldaza.fma.core.compose.ShimmerBox
import com.weldaza.fma.core.domain.BookabilityState
import com.weldaza.fma.core.domain.ClassEntity
import com.weldaza.fma.core.domain.RoomState
import com.weldaza.fma.core.domain.ScheduleTime
import com.weldaza.fma.core.domain.StaffRole
import com.weldaza.fma.feature.book.BookingStatus
import com.weldaza.fma.feature.book.BookingStatusChip
import java.time.Duration
import theme.AppBarHost
import theme.AppColors

/**
 * One class of the schedule: start time, name, instructor, room and length as the model asks, with
 * its booking status chip. Tapping it runs [onClick].
 */
@Composable
fun torneDexListItemView(viewModel: ClassListItemModel, onClick: () -> Unit) {
    val classEntity = viewModel.classEntity
    // Disabled rows dim only the time and name; the instructor and detail lines keep their own
    // colors.
    val textColor = if (viewModel.enabled) viewModel.body2Options.enabledTextColor else viewModel.body2Options.disabledTextColor
    // The whole row, divider included, is the tap target.
    Column(modifier = Modifier.fillMaxWidth().clickable(onClick = onClick)) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weight 1 gives the text column whatever width the chip leaves, so long names wrap
            // instead of pushing the chip aside.
            Column(modifier = Modifier.weight(1f)) {
                Text(text = startTimeText(classEntity, viewModel), style = MaterialTheme.typography.caption, color = textColor)
                Text(text = classEntity.name, style = MaterialTheme.typography.subtitle1, color = textColor)
                val instructor = classEntity.instructor
                // Only NoStaff skips this line; every other role gets a line, with text from
                // instructorName.
                if (viewModel.showInstructorName && instructor !is StaffRole.NoStaff) {
                    // A substitute turns red only when the model's showSubstituteInRed is also
                    // set; otherwise the line uses the icon color.
                    val isSubstitute = instructor is StaffRole.Substitute
                    Text(
                        text = instructorName(instructor),
                        style = MaterialTheme.typography.body2,
                        color = if (isSubstitute && viewModel.showSubstituteInRed) AppColors.alert() else viewModel.body2Options.iconColor,
                    )
                }
                // The room name and the length are each dropped when their flag is off or there is
                // no value, meaning a resource that is not a Room or a TBD time. For example, room
                // "Studio A" from 9:00 to 9:45 gives "Studio A · 45 min".
                val details = listOfNotNull(
                    (classEntity.resource as? RoomState.Room)?.name?.takeIf { viewModel.showResourceName },
                    durationText(classEntity.dateTime)?.takeIf { viewModel.showDuration },
                )
                // This check keeps an empty Text from taking up a line.
                if (details.isNotEmpty()) {
                    Text(text = details.joinToString(" · "), style = MaterialTheme.typography.body2, color = viewModel.body2Options.iconColor)
                }
            }
            Spacer(modifier = Modifier.width(8.dp))
            BookingStatusChip(state = statusOf(classEntity))
        }
        if (viewModel.showDivider) {
            ListItemDivider()
        }
    }
}

/** A grey placeholder row shown while the schedule loads. */
@Composable
fun torneDexShimmerListItemView(showDivider: Boolean) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // The three bars stand in for the time, name and instructor lines of a real row.
        Column(modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp)) {
            ShimmerBox(modifier = Modifier.width(64.dp).height(12.dp))
            Spacer(modifier = Modifier.height(6.dp))
            ShimmerBox(modifier = Modifier.width(180.dp).height(16.dp))
            Spacer(modifier = Modifier.height(6.dp))
            ShimmerBox(modifier = Modifier.width(120.dp).height(12.dp))
        }
        if (showDivider) {
            ListItemDivider()
        }
    }
}

/** Shows a schedule row in a View-based list. */
fun inflate(view: ComposeView, viewModel: ClassListItemModel, onClick: () -> Unit) {
    // Calling setContent again replaces the earlier content, so the same view can be bound to a
    // new model.
    view.setContent {
        AppBarHost.Wrap {
            torneDexListItemView(viewModel, onClick)
        }
    }
}

/**
 * A ranged time is formatted with the model's date formatter; a TBD schedule has no start, so the
 * row shows "TBD".
 */
private fun startTimeText(classEntity: ClassEntity, viewModel: ClassListItemModel): String =
    when (val dateTime = classEntity.dateTime) {
        is ScheduleTime.ScheduleRange -> dateTime.startDateTime.format(viewModel.body1Options.dateFormatter)
        is ScheduleTime.TbdSchedule -> "TBD"
    }

/**
 * Named, assistant and substitute roles carry a staff member whose name is used; any other role
 * gives an empty string.
 */
private fun instructorName(role: StaffRole): String = when (role) {
    is StaffRole.Named -> role.staff.name
    is StaffRole.Assistant -> role.staff.name
    is StaffRole.Substitute -> role.staff.name
    else -> ""
}

/**
 * This is the whole minutes from start to end, with seconds dropped; for example, 9:00 to 10:30
 * gives "90 min". A TBD schedule has no length, so the detail line omits it.
 */
private fun durationText(dateTime: ScheduleTime): String? = when (dateTime) {
    is ScheduleTime.ScheduleRange -> "${Duration.between(dateTime.startDateTime, dateTime.endDateTime).toMinutes()} min"
    is ScheduleTime.TbdSchedule -> null
}

/** The chip of a class: its open spots, or the user's booking or waitlist place. */
private fun statusOf(classEntity: ClassEntity): BookingStatus = when (val state = classEntity.bookabilityState) {
    is BookabilityState.Booked -> if (state.checkedIn) BookingStatus.CheckedIn else BookingStatus.Booked
    is BookabilityState.Waitlisted -> BookingStatus.Waitlisted(state.waitlistPosition)
    is BookabilityState.Bookable -> BookingStatus.SpotsAvailable(state.remainingSpaces, classEntity.capacity)
    is BookabilityState.BookablePaymentRequired -> BookingStatus.SpotsAvailable(state.remainingSpaces, classEntity.capacity)
    is BookabilityState.Unavailable -> BookingStatus.Canceled
    else -> BookingStatus.SpotsAvailable(0, classEntity.capacity)
}
