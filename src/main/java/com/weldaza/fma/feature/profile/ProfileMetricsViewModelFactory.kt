/*
 * Resolves ProfileMetricsViewModel through Koin from a component that must be a ComponentActivity;
 * any other component makes the cast throw a ClassCastException.
 */
package com.weldaza.fma.feature.profile

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModel
import androidx.activity.ComponentActivity
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.viewModelForClass
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves the [ProfileMetricsViewModel] scoped to the component.
 */
class ProfileMetricsViewModelFactory(
	private val thisViewModel: ComponentCallbacks,
	private val qualifier: Qualifier?,
	private val owner: () -> ViewModelOwner,
	private val parameters: Function0<*>?
) : () -> ViewModel {
	override fun invoke(): ViewModel {
		// The owner is called once here, before the lookup, so its store is fixed at the moment of
		// the call.
		return (thisViewModel as ComponentActivity).viewModelForClass(
			ProfileMetricsViewModel::class, qualifier, owner().storeOwner, parameters = parameters as ParametersDefinition?
		).value
	}
}
