/*
 * Builds the Compose Material palette from the host Android theme, and AppColors, TextStyles and
 * the top bars read their brand colours from it. Each colour is resolved through a theme attribute
 * of the context, with a fallback when that attribute is absent.
 */
package theme

import android.content.Context
import android.util.TypedValue
import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext

/**
 * The app's Compose theme: Material colours whose primary and secondary are the brand colours of the
 * host's Android theme (colorPrimary, colorAccent), so Compose screens match the View screens around them.
 */
@Composable
fun AppTheme(content: @Composable () -> Unit) {
    val context = LocalContext.current
    // Keyed on the context, so the attributes are resolved once per context and not on every
    // recomposition.
    val colors = remember(context) { brandColors(context) }
    MaterialTheme(colors = colors, content = content)
}

internal fun brandColors(context: Context): Colors {
    val defaults = lightColors()
    val primary = context.themeColor(androidx.appcompat.R.attr.colorPrimary) ?: defaults.primary
    // Without colorAccent, secondary copies primary rather than Material's default secondary.
    val secondary = context.themeColor(androidx.appcompat.R.attr.colorAccent) ?: primary
    return lightColors(
        primary = primary,
        primaryVariant = context.themeColor(androidx.appcompat.R.attr.colorPrimaryDark) ?: primary,
        secondary = secondary,
        secondaryVariant = secondary,
        onPrimary = contentColorOn(primary),
        onSecondary = contentColorOn(secondary),
    )
}

/** Black or white, whichever reads better on [background]. */
internal fun contentColorOn(background: Color): Color =
    if (background.luminance() > 0.5f) Color.Black else Color.White

/**
 * Returns null when the attribute is missing or unreadable, or when its colour is ARGB zero, and
 * each caller then uses its fallback.
 */
private fun Context.themeColor(attr: Int): Color? {
    val value = TypedValue()
    if (!theme.resolveAttribute(attr, value, true)) return null
    return when {
        value.type in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT -> Color(value.data)
        // A reference to a colour resource is looked up here, and a failed lookup becomes null
        // instead of an exception.
        value.resourceId != 0 -> runCatching { Color(getColor(value.resourceId)) }.getOrNull()
        else -> null
    }?.takeIf { it.toArgb() != 0 }
}
