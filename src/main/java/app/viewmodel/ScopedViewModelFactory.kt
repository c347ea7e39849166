/*
 * Builds ViewModels for the AndroidX ViewModelProvider by resolving them from a given Koin scope,
 * using the class, qualifier and parameters held in a ViewModelParameter.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import org.koin.androidx.viewmodel.ViewModelParameter
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.scope.Scope

@OptIn(KoinInternalApi::class)
class ScopedViewModelFactory<T : ViewModel>(private val scope: Scope, private val parameters: ViewModelParameter<T>) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is not consulted; the instance comes from parameters.clazz and is cast to the
        // requested type.
        val vm = scope.get<ViewModel>(parameters.clazz, parameters.qualifier, parameters.parameters)
        return vm as T
    }
}
