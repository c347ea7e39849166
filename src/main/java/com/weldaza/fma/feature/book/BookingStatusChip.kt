/*
 * Draws a booking status in Compose, either as a colored spots-left line or as a rounded chip.
 * AsText and BookableStatusText show text only for open or waitlisted statuses, colored and
 * pluralized by spots left. BookingStatusChip maps each status to a background and content color
 * pair and fills a Surface with the label from BookingStatusChipContent. ComposeView.inflate sets
 * the chip, wrapped in AppBarHost.Wrap, as the content of a ComposeView.
 */
package com.weldaza.fma.feature.book

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ChipDefaults
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.weldaza.yogasenses.R

import theme.AppBarHost
import theme.AppColors

/**
 * Waitlisted is passed as zero spots, so it reads as full in the alert color; every other status
 * puts nothing inside the wrapper.
 */
@Composable
fun BookingStatus.AsText() {
    AppBarHost.Wrap {
        when (this) {
            is BookingStatus.SpotsAvailable -> BookableStatusText(spotsLeft = available)
            is BookingStatus.Waitlisted -> BookableStatusText(spotsLeft = 0)
            else -> Unit // do nothing
        }
    }
}

@Composable
private fun BookableStatusText(spotsLeft: Int) {
    // Negative counts are clamped to zero, so they show as full rather than reaching the plural
    // lookup below zero.
    val absoluteSpotsLeft = spotsLeft.coerceAtLeast(0)
    val isFull = absoluteSpotsLeft == 0
    // Limited means 1 to 4 spots: 3 gives the warning color, italic text and the limited plural,
    // while 5 gives the positive color and the regular plural.
    val isLimited = absoluteSpotsLeft in 1 until 5
    val color = when {
        isFull -> AppColors.alert()
        isLimited -> AppColors.warning()
        else -> AppColors.positive()
    }
    val text = if (isLimited) {
        // The count is passed twice: once to pick the plural form and once as the format argument.
        pluralStringResource(
            R.plurals.limited_class_spots_available,
            absoluteSpotsLeft,
            absoluteSpotsLeft
        )
    } else {
        pluralStringResource(
            R.plurals.class_spots_available,
            absoluteSpotsLeft,
            absoluteSpotsLeft
        )
    }

    Text(
        text = text,
        color = color,
        fontStyle = if (isLimited) FontStyle.Italic else FontStyle.Normal,
        style = MaterialTheme.typography.body2
    )
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun BookingStatusChip(
    modifier: Modifier = Modifier,
    state: BookingStatus
) {
    // This when is an expression with no else, so it must cover every BookingStatus; a new status
    // will not compile until it gets colors here.
    val chipColors = when (state) {
        is BookingStatus.SpotsAvailable -> ChipDefaults.chipColors(
            backgroundColor = MaterialTheme.colors.surface,
            contentColor = if (state.available == 0) AppColors.alert() else AppColors.positive()
        )

        BookingStatus.Booked,
        BookingStatus.CheckedIn -> ChipDefaults.chipColors(
            backgroundColor = colorResource(id = R.color.scheduleBackgroundBooked),
            contentColor = colorResource(id = R.color.scheduleLabelBooked)
        )

        is BookingStatus.Waitlisted -> ChipDefaults.chipColors(
            backgroundColor = colorResource(id = R.color.scheduleBackgroundWaitlisted),
            contentColor = colorResource(id = R.color.scheduleLabelWaitlisted)
        )

        BookingStatus.ErrorStatus,
        BookingStatus.Canceled -> ChipDefaults.chipColors(
            backgroundColor = AppColors.alertBackground(),
            contentColor = AppColors.alert()
        )

        // Pending keeps the Material default chip colors.
        BookingStatus.Pending -> ChipDefaults.chipColors()
    }
    // The chip colors are read for the enabled state and applied to a plain Surface, so the chip
    // only shows colors and handles no clicks.
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(5.dp),
        color = chipColors.backgroundColor(enabled = true).value,
        contentColor = chipColors.contentColor(enabled = true).value,
        content = { BookingStatusChipContent(state) }
    )
}

@Composable
private fun BookingStatusChipContent(status: BookingStatus) {
    val style = MaterialTheme.typography.body2
    val text = when (status) {
        is BookingStatus.SpotsAvailable ->
            stringResource(
                R.string.class_spots_available_out_of,
                status.available,
                status.total
            )

        BookingStatus.Booked -> stringResource(id = R.string.booked_text)
        BookingStatus.CheckedIn -> stringResource(id = R.string.class_checked_in)
        is BookingStatus.Waitlisted -> when (status.waitlistPosition) {
            0 -> stringResource(id = R.string.class_wait_list)
            else -> stringResource(
                id = R.string.class_wait_list_position,
                status.waitlistPosition
            )
        }

        BookingStatus.Pending -> stringResource(id = R.string.pending)
        BookingStatus.ErrorStatus -> stringResource(id = R.string.error)
        BookingStatus.Canceled -> stringResource(id = R.string.canceled_label)
    }
    // Booked, checked in and waitlisted labels get medium weight to stand out from the other
    // statuses.
    val fontWeight = when (status) {
        BookingStatus.Booked,
        BookingStatus.CheckedIn,
        is BookingStatus.Waitlisted -> FontWeight.Medium
        else -> FontWeight.Normal
    }

    Box(
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 6.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The label is held to one line, so a long translated string cannot make the chip grow
        // taller.
        Text(
            modifier = Modifier.align(Alignment.Center),
            text = text,
            fontWeight = fontWeight,
            style = style,
            maxLines = 1
        )
    }
}

/**
 * Each call replaces the view's composition with a chip for the given status.
 */
fun ComposeView.inflate(state: BookingStatus) {
    setContent {
        inflateContent(status = state)
    }
}

/**
 * Wraps the chip in AppBarHost.Wrap, as AsText does.
 */
@Composable
private fun inflateContent(status: BookingStatus) {
    AppBarHost.Wrap {
        inflateNestedContent(status)
    }
}

/**
 * Uses the chip's default modifier, so the host view sets its size and position.
 */
@Composable
private fun inflateNestedContent(status: BookingStatus) {
    BookingStatusChip(state = status)
}
