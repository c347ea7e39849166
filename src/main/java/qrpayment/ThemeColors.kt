/*
 * Holds the Compose colors used by the QR payment screens, each with a default, so a caller can
 * override only the fields it needs through named arguments or copy.
 */
package qrpayment

import androidx.compose.ui.graphics.Color

data class ThemeColors(
    val primary: Color = Color(0xFF192321),
    val primaryText: Color = Color(0xFFFFFFFF),
    val secondary: Color = Color(0xFFD7EF60),
    val secondaryText: Color = Color(0xFF222428),
    val tertiary: Color = Color.White,
    val tertiaryText: Color = Color(0xFF111111),
    val errorText: Color = Color(0xFF9E1818),
    val tertiaryButtonBorder: Color = Color(0xFFCCCCCC),
    val qrCardBackground: Color = Color.White,
    val screenBackground: Color = Color.White,
    val dividerColor: Color = Color(0xFFEDEDED),
    val toastSuccessBackground: Color = Color(0xFFE3F2FD),
    val toastSuccessIcon: Color = Color(0xFF00469F),
    val toastBorder: Color = Color(0xFF0D87E3),
    val sheetScrim: Color = Color.Black.copy(alpha = 0.38f),
    val progressIndicator: Color = Color.Black,
) {
    companion object Defaults {
        /**
         * Returns an instance with every color at its default, the same as calling the constructor
         * with no arguments.
         */
        fun createEmpty() = ThemeColors()
    }
}
