package com.weldaza.fma.util

import android.graphics.Bitmap

/**
 * The one bitmap a captured composable draws into, with the size it was made for; kept across
 * recompositions and recycled when the composable leaves.
 */
class CaptureHolder {
    var bitmap: Bitmap? = null
    var width: Int = 0
    var height: Int = 0
}
