/*
 * Supplies the profile refresh view model through Koin when invoked. Each call asks the owner
 * function again for its ViewModelOwner. It then resolves ProfileRefreshViewModel in that store,
 * using the fragment's Koin scope and the optional qualifier and parameters.
 */
package com.weldaza.fma.feature.book

import androidx.fragment.app.Fragment
import org.koin.android.ext.android.getKoinScope
import androidx.lifecycle.ViewModel
import com.weldaza.fma.feature.profile.presentation.ProfileRefreshViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.androidx.viewmodel.ViewModelOwner

class ProfileRefreshViewModelProvider(
    val fragment: Fragment,
    val qualifier: Qualifier?,
    val owner: () -> ViewModelOwner,
    val parameters: ParametersDefinition?
) : () -> ViewModel {
    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    override fun invoke(): ViewModel {
        // With a null key and empty extras, the store's default key for this class decides whether
        // an existing instance is reused.
        return org.koin.androidx.viewmodel.resolveViewModel(ProfileRefreshViewModel::class, owner().storeOwner.viewModelStore, null, androidx.lifecycle.viewmodel.CreationExtras.Empty, qualifier, fragment.getKoinScope(), parameters)
    }

}
