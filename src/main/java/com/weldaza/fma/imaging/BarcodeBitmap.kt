package com.weldaza.fma.imaging

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Draws [content] as a [format] barcode, black bars on white, [width] x [height] pixels (the
 * encoder may widen it to fit the code).
 */
suspend fun createBarcodeBitmap(width: Int, height: Int, content: String, format: BarcodeFormat): Bitmap =
    withContext(Dispatchers.Default) {
        val matrix = MultiFormatWriter().encode(content, format, width, height)
        val pixels = IntArray(matrix.width * matrix.height) { i ->
            if (matrix.get(i % matrix.width, i / matrix.width)) Color.BLACK else Color.WHITE
        }
        Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
    }
