package com.weldaza.fma.core.compose.utils

import android.content.Context

import androidx.core.content.ContextCompat

/**
 * Converts a color resource ID to a hex color string.
 * @param context The Android context
 * @param colorId The color resource ID
 * @return A hex color string in the format "#RRGGBB"
 */
fun colorResourceToHex(context: Context, colorId: Int): String {
    val colorValue = ContextCompat.getColor(context, colorId)
    // Alpha in the top byte is dropped; for example 0x80FF8000 becomes "#ff8000", in lowercase
    // hex.
    val red = (colorValue shr 16) and 0xFF
    val green = (colorValue shr 8) and 0xFF
    val blue = colorValue and 0xFF
    return String.format("#%02x%02x%02x", red, green, blue)
}
