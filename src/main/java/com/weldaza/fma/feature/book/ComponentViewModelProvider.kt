/*
 * Builds a ViewModelOwner from a component that must also own a view model store.
 */
package com.weldaza.fma.feature.book

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import org.koin.androidx.viewmodel.ViewModelOwner

class ComponentViewModelProvider(private val callbacks:  ComponentCallbacks) : () -> ViewModelOwner {
    override fun invoke(): ViewModelOwner {
        // The hard cast throws ClassCastException for a component without a store; a missing
        // saved-state owner becomes null.
        return ViewModelOwner.from(callbacks as ViewModelStoreOwner, callbacks as? SavedStateRegistryOwner)
    }
}
