/*
 * Holds the selected promo index, the promo count and an auto-scrolling flag in Compose state, so
 * composables that read them recompose when they change. nextPromo and previousPromo move the
 * index within the current group, and at either end they call the group callbacks instead of
 * wrapping around.
 */
package com.weldaza.fma.feature.home.presentation.composables

import androidx.annotation.IntRange
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf

class PromoPagerState(
    @IntRange(from = 0L) currentPromo: Int = 0,
    @IntRange(from = 0L) promoCount: Int = 0,
    private val onNextGroup: () -> Unit = {},
    private val onPreviousGroup: () -> Unit = {},
    private val onPromoChange: () -> Unit = {}
) {
    private val currentPromoState: MutableIntState = mutableIntStateOf(currentPromo)
    private val promoCountState: MutableIntState = mutableIntStateOf(promoCount)
    private val autoScrolling: MutableState<Boolean> = mutableStateOf(false)

    val promoCount: Int
        get() = promoCountState.intValue

    val currentPromo: Int
        get() = currentPromoState.intValue

    val isAutoScrolling: Boolean
        get() = autoScrolling.value

    fun nextPromo() {
        // With promoCount 3 and index 2, this calls onNextGroup and leaves the index at 2; with
        // promoCount 0 the index is compared against -1.
        if (currentPromo == promoCount - 1) {
            onNextGroup.invoke()
        } else {
            setCurrentPromo(currentPromo + 1)
            onPromoChange.invoke()
        }
    }

    fun previousPromo() {
        if (currentPromo == 0) {
            onPreviousGroup.invoke()
        } else {
            setCurrentPromo(currentPromo - 1)
            onPromoChange.invoke()
        }
    }

    // Sets the index without bounds checks and without calling onPromoChange.
    fun setCurrentPromo(promo: Int) {
        currentPromoState.intValue = promo
    }

    fun setAutoScrolling(autoScroll: Boolean) {
        autoScrolling.value = autoScroll
    }
}
