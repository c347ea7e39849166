package com.weldaza.fma.feature.reviews

import android.content.ComponentCallbacks
import com.weldaza.fma.feature.reviews.presentation.ReviewDetailsViewModel
import koinqualifier.Qualifier
import koinviewmodel.KoinViewModelResolver
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder

/**
 * Resolves the ReviewDetailsViewModel of ReviewDetailsDialog.
 */
class ReviewDetailsDialogViewModelProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val owner: () -> KoinViewModelResolver,
    private val parameters: () -> ParametersHolder
) : Function0<ReviewDetailsViewModel> {
    /**
     * Owner and parameters are passed as functions, not values; this provider never invokes them
     * itself, so they are not computed at construction.
     */
    override fun invoke() =
        callbacks.getViewModel(qualifier, ReviewDetailsViewModel::class, owner, parameters)
}
