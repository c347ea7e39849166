/*
 * Shows a success message as a card that fades and slides up while a screen's toast flow holds a
 * value, and animates it out when the flow turns null. ToastCard collects the flow and drives the
 * visibility transition. SuccessToast draws the themed icon-and-text row. The last non-null toast
 * is kept in remembered state so the exit animation still has text to show.
 */
package com.cyvotor.cyvalin.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import cyvalin.composeapp.generated.resources.Res
import cyvalin.composeapp.generated.resources.successCheck
import com.cyvotor.cyvalin.ui.theme.QrPaymentThemeAccess
import com.cyvotor.cyvalin.viewmodel.Toast
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.compose.resources.painterResource

@Composable
fun SuccessToast(
    message: String,
    modifier: Modifier = Modifier,
) {
    val colors = QrPaymentThemeAccess.colors
    val shapes = QrPaymentThemeAccess.shapes
    val typography = QrPaymentThemeAccess.typography
    // Clip comes before background so the fill follows the rounded corners. Padding comes last so
    // the background also covers the space around the content.
    Row(
        modifier =
            modifier
                .clip(RoundedCornerShape(shapes.toastCornerRadius))
                .border(1.dp, colors.toastBorder, RoundedCornerShape(shapes.toastCornerRadius))
                .background(colors.toastSuccessBackground)
                .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Success icon circle
        Box(
            modifier = Modifier.size(24.dp).clip(CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            // A null description marks the icon as decorative, so accessibility services read only
            // the message text.
            Image(
                painter = painterResource(Res.drawable.successCheck),
                contentDescription = null,
                modifier = Modifier.size(20.dp, 20.dp),
            )
        }
        Spacer(Modifier.width(10.dp))
        Text(
            text = message,
            style =
                TextStyle(
                    color = colors.toastSuccessIcon,
                    fontSize = typography.messageFontSize().sp,
                    fontWeight = FontWeight.Medium,
                    lineHeight = 18.sp,
                ),
        )
    }
}

/**
 * Composes nothing until the flow has emitted its first non-null toast.
 */
@Composable
fun ToastCard(
    modifier: Modifier = Modifier,
    screenToastState: StateFlow<Toast?>,
) {
    val toast =
        screenToastState.collectAsStateWithLifecycle().value
    val lastToast = remember { mutableStateOf(toast) }
    // Only non-null values overwrite the remembered toast. When the flow goes from a toast saying
    // "Paid" to null, shownToast still holds "Paid", so the card animates out with that text
    // instead of going empty.
    if (toast != null) lastToast.value = toast
    val shownToast = lastToast.value
    // Starts hidden, so the first toast runs its enter animation too.
    val visibleState = remember { MutableTransitionState(false) }
    // The target is reassigned on every recomposition. A toast arriving starts the enter
    // transition, and a cleared flow starts the exit. A new toast during an exit turns the
    // animation back toward visible, showing the new text.
    visibleState.targetState = toast != null

    if (shownToast != null) {
        AnimatedVisibility(
            visibleState = visibleState,
            modifier =
                modifier
                    .padding(start = 16.dp, end = 16.dp, bottom = 96.dp),
            enter =
                fadeIn() +
                    slideInVertically(initialOffsetY = { it / 2 }),
            exit =
                fadeOut() +
                    slideOutVertically(targetOffsetY = { it / 2 }),
        ) {
            SuccessToast(message = shownToast.message)
        }
    }
}
