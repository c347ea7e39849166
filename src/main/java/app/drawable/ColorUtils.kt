/*
 * Lightens colors by adding the percentage to the HSV value of a copy, capped at 1, so 0.5 plus
 * 0.2 gives 0.7.
 */
package app.drawable

import android.graphics.Color

fun Int.lightenColor(percentage: Float): Int {
    val hsv = FloatArray(3)
    Color.colorToHSV(this, hsv)
    return Color.HSVToColor(hsv.lightenHsv(percentage))
}

fun FloatArray.lightenHsv(percentage: Float): FloatArray {
    return copyOf().also {
        it[2] = minOf(percentage + it[2], 1f)
    }
}
