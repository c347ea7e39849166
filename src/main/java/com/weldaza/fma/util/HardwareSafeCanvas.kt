/*
 * Software Canvas over a Bitmap that reports no hardware acceleration and copies HARDWARE-config
 * bitmaps to ARGB_8888 in its four drawBitmap overloads, since a software canvas cannot draw
 * hardware bitmaps.
 */
package com.weldaza.fma.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF

internal class HardwareSafeCanvas(bitmap: Bitmap) : Canvas(bitmap) {

    override fun isHardwareAccelerated(): Boolean = false

    /**
     * A new copy is allocated on every draw call; if copy returns null the original hardware
     * bitmap is drawn as is.
     */
    private fun toSoftwareBitmap(bitmap: Bitmap): Bitmap =
        if (bitmap.config == Bitmap.Config.HARDWARE) {
            bitmap.copy(Bitmap.Config.ARGB_8888, false) ?: bitmap
        } else {
            bitmap
        }

    override fun drawBitmap(bitmap: Bitmap, left: Float, top: Float, paint: Paint?) {
        super.drawBitmap(toSoftwareBitmap(bitmap), left, top, paint)
    }

    override fun drawBitmap(bitmap: Bitmap, src: Rect?, dst: Rect, paint: Paint?) {
        super.drawBitmap(toSoftwareBitmap(bitmap), src, dst, paint)
    }

    override fun drawBitmap(bitmap: Bitmap, src: Rect?, dst: RectF, paint: Paint?) {
        super.drawBitmap(toSoftwareBitmap(bitmap), src, dst, paint)
    }

    override fun drawBitmap(bitmap: Bitmap, matrix: Matrix, paint: Paint?) {
        super.drawBitmap(toSoftwareBitmap(bitmap), matrix, paint)
    }
}
