/*
 * Draws one day of a horizontal calendar strip: a 48dp circle with the day-of-month, and the
 * weekday label below it. The DayAvailability state drives each choice in turn: circle fill, an
 * outline for Available, which click handler is attached, text colours, and a small dot when
 * isBooked is set. Available and Unset cells call onClick, Unavailable cells only vibrate through
 * LongPressHaptic, and Selected cells get no click handler.
 */
package app.calendar

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import theme.AppColors
import java.time.LocalDate

@Composable fun HorizontalCalendarDayView(
    modifier: Modifier = Modifier,
    date: LocalDate,
    dayOfWeek: String,
    state: DayAvailability,
    onClick: () -> Unit = {},
) {
    // Read here in composable scope so the Unavailable branch can pass it to LongPressHaptic
    // inside the modifier chain.
    val haptic = LocalHapticFeedback.current

    Column(
        modifier = modifier.background(MaterialTheme.colors.surface),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Available and Unavailable both use the surface colour, matching the column, so they
        // differ only by the Available border and text colour.
        val backgroundColor = when (state) {
            is DayAvailability.Available -> MaterialTheme.colors.surface
            is DayAvailability.Unavailable -> MaterialTheme.colors.surface
            is DayAvailability.Unset -> AppColors.unsetDayBackground()
            is DayAvailability.Selected -> MaterialTheme.colors.secondary
        }

        // Each then() adds its piece only for the matching state and otherwise adds an empty
        // Modifier; the finished chain is handed to the Box through let.
        Modifier
            .height(48.dp)
            .width(48.dp)
            .background(backgroundColor, CircleShape)
            .then(if (state is DayAvailability.Available) Modifier.border(1.dp, AppColors.availableDayBorder(), CircleShape) else Modifier)
            .then(if (state is DayAvailability.Available || state is DayAvailability.Unset) Modifier.clickable { onClick() } else Modifier)
            // Unavailable days only give haptic feedback, without a ripple
            .then(if (state is DayAvailability.Unavailable) Modifier.composed {
                // composed gives remember a composable scope, keeping one interaction source
                // across recompositions; the caller's onClick is never wired here.
                clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = LongPressHaptic(haptic),
                )
            } else Modifier)
            .let { modifier ->
                Box(
                    modifier = modifier,
                    contentAlignment = Alignment.Center,
                ) {
                    val textColor = when (state) {
                        is DayAvailability.Available -> AppColors.availableDayText()
                        is DayAvailability.Unavailable -> AppColors.unavailableDayText()
                        is DayAvailability.Unset -> AppColors.unsetDayText()
                        is DayAvailability.Selected -> MaterialTheme.colors.onSecondary
                    }

                    Text(
                        text = date.dayOfMonth.toString(),
                        modifier = Modifier.align(Alignment.Center),
                        style = MaterialTheme.typography.body1.copy(
                            color = textColor,
                            fontWeight = FontWeight(500),
                        ),
                    )

                    // Padding 32dp plus size 3dp makes a 35dp child; centred in the 48dp circle it
                    // starts at 6.5dp, so the dot spans 38.5 to 41.5dp, below the number.
                    if (state.isBooked) {
                        Box(
                            modifier = Modifier
                                .padding(top = 32.dp)
                                .size(3.dp)
                                .clip(CircleShape)
                                .background(textColor),
                        )
                    }
                }
            }

        // Available and Unset both fall to the unset text colour here, and Selected uses the
        // available text colour rather than onSecondary.
        Text(
            dayOfWeek,
            modifier = Modifier.padding(top = 8.dp),
            style = MaterialTheme.typography.body2.copy(
                color = when (state) {
                    is DayAvailability.Selected -> AppColors.availableDayText()
                    is DayAvailability.Unavailable -> AppColors.unavailableDayText()
                    else -> AppColors.unsetDayText()
                },
            ),
        )
    }
}
