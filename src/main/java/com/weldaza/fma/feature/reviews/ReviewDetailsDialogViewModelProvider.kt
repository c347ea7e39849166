/*
 * Looks up the dialog's view model through Koin when invoked: the owner function supplies the view
 * model store, the callbacks supply the Koin scope, and the qualifier and parameters select and
 * configure the instance.
 */
package com.weldaza.fma.feature.reviews

import android.content.ComponentCallbacks
import com.weldaza.fma.feature.reviews.presentation.ReviewDetailsViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.qualifier.Qualifier
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.core.parameter.ParametersHolder

/**
 * Resolves the ReviewDetailsViewModel of ReviewDetailsDialog.
 */
class ReviewDetailsDialogViewModelProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelOwner,
    private val parameters: () -> ParametersHolder
) : Function0<ReviewDetailsViewModel> {
    /**
     * owner() is called on each invocation, so the store is read anew every time; a null key and
     * empty creation extras are passed as they stand.
     */
    override fun invoke() =
        @OptIn(org.koin.core.annotation.KoinInternalApi::class)
        org.koin.androidx.viewmodel.resolveViewModel(
            ReviewDetailsViewModel::class,
            owner().storeOwner.viewModelStore,
            null,
            androidx.lifecycle.viewmodel.CreationExtras.Empty,
            qualifier,
            callbacks.getKoinScope(),
            parameters,
        )
}
