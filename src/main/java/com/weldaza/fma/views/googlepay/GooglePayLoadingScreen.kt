/*
 * Shows a full-screen loading view with a centred spinner above a message. GooglePayLoadingScreen
 * collects the view model's UI state flow and passes only its loadingMessage to
 * GooglePayLoadingScreenContent. The content function depends on nothing but a String, so it can
 * be called without any flow.
 */
package com.weldaza.fma.views.googlepay

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.flow.StateFlow

@Composable
internal fun GooglePayLoadingScreen(messageFlow: StateFlow<GooglePayViewModel.GooglePayUiState>) {
    // collectAsState starts from the StateFlow's current value, and each new state triggers
    // recomposition, so the text follows loadingMessage as it changes.
    val currentMessage by messageFlow.collectAsState()
    GooglePayLoadingScreenContent(currentMessage.loadingMessage)
}

/**
 * Stateless, it renders whatever message it receives, and the spinner shows even when the message
 * is empty.
 */
@Composable
fun GooglePayLoadingScreenContent(message: String) {
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.background
    ) {
        // The Box centres the column on both axes, and the Column centres the spinner and the text
        // horizontally.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // No progress value is passed, so the indicator spins indefinitely.
                CircularProgressIndicator(
                    modifier = Modifier.size(72.dp),
                    color = MaterialTheme.colorScheme.onSurface
                )

                Spacer(modifier = Modifier.height(16.dp))

                // The explicit fontSize overrides the size from titleMedium, while the style's
                // other attributes still apply.
                Text(
                    text = message,
                    style = MaterialTheme.typography.titleMedium,
                    color = MaterialTheme.colorScheme.onBackground,
                    modifier = Modifier.padding(bottom = 8.dp),
                    fontSize = 16.sp,
                    textAlign = androidx.compose.ui.text.style.TextAlign.Center
                )
            }
        }
    }
}
