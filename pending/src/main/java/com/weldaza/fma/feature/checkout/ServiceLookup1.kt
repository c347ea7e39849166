/*
 * Resolves a DataService from the injection container each time it is invoked, and returns
 * whatever the scope lookup yields for the given qualifier and parameters.
 */
package com.weldaza.fma.feature.checkout

import com.galrelor.data.services.DataService
import injection.InjectionComponent
import injection.ScopedInjectionComponent
import qualifier.Qualifier

class ServiceLookup1(
    private val thisInject: InjectionComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> Any?)?,
) : (() -> DataService?) {
    override operator fun invoke(): DataService? {
        // Scoped components resolve from their own scope; all other components fall back to the
        // registry's root scope.
        val scope =
            if (thisInject is ScopedInjectionComponent) thisInject.scope else thisInject.getContainer().getScopeRegistry()
                .getRootScope()
        return scope.get<DataService>(
            clazz = DataService::class,
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
