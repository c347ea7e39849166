package com.weldaza.fma.feature.book

import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ViewModelOwner as KoinViewModelResolver

class KoinResolverProviderA(private val fragment: Fragment) : () -> KoinViewModelResolver {
    override fun invoke(): KoinViewModelResolver {
        // Uses the host activity for both owners; requireActivity throws if the fragment is
        // detached.
        return KoinViewModelResolver.from(fragment.requireActivity(), fragment.requireActivity())
    }
}
