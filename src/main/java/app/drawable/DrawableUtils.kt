/*
 * Tints drawables with a theme color and draws drawables into ARGB_8888 bitmaps wrapped as map
 * BitmapDescriptors.
 */
package app.drawable

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.annotation.AttrRes
import app.ui.util.getThemeColor
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

fun Array<Drawable>.tintAll(context: Context, @AttrRes colorAttribute: Int) {
    // Resolves the theme color again for each drawable, so all of them get the same tint.
    this.forEach { it?.setTint(context.getThemeColor(colorAttribute)) }
}

/**
 * Needs a positive intrinsic width and height, because createBitmap rejects zero or negative
 * dimensions.
 */
fun Drawable.toBitmap(): BitmapDescriptor = toBitmapOfSize(intrinsicWidth, intrinsicHeight)

fun Drawable.toBitmapOfSize(width: Int, height: Int): BitmapDescriptor {
    val canvas = Canvas()
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    canvas.setBitmap(bitmap)
    setBounds(0, 0, width, height)
    draw(canvas)
    return BitmapDescriptorFactory.fromBitmap(bitmap)
}
