package com.weldaza.fma.feature.profile

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import du.a_2

/**
 * Builds the view model owner from the component itself.
 */
class ProfileMetricsViewModelOwnerFactory(private val thisViewModel: ComponentCallbacks) : () -> a_2 {
	/**
	 * The hard cast throws when the component is not a ViewModelStoreOwner; a missing saved-state
	 * owner becomes null.
	 */
	override fun invoke(): a_2 = a_2.b(
		thisViewModel as ViewModelStoreOwner, thisViewModel as? SavedStateRegistryOwner
	)
}
