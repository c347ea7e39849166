package utils

/**
 * Small number helpers: rounding half up to the nearest whole number.
 */
object MathUtils {
    @JvmStatic
    fun roundToInt(value: Float): Int = Math.round(value)
}
