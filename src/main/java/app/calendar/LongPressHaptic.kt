/*
 * Adapts a HapticFeedback into a no-argument function, so each invocation, such as a click, plays
 * the long-press haptic.
 */
package app.calendar

import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

internal class LongPressHaptic(
    private val haptic: HapticFeedback,
) : (() -> Unit) {
    fun performLongPress() = haptic.performHapticFeedback(HapticFeedbackType.LongPress)
    override fun invoke() = performLongPress()
}
