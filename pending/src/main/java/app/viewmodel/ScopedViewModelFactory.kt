package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import org.koin.androidx.viewmodel.ViewModelParameter
import org.koin.core.scope.Scope

class ScopedViewModelFactory<T : ViewModel>(private val scope: Scope, private val parameters: ViewModelParameter<T>) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // The instance is resolved from the Koin scope; the requested modelClass plays no part in
        // choosing it.
        val vm = scope.g<ViewModel>(parameters.a(), parameters.c(), parameters.b())
        return vm as T
    }
}
