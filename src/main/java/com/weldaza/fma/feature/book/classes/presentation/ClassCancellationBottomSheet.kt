/*
 * Renders a bottom sheet that lists cancellable bookings so that one can be picked. The public
 * composable stacks a drag handle, a title and a lazy list. It hands the building of the rows to a
 * private LazyListScope extension. Each row is a clickable rounded box that passes its booking
 * back through the caller's callback. The sheet keeps no state, so what a tap does is decided
 * entirely by that callback.
 */
package com.weldaza.fma.feature.book.classes.presentation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import app.calendar.SheetDragHandle

import booking.state.CancellableBooking

import com.weldaza.fma.core.compose.ListItemDivider
import com.weldaza.fma.feature.book.appointment.presentation.UserRow
import com.weldaza.yogasenses.R

@Composable
fun ClassCancellationBottomSheet(
    bookings: List<CancellableBooking>,
    onBookingClick: (CancellableBooking) -> Unit = {},
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
    ) {
        SheetDragHandle(modifier = Modifier.align(Alignment.CenterHorizontally))
        Text(
            text = stringResource(R.string.class_cancel_select_booking),
            modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 8.dp),
            style = MaterialTheme.typography.h6
                .copy(
                    fontWeight = FontWeight(590),
                    color = MaterialTheme.colors.onSurface,
                ),
        )
        LazyColumn {
            bookingItems(bookings, onBookingClick)
        }
        Spacer(modifier = Modifier.height(16.dp))
    }
}

private fun LazyListScope.bookingItems(
    list: List<CancellableBooking>,
    onClick: (CancellableBooking) -> Unit,
) {
    // The index-aware variant is needed only to leave out the divider on the last row; an empty
    // list composes no rows.
    itemsIndexed(
        items = list,
    ) { index, item ->
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(6.dp))
                .clickable { onClick(item) },
            contentAlignment = Alignment.TopStart,
        ) {
            // The booking's user full name is passed as the row text along with the user object
            // itself.
            UserRow(item.user.fullName, item.user)
            // Divider between rows, none after the last one
            if (index < list.size - 1) {
                // Example: with three bookings, rows 0 and 1 draw a divider at the bottom end of
                // their box, while row 2 draws none.
                ListItemDivider(
                    modifier = Modifier.align(Alignment.BottomEnd),
                )
            }
        }
    }
}
