/*
 * Supplies a GetStandardId from dependency injection when called, so the lookup waits until invoke
 * runs.
 */
package com.weldaza.fma.feature.checkout

import com.weldaza.fma.core.domain.interactor.GetStandardId
import injection.InjectionComponent
import injection.ScopedInjectionComponent
import qualifier.Qualifier

class ServiceLookup3(
    private val thisInject: InjectionComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> Any?)?,
) : (() -> GetStandardId?) {
    override operator fun invoke(): GetStandardId? {
        // Using the component's own scope when it has one means a GetStandardId bound only in that
        // scope is found; unscoped components look in the root scope.
        val scope =
            if (thisInject is ScopedInjectionComponent) thisInject.scope else thisInject.getContainer().getScopeRegistry()
                .getRootScope()
        return scope.get<GetStandardId>(
            clazz = GetStandardId::class,
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
