/*
 * Resolves BookFilterViewModel for a fragment as a () -> ViewModel. The instance is held in the
 * host activity's ViewModelStore unless an owner supplier names another store, so it outlives the
 * fragment and the activity's fragments can share it.
 */
package com.weldaza.fma.feature.book

import androidx.fragment.app.Fragment
import org.koin.android.ext.android.getKoinScope
import androidx.lifecycle.ViewModel
import com.weldaza.fma.feature.book.classes.BookFilterViewModel
import org.koin.core.qualifier.Qualifier as a_2

class ActivityBookFilterViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: a_2?,
    private val owner: (() -> org.koin.androidx.viewmodel.ViewModelOwner)?,
    private val parameters: Function0<*>?,
) : () -> ViewModel {
    /**
     * With no owner supplier, requireActivity throws while the fragment is detached, so call
     * invoke only after attach.
     */
    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    override fun invoke(): ViewModel {
        // Looks up BookFilterViewModel only when invoked, under the given qualifier, with the
        // owner supplier and parameters passed through unchanged.
        return org.koin.androidx.viewmodel.resolveViewModel(BookFilterViewModel::class, (owner?.invoke()?.storeOwner ?: fragment.requireActivity()).viewModelStore, null, androidx.lifecycle.viewmodel.CreationExtras.Empty, qualifier, fragment.getKoinScope(), parameters as org.koin.core.parameter.ParametersDefinition?)
    }
}
