// Stand-in for QRose (io.github.alexzhirkevich:qrose), whose Android artifacts are not served: the
// two functions the QR payment module calls. The QR code is encoded with the served zxing core.
package io.github.alexzhirkevich.qrose

import android.graphics.Bitmap
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import java.io.ByteArrayOutputStream

/** A painter of the QR code of [data] (black modules on white, one pixel per module plus margin). */
@Composable
fun rememberQrCodePainter(data: String): Painter = remember(data) { BitmapPainter(qrBitmap(data)) }

private fun qrBitmap(data: String): ImageBitmap {
    val matrix = QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, 0, 0, mapOf(EncodeHintType.MARGIN to 2))
    val pixels = IntArray(matrix.width * matrix.height) { i ->
        if (matrix.get(i % matrix.width, i / matrix.width)) 0xFF000000.toInt() else 0xFFFFFFFF.toInt()
    }
    return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888).asImageBitmap()
}

enum class ImageFormat { PNG, JPEG }

/** Draws this painter at [width] x [height] and encodes the picture ([format], PNG by default). */
fun Painter.toByteArray(width: Int, height: Int, format: ImageFormat = ImageFormat.PNG): ByteArray {
    val image = ImageBitmap(width, height)
    CanvasDrawScope().draw(Density(1f), LayoutDirection.Ltr, Canvas(image), Size(width.toFloat(), height.toFloat())) {
        draw(size)
    }
    val out = ByteArrayOutputStream()
    val compressFormat = if (format == ImageFormat.PNG) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
    image.asAndroidBitmap().compress(compressFormat, 100, out)
    return out.toByteArray()
}
