/*
 * Replaces the shared last-name state with each new field value, unfiltered.
 */
package com.weldaza.fma.feature.book.classes.presentation

import androidx.compose.runtime.MutableState

internal class LastNameChangeListener(
    private val lastName: MutableState<String>,
) {

    fun onValueChange(newValue: String) {
        lastName.value = newValue
    }
}
