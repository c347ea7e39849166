/*
 * Wraps the held component as a Koin ViewModelOwner. The component must be a ViewModelStoreOwner,
 * or the cast throws. Saved state is included only when it is also a SavedStateRegistryOwner.
 */
package com.weldaza.fma.feature.milestones.presentation

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import org.koin.androidx.viewmodel.ViewModelOwner

internal class MilestonesViewModelResolver(
    private val thisViewModel: ComponentCallbacks,
) : () -> ViewModelOwner {
    override fun invoke(): ViewModelOwner =
        ViewModelOwner.from(
            thisViewModel as ViewModelStoreOwner,
            thisViewModel as? SavedStateRegistryOwner,
        )
}
