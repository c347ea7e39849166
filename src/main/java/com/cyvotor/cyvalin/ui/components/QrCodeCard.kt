/*
 * Shows a QR code image in an elevated card whose corner radius and background come from the QR
 * payment theme, while the padding, image size and elevation are fixed constants here.
 */
package com.cyvotor.cyvalin.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp

import com.cyvotor.cyvalin.ui.theme.QrPaymentThemeAccess

private val CardPadding = 20.dp
/**
 * The image is padded before it is sized, so the card's content measures 248 dp per side: 208 for
 * the code plus 20 on each side.
 */
private val QrSize = 208.dp
private val CardElevation = 4.dp

@Composable
fun QrCodeCard(
    painter: Painter,
    modifier: Modifier = Modifier,
) {
    val shapes = QrPaymentThemeAccess.shapes
    val colors = QrPaymentThemeAccess.colors

    Card(
        modifier = modifier,
        shape = RoundedCornerShape(shapes.qrCardCornerRadius),
        colors = CardDefaults.cardColors(containerColor = colors.qrCardBackground),
        elevation = CardDefaults.cardElevation(defaultElevation = CardElevation),
    ) {
        Image(
            painter = painter,
            contentDescription = "QR code",
            modifier = Modifier
                .padding(CardPadding)
                .size(QrSize),
        )
    }
}
