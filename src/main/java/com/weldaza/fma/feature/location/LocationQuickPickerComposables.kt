/*
 * Draws a location picker sheet whose body is capped at 60% of the available height: a drag
 * handle, a title, a scrolling list of locations and a full-width button, with an optional overlay
 * on top. Each list row marks itself current when its id equals selectedId. Row taps go to
 * onLocationPick, row favourite taps go to onLocationRemove, and the button goes to
 * onChangeLocations. The overlay fades in and out as isVisible changes.
 */
package com.weldaza.fma.feature.location

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.weldaza.yogasenses.R

import app.calendar.SheetDragHandle
import app.compose.buttons.BrandButton
import app.location.LocationQuickPickerItemState
import theme.AppColors

/**
 * With the default selectedId of 0, no row is marked current unless an item's id is 0.
 */
@Composable
fun LocationQuickPickerView(
    modifier: Modifier = Modifier,
    locations: State<List<LocationQuickPickerItemState>> = mutableStateOf(emptyList()),
    isVisible: State<Boolean> = mutableStateOf(false),
    selectedId: Long = 0,
    onChangeLocations: () -> Unit = {},
    onLocationPick: (LocationQuickPickerItemState) -> Unit = {},
    onLocationRemove: (LocationQuickPickerItemState) -> Unit = {}
) {
    // The column and the overlay share this Box, so the overlay covers the whole 60% area rather
    // than only the list.
    Box(modifier = modifier.fillMaxHeight(0.6f)) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            SheetDragHandle()

            Text(
                modifier = Modifier.padding(top = 10.dp, bottom = 16.dp),
                text = stringResource(id = R.string.change_locations),
                style = MaterialTheme.typography.h6.copy(
                    color = AppColors.titleTextColor(),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold
                )
            )

            // weight(1f) gives the list the height left over after the handle, title and button
            // are measured, so a long list scrolls inside this Box instead of pushing the button
            // out of view.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
            ) {
                LazyColumn {
                    // The state is read inside the list content, so a new list value refreshes the
                    // rows; rows have no key and are tracked only by position.
                    val locationList = locations.value
                    items(
                        count = locationList.size,
                        contentType = { null }
                    ) { index ->
                        locationList[index].let {
                            // For example, with selectedId 5 only the row whose id is 5 is marked
                            // current; if several items share id 5, each of them is marked.
                            LocationQuickPickerListItem(
                                item = it,
                                isCurrentLocation = it.id == selectedId,
                                onItemClick = onLocationPick,
                                onFavoriteClick = onLocationRemove
                            )
                            // Every row, including the last, is followed by an inset divider drawn
                            // under the bottom fade.
                            Divider(modifier = Modifier.padding(horizontal = 20.dp))
                        }
                    }
                }

                // Fades the bottom edge of the list into the surface colour.
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .height(32.dp)
                        .background(
                            brush = Brush.verticalGradient(
                                listOf(Color.Transparent, MaterialTheme.colors.surface)
                            )
                        )
                )
            }

            // The button's label comes from LocationQuickPickerViewSingletons, and pressing it
            // only calls onChangeLocations.
            BrandButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
                onClick = { onChangeLocations() }
            ) {
                LocationQuickPickerViewSingletons.viewAllButtonLambda(this)
            }
        }

        // Declared last in the outer Box, this overlay draws above the column while
        // isVisible.value is true, fading with a default tween in both directions.
        AnimatedVisibility(
            visible = isVisible.value,
            enter = fadeIn(animationSpec = tween()),
            exit = fadeOut(animationSpec = tween()),
        ) {
            LocationQuickPickerViewSingletons.loadingOverlayLambda(this)
        }
    }
}
