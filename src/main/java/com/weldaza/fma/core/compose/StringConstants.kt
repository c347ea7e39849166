package com.weldaza.fma.core.compose

/**
 * Fixed button labels of the text field dialog.
 */
object StringConstants {
    const val CANCEL = "Cancel"
    const val DONE = "Done"
}
