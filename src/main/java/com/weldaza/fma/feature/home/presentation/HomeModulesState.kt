/*
 * Sealed state type whose only case wraps a Throwable cause.
 */
package com.weldaza.fma.feature.home.presentation

sealed class HomeModulesState {
    data class HomeModules(val cause: Throwable) : HomeModulesState()
}
