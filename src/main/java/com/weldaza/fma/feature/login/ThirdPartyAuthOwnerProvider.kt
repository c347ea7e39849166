package com.weldaza.fma.feature.login

import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ViewModelOwner as a_2

class ThirdPartyAuthOwnerProvider(private val fragment: Fragment) : () -> a_2 {
    override fun invoke(): a_2 {
        // Each call resolves the activity again; requireActivity throws when the fragment is
        // detached.
        return a_2.from(fragment.requireActivity(), fragment.requireActivity())
    }
}
