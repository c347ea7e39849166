/*
 * Builds a Koin ViewModelOwner from the hosting activity for both arguments, so ViewModels resolve
 * at activity scope.
 */
package com.weldaza.fma.feature.login

import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ViewModelOwner

class ThirdPartyAuthOwnerProvider(private val fragment: Fragment) : () -> ViewModelOwner {
    override fun invoke(): ViewModelOwner {
        return ViewModelOwner.from(fragment.requireActivity(), fragment.requireActivity())
    }
}
