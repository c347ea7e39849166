/*
 * Renders a temporary message card at the bottom centre of the available space and fades it in and
 * out. CustomToast holds a visibility flag that a keyed effect switches on, then off after
 * model.options.duration, and AnimatedVisibility turns that flag into the fade. CustomToastLayout
 * draws the card from the message text and style. Fragment.showToast passes CustomToast to
 * justShow with a fixed 100 dp bottom offset.
 */
package com.weldaza.fma.core.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.Fragment

import com.weldaza.fma.feature.location.util.justShow

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun CustomToast(
    model: ToastModel,
    modifier: Modifier = Modifier,
    horizontalPadding: Dp = 0.dp,
    verticalPadding: Dp = 0.dp
) {

    // Starts true, so the card is already shown on first composition before the effect runs.
    var isVisible by remember {
        mutableStateOf(true)
    }

    val coroutineScope = rememberCoroutineScope()

    // Show the toast, then hide it once the style's duration has passed
    LaunchedEffect(model) {
        // This job belongs to the effect's scope, so a new model cancels the old timer before it
        // can hide the new toast.
        launch {
            isVisible = true
            delay(model.options.duration)
            isVisible = false
        }
    }

    // The box fills the parent so that bottom-centre alignment places the card above the bottom
    // edge. The modifier parameter goes to the card, not here, and verticalPadding applies only at
    // the bottom.
    Box(
        contentAlignment = Alignment.BottomCenter,
        modifier = Modifier
            .fillMaxSize()
            .padding(
                start = horizontalPadding,
                end = horizontalPadding,
                bottom = verticalPadding
            )
    ) {
        AnimatedVisibility(
            visible = isVisible,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            CustomToastLayout(message = model.message.asString(), style = model.options, modifier = modifier)
        }
    }
}

@Composable
private fun CustomToastLayout(
    message: String,
    style: ErrorStyle,
    modifier: Modifier = Modifier
) {
    // wrapContentSize keeps the card as small as its row, so short messages give a narrow toast.
    Card(
        modifier = modifier.wrapContentSize(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = style.backgroundColor),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
        border = BorderStroke(1.dp, style.borderColor)
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // With no icon the row holds only the text, and spacedBy adds no 12 dp gap, since it
            // spaces only between children.
            style.icon?.let {
                // A null description marks the icon as decorative, so accessibility services read
                // only the message.
                Icon(
                    imageVector = it,
                    contentDescription = null,
                    tint = style.iconTint
                )
            }
            Text(
                text = message,
                color = style.textColor,
                fontSize = 13.sp,
                fontWeight = FontWeight(400),
                lineHeight = 20.sp
            )
        }
    }
}

/**
 * For example, horizontalPadding = 24.dp leaves 24 dp on each side and 100 dp below the toast.
 */
fun Fragment.showToast(
    toastModel: ToastModel,
    horizontalPadding: Dp
) {
    justShow {
        CustomToast(
            model = toastModel,
            horizontalPadding = horizontalPadding,
            verticalPadding = 100.dp
        )
    }
}
