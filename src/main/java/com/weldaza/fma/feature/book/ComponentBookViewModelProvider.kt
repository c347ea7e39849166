/*
 * Supplies BookViewModel from Koin as a deferred function, resolving it in a ViewModelStore chosen
 * when the function is called.
 */
package com.weldaza.fma.feature.book

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import androidx.lifecycle.ViewModel
import org.koin.core.qualifier.Qualifier as a_2

/**
 * When owner is null or gives no store owner, callbacks itself must be a ViewModelStoreOwner, or
 * the cast in invoke throws.
 */
class ComponentBookViewModelProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: a_2?,
    private val owner: (() -> org.koin.androidx.viewmodel.ViewModelOwner)?,
    private val parameters: Function0<*>?,
) : () -> ViewModel {
    /**
     * Resolves with a null key and empty CreationExtras in the Koin scope of callbacks; qualifier
     * and parameters pass through unchanged.
     */
    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    override fun invoke(): ViewModel {
        // BookViewModel is resolved against the given component rather than a fragment, and only
        // when this supplier is invoked.
        return org.koin.androidx.viewmodel.resolveViewModel(BookViewModel::class, (owner?.invoke()?.storeOwner ?: callbacks as androidx.lifecycle.ViewModelStoreOwner).viewModelStore, null, androidx.lifecycle.viewmodel.CreationExtras.Empty, qualifier, callbacks.getKoinScope(), parameters as org.koin.core.parameter.ParametersDefinition?)
    }
}
