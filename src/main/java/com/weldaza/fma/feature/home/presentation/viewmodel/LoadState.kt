/*
 * Load status with two cases: an idle object and an error holding the exception.
 */
package com.weldaza.fma.feature.home.presentation.viewmodel

sealed class LoadState {
    object Idle : LoadState()

    data class Error(val error: Throwable) : LoadState()
}
