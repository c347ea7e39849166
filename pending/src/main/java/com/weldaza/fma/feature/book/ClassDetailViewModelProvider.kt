package com.weldaza.fma.feature.book

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModel
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassDetailViewModel
import org.koin.androidx.viewmodel.ext.android.a
import org.koin.core.parameter.ParametersDefinition
import qualifier.Qualifier
import viewmodelowner.KoinViewModelResolver

class ClassDetailViewModelProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val owner: () -> KoinViewModelResolver,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    /**
     * ClassDetailViewModel is requested only when invoked, scoped to the component callbacks
     * rather than a fragment, with the given qualifier, owner and parameters.
     */
    override fun invoke(): ViewModel {
        return a(callbacks, qualifier, ClassDetailViewModel::class, owner, parameters)
    }
}
