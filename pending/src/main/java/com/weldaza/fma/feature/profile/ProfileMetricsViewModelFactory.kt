package com.weldaza.fma.feature.profile

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModel
import org.koin.androidx.viewmodel.ext.android.a

/**
 * Resolves the [ProfileMetricsViewModel] scoped to the component.
 */
class ProfileMetricsViewModelFactory(
	private val thisViewModel: ComponentCallbacks,
	private val qualifier: nu.a_2?,
	private val owner: () -> du.a_2,
	private val parameters: Function0<*>?
) : () -> ViewModel {
	override fun invoke(): ViewModel {
		// Only the class is fixed to ProfileMetricsViewModel; the nullable qualifier and
		// parameters are forwarded unchanged with the owner.
		return thisViewModel.a(
			qualifier, ProfileMetricsViewModel::class, owner, parameters
		)
	}
}
