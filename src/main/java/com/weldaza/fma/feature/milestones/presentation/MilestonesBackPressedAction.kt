/*
 * Callable that sends a back press to the held dispatcher each time it is invoked.
 */
package com.weldaza.fma.feature.milestones.presentation

import androidx.activity.OnBackPressedDispatcher

internal class MilestonesBackPressedAction(
    private val onBackPressedDispatcher: OnBackPressedDispatcher,
) : () -> Unit {
    override fun invoke() = onBackPressedDispatcher.onBackPressed()
}
