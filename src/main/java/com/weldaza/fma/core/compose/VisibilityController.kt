/*
 * Holds an observable visibility flag that starts false; show and hide write it, and readers get
 * only the read-only State, so recomposition follows each change.
 */
package com.weldaza.fma.core.compose

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

open class VisibilityController {
    private val mutableVisible: MutableState<Boolean> = mutableStateOf(value = false)
    private val visibleState: State<Boolean> = mutableVisible

    val visible: State<Boolean>
        get() = visibleState

    fun show() { mutableVisible.value = true }
    fun hide() { mutableVisible.value = false }
}
