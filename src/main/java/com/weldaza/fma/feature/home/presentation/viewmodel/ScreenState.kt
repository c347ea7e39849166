/*
 * Screen states are loading, empty, or an error carrying its Throwable.
 */
package com.weldaza.fma.feature.home.presentation.viewmodel

sealed class ScreenState {
    object Loading : ScreenState()
    data class Error(val error: Throwable) : ScreenState()
    object Empty : ScreenState()
}
