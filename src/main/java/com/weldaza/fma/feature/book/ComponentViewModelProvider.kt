package com.weldaza.fma.feature.book

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import org.koin.androidx.viewmodel.ViewModelOwner as KoinViewModelResolver

class ComponentViewModelProvider(private val callbacks:  ComponentCallbacks) : () -> KoinViewModelResolver {
    override fun invoke(): KoinViewModelResolver {
        // The hard cast throws ClassCastException unless callbacks is a ViewModelStoreOwner; the
        // saved-state owner is null when absent.
        return KoinViewModelResolver.from(callbacks as ViewModelStoreOwner, callbacks as? SavedStateRegistryOwner)
    }
}
