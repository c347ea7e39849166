/*
 * Adapts the view model's switch-and-book shown notification into a no-argument callback that
 * holds the view model directly.
 */
package com.weldaza.fma.feature.book

import com.weldaza.fma.feature.book.presentation.viewmodel.ClassDetailViewModel

class SwitchAndBookShownHandler(private val viewModel: ClassDetailViewModel) : () -> Unit {

    override fun invoke() {
        viewModel.onSwitchAndBookShown()
    }
}
