/*
 * Builds a horizontally scrollable row of rounded filled buttons for the booking success screen,
 * where the caller's flags decide which of three buttons appear, always in the order book a guest,
 * invite a friend, add to calendar. The compact flag picks the shorter invite label and also gates
 * the calendar button, so that button shows only in compact mode. Each click is passed on to the
 * caller's lambda.
 */
package com.weldaza.fma.feature.book

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.weldaza.yogasenses.R
import components.TextButtonRoundedFilled

/**
 * Row of actions shown on the booking success screen.
 */
@Composable
fun BookingSuccessActionsRow(
    modifier: Modifier = Modifier,
    isCompact: Boolean,
    onInviteClick: () -> Unit,
    onAddToCalendarClick: () -> Unit,
    showInvite: Boolean = false,
    showBookAGuest: Boolean = false,
    onBookAGuestClick: () -> Unit = {},
) {
    // Horizontal scrolling keeps every button at full size when together they are wider than the
    // screen, and the 16 dp gap falls only between buttons that are shown.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.Top,
    ) {
        if (showBookAGuest) {
            BookAGuestButton(onBookAGuestClick)
        }
        if (showInvite) {
            InviteAFriendButton(isCompact, onInviteClick)
        }
        // With isCompact false, showInvite true and showBookAGuest false, the row holds just the
        // invite button with its long label.
        if (isCompact) {
            AddToCalendarButton(showInvite, onAddToCalendarClick)
        }
    }
}

@Composable
private fun AddToCalendarButton(
    showInvite: Boolean,
    onClick: () -> Unit
) {
    val keyIcon = R.drawable.ic_calendar_add_on
    // The label is shortened when the invite button shares the row: showInvite true gives the
    // common_add text instead of add_to_calendar.
    val text = if (showInvite) {
        stringResource(id = R.string.common_add)
    } else {
        stringResource(id = R.string.add_to_calendar)
    }

    TextButtonRoundedFilled(
        _iconResId = keyIcon,
        _text = text,
        onClick = { onClick() }
    )
}

@Composable
private fun InviteAFriendButton(
    isCompact: Boolean,
    onClick: () -> Unit
) {
    val keyIcon = R.drawable.person_add
    val text = if (isCompact) {
        stringResource(id = R.string.invite_a_friend_short)
    } else {
        stringResource(id = R.string.invite_a_friend)
    }

    TextButtonRoundedFilled(
        _iconResId = keyIcon,
        _text = text,
        onClick = { onClick() }
    )
}

/**
 * The default empty click lets the preview render this button with no arguments.
 */
@Composable
@Preview
private fun BookAGuestButton(
    onClick: () -> Unit = {}
) {
    val keyIcon = R.drawable.add
    val text = stringResource(id = R.string.book_a_guest)

    TextButtonRoundedFilled(
        _iconResId = keyIcon,
        _text = text,
        onClick = onClick
    )
}
