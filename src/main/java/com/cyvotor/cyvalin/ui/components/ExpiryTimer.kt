/*
 * Shows the time left before a QR payment code expires as a caption followed by a time string,
 * styled from QrPaymentThemeAccess. The stateless overload only lays out the two strings, while
 * the StateFlow overload collects the time, looks up the localized caption and delegates to it.
 */
package com.cyvotor.cyvalin.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.cyvotor.cyvalin.ui.theme.QrPaymentThemeAccess
import cyvalin.composeapp.generated.resources.Res
import cyvalin.composeapp.generated.resources.qr_expires_in_label
import org.jetbrains.compose.resources.stringResource
import kotlinx.coroutines.flow.StateFlow

/**
 * Caption and time sit in one vertically centred row, 6 dp apart; the time uses the error colour
 * and semibold weight to stand out from the tertiary-coloured caption, and theme sizes are plain
 * numbers converted to sp here.
 */
@Composable
fun ExpiryTimer(label: String, formattedTime: String, modifier: Modifier = Modifier) {
    val colors = QrPaymentThemeAccess.colors
    val typography = QrPaymentThemeAccess.typography

    Row(modifier = modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        Text(text = label, style = TextStyle(color = colors.tertiaryText, fontSize = typography.expiryLabelSize.sp, fontWeight = FontWeight.Medium))
        Spacer(modifier = Modifier.width(6.dp))
        Text(text = formattedTime, style = TextStyle(color = colors.errorText, fontSize = typography.expiryTimeSize.sp, fontWeight = FontWeight.SemiBold))
    }
}

/**
 * Collection pauses while the lifecycle is below STARTED, and each newly emitted string recomposes
 * the row with the updated time.
 */
@Composable
fun ExpiryTimer(expiryState: StateFlow<String?>) {
    // Nothing is shown while no expiry time is available
    expiryState.collectAsStateWithLifecycle().value?.let { value ->
        ExpiryTimer(label = stringResource(Res.string.qr_expires_in_label), formattedTime = value)
    }
}
