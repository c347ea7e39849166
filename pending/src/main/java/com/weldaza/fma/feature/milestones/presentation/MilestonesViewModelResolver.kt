package com.weldaza.fma.feature.milestones.presentation

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner

internal class MilestonesViewModelResolver(
    private val thisViewModel: ComponentCallbacks,
) : () -> du.a_2 {
    /**
     * Throws unless the component is a ViewModelStoreOwner; a missing SavedStateRegistryOwner just
     * passes null.
     */
    override fun invoke(): du.a_2 =
        du.a_2.c.b(
            thisViewModel as ViewModelStoreOwner,
            thisViewModel as? SavedStateRegistryOwner,
        )
}
