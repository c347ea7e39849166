package com.weldaza.fma.feature.book

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationQuickPickerViewModel
import nu.a_2
import org.koin.androidx.viewmodel.ext.android.FragmentExtKt

class SpecialSharedViewModelDefault8(
    private val fragment: Fragment,
    private val qualifier: a_2?,
    private val owner: (() -> du.a_2)?,
    private val parameters: Function0<*>?,
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        // Looks up LocationQuickPickerViewModel only when invoked, under the given qualifier, with
        // the owner supplier and parameters passed through unchanged.
        return FragmentExtKt.a(
            fragment,
            qualifier,
            LocationQuickPickerViewModel::class,
            owner,
            parameters
        )
    }
}
