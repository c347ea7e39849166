/*
 * Holds one composable lambda, kept as a single file-level instance, that draws a booking status
 * chip in its Past state with 4 dp padding.
 */
package com.weldaza.fma.feature.profile

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.weldaza.fma.feature.book.BookingState
import com.weldaza.fma.feature.book.BookingStatusChip

private val scheduleVisitLambda: @Composable () -> Unit = { BookingStatusChip(Modifier.padding(4.dp), BookingState.Past) }
