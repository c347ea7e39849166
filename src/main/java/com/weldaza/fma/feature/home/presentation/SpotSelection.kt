package com.weldaza.fma.feature.home.presentation

import android.content.Context

/**
 * The member's spot in a pick-a-spot class while booking: none picked yet, or the picked spot.
 * Both can be tapped to open the spot picker.
 */
sealed class SpotSelection {
    object NotSelected : SpotSelection()
    data class Selected(val spot: SpotStatus) : SpotSelection()

    /** The picked spot as shown to the member, e.g. "Spot 12"; null when none is picked. */
    fun label(context: Context): String? = when (this) {
        NotSelected -> null
        is Selected -> spot.getLabel(context)
    }
}
