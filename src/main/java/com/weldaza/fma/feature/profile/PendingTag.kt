package com.weldaza.fma.feature.profile

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.weldaza.fma.feature.book.BookingStatus
import com.weldaza.fma.feature.book.BookingStatusChip

/** The pending chip of an upcoming visit awaiting confirmation. */
@Composable
fun PendingTag() = BookingStatusChip(Modifier.padding(4.dp), BookingStatus.Pending)
