package com.weldaza.fma.feature.profile

import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ViewModelOwner

/**
 * Builds the view model owner from the activity hosting the fragment.
 */
class ProfileMetricsSharedResolverFactory(private val thisSharedViewModel: Fragment) : () -> ViewModelOwner {
	/**
	 * Both arguments are the hosting activity; requireActivity throws when the fragment is
	 * detached.
	 */
	override fun invoke(): ViewModelOwner = ViewModelOwner.from(
		thisSharedViewModel.requireActivity(), thisSharedViewModel.requireActivity()
	)
}
