package app.systemui

import android.view.View
import android.view.Window
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * An implementation of [SystemUiController] which delegates to a [Window].
 */
class WindowSystemUiController(
    private val view: View,
    private val window: Window?
) : SystemUiController {
    /**
     * Null without a window, so both dark-icon setters then do nothing.
     */
    private val insetsController: WindowInsetsControllerCompat? = if (window != null) {
        WindowCompat.getInsetsController(window, view)
    } else {
        null
    }

    override fun setStatusBarColor(
        color: Color,
        darkIcons: Boolean,
        transformColorForLightContent: (Color) -> Color
    ) {
        // Icons are applied first, even without a window, so the check below reads what the
        // controller actually kept.
        setStatusBarDarkIcons(darkIcons)
        if (window == null) return

        // toArgb packs the Compose color into the int the Window property takes.
        window.statusBarColor = when {
            // If we're set to use dark icons, but our insets controller is not respecting that,
            // we will transform the color
            darkIcons && insetsController?.isAppearanceLightStatusBars != true ->
                transformColorForLightContent(color)

            else -> color
        }.toArgb()
    }

    override fun setNavigationBarColor(
        color: Color,
        darkIcons: Boolean,
        navigationBarContrastEnforced: Boolean,
        transformColorForLightContent: (Color) -> Color
    ) {
        // Same order as the status bar: apply icons, then read them back when picking the color.
        setNavigationBarDarkIcons(darkIcons)
        setNavigationBarContrastEnforced(navigationBarContrastEnforced)
        if (window == null) return

        window.navigationBarColor = when {
            // If we're set to use dark icons, but our insets controller is not respecting that,
            // we will transform the color
            darkIcons && insetsController?.isAppearanceLightNavigationBars != true ->
                transformColorForLightContent(color)

            else -> color
        }.toArgb()
    }

    /**
     * Does nothing without a window.
     */
    fun setNavigationBarContrastEnforced(value: Boolean) {
        if (window == null) return

        window.isNavigationBarContrastEnforced = value
    }

    /**
     * If the controller does not support this, the getter may still report false. The color
     * setters rely on that to transform the color.
     */
    fun setStatusBarDarkIcons(value: Boolean) {
        if (insetsController == null) return

        insetsController.isAppearanceLightStatusBars = value
    }

    fun setNavigationBarDarkIcons(value: Boolean) {
        if (insetsController == null) return

        insetsController.isAppearanceLightNavigationBars = value
    }
}
