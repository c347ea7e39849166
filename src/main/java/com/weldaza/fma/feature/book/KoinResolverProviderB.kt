/*
 * Also supplies the host activity as store owner and saved-state owner, sharing view models at
 * activity scope; this needs an attached fragment.
 */
package com.weldaza.fma.feature.book

import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ViewModelOwner

class KoinResolverProviderB(val fragment: Fragment)  : () -> ViewModelOwner  {
    override fun invoke(): ViewModelOwner {
        return ViewModelOwner.from(fragment.requireActivity(), fragment.requireActivity())
    }
}
