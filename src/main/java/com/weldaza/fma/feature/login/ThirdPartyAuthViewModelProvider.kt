/*
 * Resolves ThirdPartyAuthViewModel through Koin for a fragment, for example with
 * ThirdPartyAuthOwnerProvider as the owner factory, plus an optional qualifier and parameters.
 * Reading .value inside invoke makes the lookup happen each time the provider is called.
 */
package com.weldaza.fma.feature.login

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import org.koin.androidx.viewmodel.ext.android.viewModelForClass
import org.koin.core.parameter.ParametersHolder

class ThirdPartyAuthViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val owner: () -> org.koin.androidx.viewmodel.ViewModelOwner,
    private val parameters: (() -> ParametersHolder)?
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        return fragment.viewModelForClass(
            ThirdPartyAuthViewModel::class,
            qualifier,
            { owner().storeOwner },
            parameters = parameters,
        ).value
    }
}
