/*
 * Holds the indicator's offset, rotation, arrow scale, arrow offset and alpha as snapshot state,
 * so writes trigger recomposition of its readers.
 */
package com.google.accompanist.swiperefresh

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

@Stable
internal class SlingshotState {
    var offset by mutableStateOf(0)

    var rotation by mutableStateOf(0F)

    var arrowScale by mutableStateOf(0F)

    var arrowOffset by mutableStateOf(0F)

    var alpha by mutableStateOf(0F)

}
