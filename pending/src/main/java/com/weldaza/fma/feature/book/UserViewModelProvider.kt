package com.weldaza.fma.feature.book

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import org.koin.androidx.viewmodel.ext.android.a
import org.koin.core.parameter.ParametersDefinition
import qualifier.Qualifier
import viewmodelowner.KoinViewModelResolver

class UserViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val owner: () -> KoinViewModelResolver,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    /**
     * Nothing is looked up at construction; UserViewModel is requested only when this is invoked,
     * with the given qualifier, owner and parameters.
     */
    override fun invoke(): ViewModel {
        return a(fragment, qualifier, UserViewModel::class, owner, parameters)
    }
}
