package com.weldaza.fma.feature.login

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import org.koin.androidx.viewmodel.ext.android.FragmentExtKt
import org.koin.core.parameter.ParametersHolder

class ThirdPartyAuthViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: nu.a_2?,
    private val owner: () -> du.a_2,
    private val parameters: (() -> ParametersHolder)?
) : () -> ViewModel {
    /**
     * A null qualifier or null parameters is passed through to Koin unchanged.
     */
    override fun invoke(): ViewModel {
        return FragmentExtKt.a(
            fragment,
            qualifier,
            ThirdPartyAuthViewModel::class,
            owner,
            parameters,
        )
    }
}
