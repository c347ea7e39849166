/*
 * Resolves a Koin-backed ViewModel in two stages. resolveViewModel gathers the class, qualifier,
 * optional state and parameter suppliers, and the owner's store and registry owner into a
 * ViewModelParameter. provideViewModel then builds a ViewModelProvider whose factory is bound to
 * this Scope, and fetches the instance through it.
 */
package koin.viewmodel

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import org.koin.androidx.viewmodel.ViewModelParameter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import qualifier.Qualifier
import resolver.KoinViewModelResolver
import resolver.ViewModelResolver
import kotlin.reflect.KClass

fun <T: ViewModel> Scope.resolveViewModel(
    qualifier: Qualifier? = null,
    owner: () -> KoinViewModelResolver,
    clazz: KClass<T>,
    state: (() -> Bundle)? = null,
    parameters: (() -> ParametersHolder)? = null,
): T {
    // The owner lambda is invoked once, so the store and the registry owner both come from the
    // same resolver.
    val viewModelResolver = owner()

    val viewModelParameter = ViewModelParameter(
        clazz,
        qualifier,
        state,
        parameters,
        viewModelResolver.viewModelStore(),
        viewModelResolver.registryOwner()
    )

    return provideViewModel(viewModelParameter)
}

fun <T: ViewModel> Scope.provideViewModel(viewModelParameters: ViewModelParameter<T>): T {
    val provider = ViewModelProvider(
        viewModelParameters.f(),
        ViewModelResolver.createFactory(
            this,
            viewModelParameters,
        )
    )

    return ViewModelResolver.getViewModel(
        provider,
        viewModelParameters,
    )
}
