package com.weldaza.fma.feature.profile

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import org.koin.androidx.viewmodel.ext.android.a

/**
 * Resolves the [UserViewModel] shared with the activity hosting the fragment.
 */
class ProfileMetricsSharedViewModelFactory(
	private val thisSharedViewModel: Fragment,
	private val qualifier: nu.a_2?,
	private val owner: () -> du.a_2,
	private val parameters: Function0<*>?
) : () -> ViewModel {
	override fun invoke(): ViewModel {
		// Only the class is fixed to UserViewModel; qualifier, owner and parameters are passed on
		// exactly as the caller gave them.
		return thisSharedViewModel.a(
			qualifier, UserViewModel::class, owner, parameters
		)
	}
}
