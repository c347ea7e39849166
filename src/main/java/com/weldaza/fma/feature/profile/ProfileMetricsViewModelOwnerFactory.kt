/*
 * Wraps the component as a Koin ViewModelOwner; the component must be a ViewModelStoreOwner, while
 * the saved-state registry is optional and passed as null when missing.
 */
package com.weldaza.fma.feature.profile

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import org.koin.androidx.viewmodel.ViewModelOwner

/**
 * Builds the view model owner from the component itself.
 */
class ProfileMetricsViewModelOwnerFactory(private val thisViewModel: ComponentCallbacks) : () -> ViewModelOwner {
	override fun invoke(): ViewModelOwner = ViewModelOwner.from(
		thisViewModel as ViewModelStoreOwner, thisViewModel as? SavedStateRegistryOwner
	)
}
