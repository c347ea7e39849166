/*
 * Lays out a Material scaffold screen with a top bar, a caller-supplied body and a snackbar host,
 * and shows as a snackbar any string a caller places in the shared message holder. The holder is
 * reset to null once shown, so each message appears a single time.
 */
@file:JvmName("AppointmentBookableTimesFragmentKt")

package com.weldaza.fma.feature.book.appointment.presentation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHost
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
internal fun AppointmentBookableItemsLayout(
    scaffoldState: ScaffoldState = rememberScaffoldState(),
    snackBarMessage: MutableState<String?> = mutableStateOf(null),
    topBar: @Composable () -> Unit = {},
    bodyContent: @Composable (PaddingValues) -> Unit = {}
) {
    Scaffold(
        scaffoldState = scaffoldState,
        topBar = topBar
    ) { paddingValues: PaddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            contentAlignment = Alignment.TopStart
        ) {
            // The body is drawn before the snackbar host, so the host, added later to the same
            // Box, sits above it.
            bodyContent(paddingValues)
            SnackbarHost(
                hostState = scaffoldState.snackbarHostState,
                modifier = Modifier.align(alignment = Alignment.BottomCenter)
            )
        }

        // Shows a pending message once, then clears it.
        LaunchedEffect(snackBarMessage.value) {
            // The effect is keyed on the message value, so it restarts whenever a new message
            // is set on the holder.
            val message = snackBarMessage.value
            if (message != null) {
                // showSnackbar suspends until the snackbar is dismissed or times out, so the
                // holder is cleared only after that.
                scaffoldState.snackbarHostState.showSnackbar(message)
                // Clearing changes the effect key, so the effect restarts, finds null and does
                // nothing, and the same text can be shown again later.
                snackBarMessage.value = null
            }
        }
    }

}
