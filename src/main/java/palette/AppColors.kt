package palette

import androidx.compose.ui.graphics.Color

/**
 * Fixed colours for places that are built outside composition (style defaults): the app's error
 * red (@color/bma_error) and its light tint for backgrounds; the list rows' default icon and text
 * colours (Material's onSurface black at high, medium and disabled emphasis).
 */
object AppColors {
    private val Error = Color(0xFFC62828)
    private val ErrorBackground = Color(0xFFFBE9E7)
    private val EnabledText = Color(0xDE000000)
    private val MediumText = Color(0x99000000)
    private val DisabledText = Color(0x61000000)

    fun error(): Color = Error
    fun errorBackground(): Color = ErrorBackground
    fun defaultIconColor(): Color = MediumText
    fun enabledTextColor(): Color = EnabledText
    fun disabledTextColor(): Color = DisabledText
}
