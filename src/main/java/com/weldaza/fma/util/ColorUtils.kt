package com.weldaza.fma.util

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import kotlin.math.roundToInt

/**
 * Colour helpers: text colour that reads on a background, alpha changes and theme colours.
 */
object ColorUtils {

    /** Black on light colours, white on dark ones (by relative luminance). */
    @JvmStatic
    @ColorInt
    fun getContrastingColor(@ColorInt background: Int): Int =
        if (androidx.core.graphics.ColorUtils.calculateLuminance(background) > 0.5) Color.BLACK else Color.WHITE

    /** The same as [getContrastingColor]. */
    @JvmStatic
    @ColorInt
    fun getContrastColor(@ColorInt background: Int): Int = getContrastingColor(background)

    /** [color] with its alpha set to [factor] (0..1) of full opacity. */
    @JvmStatic
    @ColorInt
    fun adjustAlpha(@ColorInt color: Int, factor: Float): Int =
        Color.argb((Color.alpha(color) * factor).roundToInt(), Color.red(color), Color.green(color), Color.blue(color))

    /** The colour the context's theme gives [attr]. */
    @JvmStatic
    @ColorInt
    fun getColor(context: Context, @AttrRes attr: Int): Int {
        val value = TypedValue()
        context.theme.resolveAttribute(attr, value, true)
        return if (value.resourceId != 0) context.getColor(value.resourceId) else value.data
    }
}
