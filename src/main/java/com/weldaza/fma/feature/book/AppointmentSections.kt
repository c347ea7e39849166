/*
 * Composes the top bars for the booking screens: one book-tab bar with a location label, a date
 * action and a filter action, and three titled bars with a back button. Each public toolbar wraps
 * a private content composable inside a host (BmaCustomTopBar or AppBarHost) and passes its
 * callbacks straight through. In the book-tab bar, each optional control is drawn only when its
 * callback is non-null, so callers choose which controls show by passing or omitting lambdas. The
 * titled bars default their callbacks to no-op lambdas, so they render even when the caller passes
 * no handlers.
 */
package com.weldaza.fma.feature.book

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Share
import androidx.compose.material.icons.outlined.Today
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.weldaza.yogasenses.R

import theme.AppBarHost

import toolbars.BmaCustomTopBar
import toolbars.BmaTopBar
import toolbars.FilterMenuItem
import toolbars.actionButton

/**
 * filterCount defaults to 0 and filterActive to true, so a caller that passes only onFilterClick
 * gets an enabled filter item with a zero count; BookTabToolbarContent is a RowScope extension, so
 * it can only be called inside the trailing lambda that BmaCustomTopBar gives a RowScope receiver.
 */
@Composable
fun BookTabToolbar(
    locationName: String,
    filterCount: Int = 0,
    onLocationClick: (() -> Unit)? = null,
    onDateClick: (() -> Unit)? = null,
    onFilterClick: (() -> Unit)? = null,
    filterActive: Boolean = true
) {
    BmaCustomTopBar {
        BookTabToolbarContent(
            onDateClick = onDateClick,
            onFilterClick = onFilterClick,
            filterCount = filterCount,
            filterActive = filterActive,
            onLocationClick = onLocationClick,
            locationName = locationName
        )
    }
}

@Composable
private fun RowScope.BookTabToolbarContent(
    onDateClick: (() -> Unit)?,
    onFilterClick: (() -> Unit)?,
    filterCount: Int,
    filterActive: Boolean,
    onLocationClick: (() -> Unit)?,
    locationName: String,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f, fill = false) lets this location group shrink rather than take fixed space,
        // leaving the date and filter buttons their natural width;
        // wrapContentWidth(Alignment.Start) keeps the group pinned to the start edge when it is
        // narrower than its slot.
        Row(
            modifier = Modifier
                .wrapContentWidth(Alignment.Start)
                .weight(1f, fill = false)
                // Clickable without a ripple indication.
                .composed {
                    // The clickable is attached even when onLocationClick is null; the safe call
                    // then does nothing on tap. It sits inside composed so that remember can hold
                    // one interaction source across recompositions.
                    clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                    ) { onLocationClick?.invoke() }
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_place_outline),
                contentDescription = null,
                modifier = Modifier.padding(start = 8.dp),
                tint = MaterialTheme.colors.onPrimary
            )

            // Inside the location group only the text carries weight, so a long name shrinks and
            // ends in an ellipsis on one line while the leading place icon and trailing chevron
            // keep their full size.
            Text(
                text = locationName,
                modifier = Modifier
                    .padding(start = 4.dp)
                    .weight(1f, fill = false),
                style = MaterialTheme.typography.h6.copy(
                    color = MaterialTheme.colors.onPrimary,
                    fontWeight = FontWeight(590)
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // The expand chevron is shown only when a location handler exists, so the label reads
            // as selectable only when tapping it does something.
            if (onLocationClick != null) {
                Icon(
                    painter = painterResource(R.drawable.ic_expand_more),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .size(16.dp),
                    tint = MaterialTheme.colors.onPrimary
                )
            }
        }

        if (onDateClick != null) {
            actionButton(
                onClick = onDateClick,
                icon = Icons.Outlined.Today,
                contentDescription = stringResource(R.string.change_date),
            )
        }

        // enabled follows filterActive, so the filter item can stay visible but disabled while
        // still showing filterCount.
        if (onFilterClick != null) {
            FilterMenuItem(
                count = filterCount,
                onClick = onFilterClick,
                enabled = filterActive
            )
        }
    }
}

/**
 * Hosts the confirmation bar in AppBarHost; with the default lambda the back button does nothing.
 */
@Composable
fun AppointmentConfirmationToolbar(onBackClick: () -> Unit = {}) {
    AppBarHost {
        AppointmentConfirmationToolbarContent(onBackClick = onBackClick)
    }
}

@Composable
private fun AppointmentConfirmationToolbarContent(onBackClick: () -> Unit) {
    BmaTopBar(
        title = stringResource(R.string.confirm_booking_title),
        onNavigationClick = onBackClick
    )
}

@Composable
fun AppointmentDetailsToolbar(
    onBackClick: () -> Unit = {},
    onShareClick: () -> Unit = {}
) {
    AppBarHost {
        AppointmentDetailsToolbarContent(
            onBackClick = onBackClick,
            onShareClick = onShareClick
        )
    }
}

@Composable
private fun AppointmentDetailsToolbarContent(
    onBackClick: () -> Unit,
    onShareClick: () -> Unit
) {
    // Same layout as the confirmation and summary bars, but adds a share action in the actions
    // slot next to the back navigation.
    BmaTopBar(
        title = stringResource(R.string.book_appointment_title),
        onNavigationClick = onBackClick,
        actions = {
            actionButton(
                onClick = onShareClick,
                icon = Icons.Outlined.Share,
                contentDescription = stringResource(R.string.share)
            )
        }
    )
}

/**
 * Hosts the summary bar in AppBarHost; it differs from the confirmation bar only in its title
 * string.
 */
@Composable
fun AppointmentSummaryToolbar(onBackClick: () -> Unit = {}) {
    AppBarHost {
        AppointmentSummaryToolbarContent(onBackClick = onBackClick)
    }
}

@Composable
private fun AppointmentSummaryToolbarContent(onBackClick: () -> Unit) {
    BmaTopBar(
        title = stringResource(R.string.summary_title),
        onNavigationClick = onBackClick
    )
}
