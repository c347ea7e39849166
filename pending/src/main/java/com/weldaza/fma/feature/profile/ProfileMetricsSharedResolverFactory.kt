package com.weldaza.fma.feature.profile

import androidx.fragment.app.Fragment
import du.a_2

/**
 * Builds the view model owner from the activity hosting the fragment.
 */
class ProfileMetricsSharedResolverFactory(private val thisSharedViewModel: Fragment) : () -> a_2 {
	/**
	 * Both arguments are the hosting activity; requireActivity throws when the fragment is
	 * detached.
	 */
	override fun invoke(): a_2 = a_2.b(
		thisSharedViewModel.requireActivity(), thisSharedViewModel.requireActivity()
	)
}
