/*
 * Result of loading passes: the passes with their display settings, or the error.
 */
package com.weldaza.fma.feature.profile.presentation

sealed class PassesState {
    data class Ready(val passes: List<PassAvailability>, val passesViewConfig: PassesViewConfig) : PassesState()
    data class Error(val e: Throwable) : PassesState()
}
