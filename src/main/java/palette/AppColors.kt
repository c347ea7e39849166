package palette

import androidx.compose.ui.graphics.Color

/**
 * Fixed colours for places that are built outside composition (style defaults): the app's error
 * red (@color/bma_error) and its light tint for backgrounds.
 */
object AppColors {
    private val Error = Color(0xFFC62828)
    private val ErrorBackground = Color(0xFFFBE9E7)

    fun error(): Color = Error
    fun errorBackground(): Color = ErrorBackground
}
