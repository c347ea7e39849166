package com.weldaza.fma.feature.book

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModel
import nu.a_2

class SpecialViewModelDefault2(
    private val callbacks: ComponentCallbacks,
    private val qualifier: a_2?,
    private val owner: (() -> du.a_2)?,
    private val parameters: Function0<*>?,
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        // BookViewModel is resolved against the given component rather than a fragment, and only
        // when this supplier is invoked.
        return org.koin.androidx.viewmodel.ext.android.a_2.a(
            callbacks,
            qualifier,
            BookViewModel::class,
            owner,
            parameters
        )
    }
}
