package app.systemui

import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import annotations.CheckoutEvent
import com.google.accompanist.systemuicontroller.b

/**
 * By default darkIcons follows luminance: white (1.0) gets dark icons and black (0.0) gets light
 * ones. A color at exactly 0.5 counts as dark. The navigation bar also lets the system enforce
 * contrast unless told otherwise. Implementations pass transformColorForLightContent the requested
 * color when dark icons were asked for but not honored.
 */
@CheckoutEvent
@Stable
interface SystemUiController {

    /**
     * Set the status bar color.
     *
     * When [darkIcons] is true, the status bar icons become *dark*, so that they
     * can be seen on light backgrounds.
     *
     * @param color The color to set.
     * @param darkIcons Whether dark content should be applied to the status bar.
     * @param transformColorForLightContent A lambda which will be invoked to transform [color] if
     * dark icons were requested but are not available.
     */
    fun setStatusBarColor(
        color: Color,
        darkIcons: Boolean = color.luminance() > 0.5f,
        transformColorForLightContent: (Color) -> Color = b()
    )

    /**
     * Set the navigation bar color.
     * When [darkIcons] is true, the navigation bar icons become *dark*, so that they
     * can be seen on light backgrounds.
     *
     * @param color The color to set.
     * @param darkIcons Whether dark content should be applied to the navigation bar.
     * @param navigationBarContrastEnforced Whether a contrast can be enforced automatically by the
     * system to ensure system navigation icons are visible against the background color.
     * @param transformColorForLightContent A lambda which will be invoked to transform [color] if
     * dark icons were requested but are not available.
     */
    fun setNavigationBarColor(
        color: Color,
        darkIcons: Boolean = color.luminance() > 0.5f,
        navigationBarContrastEnforced: Boolean = true,
        transformColorForLightContent: (Color) -> Color = b()
    )
}
