package com.weldaza.fma.feature.book

import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ViewModelOwner as a_2

class SpecialSharedViewModelDefault7(
    private val fragment: Fragment,
) : () -> a_2 {
    override fun invoke(): a_2 {
        // Both owners are the host activity; this throws if the fragment is detached.
        return a_2.from(
            fragment.requireActivity(),
            fragment.requireActivity()
        )
    }
}
