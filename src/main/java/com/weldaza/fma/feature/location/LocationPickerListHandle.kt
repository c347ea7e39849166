/*
 * Draws a rounded top strip that can be dragged up and down or tapped, and writes its offset and
 * expanded flag into state that the caller passes in. Each drag step adds its vertical change to
 * positionState, which never drops below zero. A tap flips expandedState. When a drag ends while
 * expanded, a position under a quarter of parentViewHeight collapses the strip; any other position
 * animates to parentViewHeight minus the handle height. The strip never places itself, so the
 * caller must read both states to position it.
 */
package com.weldaza.fma.feature.location

import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.weldaza.yogasenses.R

import app.calendar.SheetDragHandle

import theme.AppColors

import kotlinx.coroutines.launch

import kotlin.math.max

/**
 * positionState is in pixels, since drag deltas are added to it directly, and parentViewHeight
 * must use the same unit for the comparisons below to hold.
 */
@Composable
fun LocationPickerListHandle(
    modifier: Modifier = Modifier,
    positionState: MutableState<Float> = mutableStateOf(0f),
    expandedState: MutableState<Boolean> = mutableStateOf(false),
    parentViewHeight: Float = 0f,
    handleHeight: Dp = 60.dp,
) {
    // The scope belongs to this composition, so an end-of-drag animation still running is
    // cancelled when the handle leaves it.
    val coroutineScope = rememberCoroutineScope()

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(handleHeight)
                .clip(
                    RoundedCornerShape(
                        topStart = 28.dp,
                        topEnd = 28.dp
                    )
                )
                .background(color = MaterialTheme.colors.surface)
                .pointerInput(parentViewHeight) {
                    // Keyed on parentViewHeight, the detector restarts only when that height
                    // changes. It keeps using the state objects from when it last started.
                    detectDragGestures(
                        onDragEnd = {
                            if (expandedState.value) {
                                // For example, with parentViewHeight 800 the cutoff is 200: a
                                // position of 150 only clears the flag and leaves the position as
                                // is, while 500 animates to 800 minus 60.dp in pixels, such as 680
                                // at density 2.
                                if (positionState.value < 0.25f * parentViewHeight) {
                                    expandedState.value = false
                                } else {
                                    coroutineScope.launch {
                                        // Each animation frame overwrites positionState, so the
                                        // strip glides instead of jumping.
                                        animate(
                                            initialValue = positionState.value,
                                            targetValue = parentViewHeight - handleHeight.toPx(),
                                            animationSpec = tween()
                                        ) { value, _ ->
                                            positionState.value = value
                                        }
                                    }
                                }
                            }
                        },
                        onDrag = { change, dragAmount ->
                            change.consume()
                            positionState.value =
                                max(positionState.value + dragAmount.y, 0f)
                        }
                    )
                }
                .clickable { expandedState.value = !expandedState.value },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The grip and the label below it sit at the top of the fixed-height strip.
            SheetDragHandle()

            Text(
                text = stringResource(id = R.string.list_view),
                modifier = Modifier.padding(top = 6.dp),
                style = MaterialTheme.typography.body1.copy(
                    color = AppColors.textColor(),
                    fontWeight = FontWeight.SemiBold
                )
            )
        }
    }
}
