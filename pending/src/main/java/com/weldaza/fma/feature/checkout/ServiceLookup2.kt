/*
 * Resolves an ApiClient from dependency injection each time it is invoked; the function itself
 * keeps no result between calls.
 */
package com.weldaza.fma.feature.checkout

import app.api.ApiClient
import injection.InjectionComponent
import injection.ScopedInjectionComponent
import qualifier.Qualifier

class ServiceLookup2(
    private val thisInject: InjectionComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> Any?)?,
) : (() -> ApiClient?) {
    override operator fun invoke(): ApiClient? {
        // A ScopedInjectionComponent uses its own scope, so bindings in that scope are found; any
        // other component uses the root scope.
        val scope =
            if (thisInject is ScopedInjectionComponent) thisInject.scope else thisInject.getContainer()
                .getScopeRegistry().getRootScope()
        return scope.get<ApiClient>(
            clazz = ApiClient::class,
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
