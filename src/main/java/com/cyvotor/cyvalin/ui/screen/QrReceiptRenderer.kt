/*
 * Renders a payment receipt image: a logo at the top, a shadowed rounded card holding the QR code,
 * then a centered label and amount, on a 1080-pixel-wide bitmap that is encoded to bytes. Both
 * text blocks are measured first so the full height is known before the bitmap is allocated.
 * Drawing then reuses the same spacing constants, so the height sum and the draw offsets must
 * change together.
 */
package com.cyvotor.cyvalin.ui.screen

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.drawText
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.sp
import io.github.alexzhirkevich.qrose.toByteArray
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import qrpayment.AppTypography
import qrpayment.ThemeColors

object QrReceiptRenderer {
    suspend fun render(
        qrPainter: Painter,
        logoPainter: Painter,
        paymentAmount: String,
        amountLabel: String,
        textMeasurer: TextMeasurer,
        colors: ThemeColors,
        typography: AppTypography,
    ): ByteArray {
        // Measuring, drawing and encoding are CPU work, so they run on the default dispatcher
        // while the caller suspends.
        return withContext(Dispatchers.Default) {
            // Render at 3x density.
            val density = Density(density = 3f, fontScale = 1f)
            val canvasWidth = 1080
            // This value is the logo's drawn height, not the QR code's. The QR code is drawn at
            // qrInnerCardSize.
            val qrSize = QrImageHeight.value * 3f
            // The logo width keeps the painter's aspect ratio at that height. It falls back to 294
            // when the intrinsic size is unknown.
            val logoSize = logoPainter.widthForHeight(qrSize)

            val innerCardPadding = 60f
            val qrInnerCardSize = 624f
            // 624 + 60 * 2 = 744 pixels, which leaves a 168-pixel margin on each side of the 1080
            // canvas.
            val cardSize = qrInnerCardSize + innerCardPadding * 2

            val labelStyle = TextStyle(
                color = colors.secondaryText,
                fontSize = typography.labelFontSize.sp,
                fontWeight = FontWeight.Medium
            )
            val amountStyle = TextStyle(
                color = colors.tertiaryText,
                fontSize = typography.amountFontSize.sp,
                fontWeight = FontWeight.SemiBold
            )

            // Text is measured with the same 3x density used for drawing, so the measured pixel
            // sizes match what drawText paints.
            val labelLayout = textMeasurer.measure(amountLabel, style = labelStyle, density = density)
            val amountLayout =
                textMeasurer.measure(paymentAmount, style = amountStyle, density = density)

            val logoSpacing = 72f
            val cardSpacing = 72f
            val amountSectionSpacing = 12f

            // The terms follow the drawing order below. With zero-height text, the height is 1140
            // + qrSize, and toInt drops any fraction.
            val totalHeight = (
                    60f * 2f + // top padding
                            qrSize +
                            logoSpacing +
                            cardSize +
                            cardSpacing +
                            labelLayout.size.height +
                            amountSectionSpacing +
                            amountLayout.size.height +
                            60f * 2f
                    ).toInt()

            val imageBitmap = ImageBitmap(canvasWidth, totalHeight)
            val canvas = Canvas(imageBitmap)
            val drawScope = CanvasDrawScope()

            // The draw size equals the bitmap size, so size.width below is 1080 and horizontal
            // centering is relative to the bitmap.
            drawScope.draw(
                density,
                LayoutDirection.Ltr,
                canvas,
                Size(canvasWidth.toFloat(), totalHeight.toFloat())
            ) {
                // The background is painted first so every later layer sits on the screen
                // background color.
                drawRect(color = colors.screenBackground, size = size)

                val logoX = (size.width - logoSize) / 2f
                // A top offset of 120 matches the doubled top padding term in totalHeight.
                translate(logoX, 60f * 2) {
                    with(logoPainter) {
                        draw(Size(logoSize, qrSize))
                    }
                }

                val cardTop = 60f * 2 + qrSize + logoSpacing
                val cardLeft = (size.width - cardSize) / 2f

                // The shadow is drawn before the card and offset 6 right and 9 down, so only its
                // lower-right edge shows past the card.
                drawRoundRect(
                    color = shadowColor,
                    topLeft = Offset(cardLeft + 6f, cardTop + 9f),
                    size = Size(cardSize, cardSize),
                    cornerRadius = CornerRadius(22.5f)
                )

                drawRoundRect(
                    color = colors.qrCardBackground,
                    topLeft = Offset(cardLeft, cardTop),
                    size = Size(cardSize, cardSize),
                    cornerRadius = CornerRadius(22.5f)
                )

                // The QR code is inset by the card padding on each side, so it fills the 624-pixel
                // square inside the 744-pixel card.
                val qrLeft = cardLeft + innerCardPadding
                val qrTop = cardTop + innerCardPadding
                translate(qrLeft, qrTop) {
                    with(qrPainter) {
                        draw(Size(qrInnerCardSize, qrInnerCardSize))
                    }
                }
                // The text starts at the same offset that the height sum reserves after the card
                // and its spacing.
                val textTop = cardTop + cardSize + cardSpacing
                drawText(
                    textLayoutResult = labelLayout,
                    topLeft = Offset(
                        x = (size.width - labelLayout.size.width) / 2f,
                        y = textTop
                    )
                )

                // Draw amount
                val amountTop = textTop + labelLayout.size.height + amountSectionSpacing
                drawText(
                    textLayoutResult = amountLayout,
                    topLeft = Offset(
                        x = (size.width - amountLayout.size.width) / 2f,
                        y = amountTop
                    )
                )
            }

            // The bitmap is encoded at its full dimensions, and the bytes become the result of
            // withContext and of render.
            BitmapPainter(imageBitmap).toByteArray(canvasWidth, totalHeight)
        }
    }
}
