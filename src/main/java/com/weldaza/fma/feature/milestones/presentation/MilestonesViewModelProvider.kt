/*
 * Callable that resolves a MilestoneViewModel through Koin and returns it typed as a plain
 * ViewModel. Each call asks the owner supplier for its current ViewModelStore. Because of this,
 * the instance is tied to that store, and the qualifier, component scope and parameters are
 * supplied from the constructor.
 */
package com.weldaza.fma.feature.milestones.presentation

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModel
import com.weldaza.fma.feature.milestones.data.MilestoneViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class MilestonesViewModelProvider(
    private val thisViewModel: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelOwner,
    private val parameters: Function0<*>?,
) : () -> ViewModel {
    /**
     * No explicit key is passed, and the creation extras are empty. Resolution therefore depends
     * only on the class, qualifier, scope and parameters.
     */
    override fun invoke(): ViewModel =
        @OptIn(org.koin.core.annotation.KoinInternalApi::class)
        org.koin.androidx.viewmodel.resolveViewModel(
            MilestoneViewModel::class,
            owner().storeOwner.viewModelStore,
            null,
            androidx.lifecycle.viewmodel.CreationExtras.Empty,
            qualifier,
            thisViewModel.getKoinScope(),
            parameters as ParametersDefinition?,
        )
}
