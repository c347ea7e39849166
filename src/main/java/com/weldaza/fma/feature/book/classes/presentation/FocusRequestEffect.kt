/*
 * Requests focus once when the composable first enters composition; the Unit key stops
 * recompositions from requesting it again.
 */
package com.weldaza.fma.feature.book.classes.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.focus.FocusRequester

@Composable
internal fun FocusRequestEffect(focusRequester: FocusRequester) {
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }
}
