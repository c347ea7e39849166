package com.weldaza.fma.feature.book

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.weldaza.fma.feature.profile.presentation.ProfileRefreshViewModel
import org.koin.androidx.viewmodel.ext.android.a
import org.koin.core.parameter.ParametersDefinition
import qualifier.Qualifier
import viewmodelowner.KoinViewModelResolver

class ProfileRefreshViewModelProvider(
    val fragment: Fragment,
    val qualifier: Qualifier?,
    val owner: () -> KoinViewModelResolver,
    val parameters: ParametersDefinition?
) : () -> ViewModel {
    /**
     * Nothing is looked up at construction; ProfileRefreshViewModel is requested only when
     * invoked, with the given qualifier, owner and parameters.
     */
    override fun invoke(): ViewModel {
        return a(fragment, qualifier, ProfileRefreshViewModel::class, owner, parameters)
    }

}
