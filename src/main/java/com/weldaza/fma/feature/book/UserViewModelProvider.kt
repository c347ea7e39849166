/*
 * Supplies the user view model through Koin when invoked. Each call asks the owner function again
 * for its ViewModelOwner. It then resolves UserViewModel in that owner's store, using the
 * fragment's Koin scope and the optional qualifier and parameters.
 */
package com.weldaza.fma.feature.book

import androidx.fragment.app.Fragment
import org.koin.android.ext.android.getKoinScope
import androidx.lifecycle.ViewModel
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.androidx.viewmodel.ViewModelOwner

class UserViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelOwner,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    override fun invoke(): ViewModel {
        // A null key and empty creation extras leave reuse of an existing UserViewModel to the
        // store's default key for the class.
        return org.koin.androidx.viewmodel.resolveViewModel(UserViewModel::class, owner().storeOwner.viewModelStore, null, androidx.lifecycle.viewmodel.CreationExtras.Empty, qualifier, fragment.getKoinScope(), parameters)
    }
}
