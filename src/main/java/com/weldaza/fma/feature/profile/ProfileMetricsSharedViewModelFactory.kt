/*
 * Resolves UserViewModel through Koin for a fragment, passing the store as a supplier that calls
 * owner on demand, so the owner's store, such as the host activity's, decides which instance is
 * shared.
 */
package com.weldaza.fma.feature.profile

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.viewModelForClass
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves the [UserViewModel] shared with the activity hosting the fragment.
 */
class ProfileMetricsSharedViewModelFactory(
	private val thisSharedViewModel: Fragment,
	private val qualifier: Qualifier?,
	private val owner: () -> ViewModelOwner,
	private val parameters: Function0<*>?
) : () -> ViewModel {
	/**
	 * Reading value forces the lazy lookup at once, so each call returns the resolved view model,
	 * not a lazy wrapper.
	 */
	override fun invoke(): ViewModel {
		return thisSharedViewModel.viewModelForClass(
			UserViewModel::class, qualifier, { owner().storeOwner }, parameters = parameters as ParametersDefinition?
		).value
	}
}
