/*
 * Replaces the shared first-name state with each new field value, unfiltered.
 */
package com.weldaza.fma.feature.book.classes.presentation

import androidx.compose.runtime.MutableState

internal class FirstNameChangeListener(
    private val firstName: MutableState<String>,
) {

    fun onValueChange(newValue: String) {
        firstName.value = newValue
    }
}
