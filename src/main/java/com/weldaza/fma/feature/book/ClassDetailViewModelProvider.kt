/*
 * Supplies the class detail view model through Koin when invoked. Each call asks the owner
 * function again for its ViewModelOwner. It then resolves ClassDetailViewModel in that owner's
 * store, using the component's Koin scope and the optional qualifier and parameters.
 */
package com.weldaza.fma.feature.book

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import androidx.lifecycle.ViewModel
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassDetailViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.androidx.viewmodel.ViewModelOwner

class ClassDetailViewModelProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelOwner,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    override fun invoke(): ViewModel {
        // No key and empty creation extras are passed, so the store's default key for the class
        // decides whether an existing instance is reused.
        return org.koin.androidx.viewmodel.resolveViewModel(ClassDetailViewModel::class, owner().storeOwner.viewModelStore, null, androidx.lifecycle.viewmodel.CreationExtras.Empty, qualifier, callbacks.getKoinScope(), parameters)
    }
}
