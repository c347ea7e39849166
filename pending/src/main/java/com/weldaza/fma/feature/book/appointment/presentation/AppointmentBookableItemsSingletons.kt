/*
 * Holds reusable composable lambdas that render AppointmentTimesBottomSheet with fixed start-time
 * lists and a selection callback that ignores the chosen time, plus one per-index list row. As
 * vals of an object, they are created once and shared by every caller, and they keep no state
 * between calls.
 */
package com.weldaza.fma.feature.book.appointment.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import shimmer.ListHeaderShimmerView

internal object AppointmentBookableItemsSingletons {
    /**
     * Two half-hour slots with a duration of 30 and a staff name, so this variant alone fills
     * staffName.
     */
    val twoSlotsLambda: @Composable () -> Unit =
        {
            val slots = listOf("8:00 am", "8:30 am")
            AppointmentTimesBottomSheet(
                startTimesList = slots,
                selectedTime =
                    { _ ->
                    },
                duration = 30,
                staffName = "Alex M.",
            )
        }

    /**
     * Index 0 draws a shimmer header above its divider, and other indexes draw only the divider;
     * index 4 passes showDivider false, while index 3 passes true.
     */
    val itemsLambda: @Composable LazyItemScope.(Int) -> Unit =
        { index ->
            if (index == 0) {
                ListHeaderShimmerView()
            }

            BookableItemDivider(
                showDivider = index != 4,
            )
        }

    val sixSlotsLambda: @Composable () -> Unit =
        {
            val slots =
                listOf(
                    "8:00 am",
                    "8:30 am",
                    "9:00 am",
                    "9:30 am",
                    "10:00 am",
                    "10:30 am",
                )

            AppointmentTimesBottomSheet(
                startTimesList = slots,
                selectedTime =
                    { _ ->
                    },
                duration = 60,
            )
        }

    /**
     * Same six slots as sixSlotsLambda, but duration and staffName fall back to the sheet's
     * defaults.
     */
    val sixSlotsDefaultLambda: @Composable () -> Unit =
        {
            val slots =
                listOf(
                    "8:00 am",
                    "8:30 am",
                    "9:00 am",
                    "9:30 am",
                    "10:00 am",
                    "10:30 am",
                )

            AppointmentTimesBottomSheet(
                startTimesList = slots,
                selectedTime =
                    { _ ->
                    },
            )
        }
}
