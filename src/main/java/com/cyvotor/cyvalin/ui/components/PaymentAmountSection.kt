/*
 * Displays an already formatted payment amount under its caption in a centred column, with colours
 * and sizes from QrPaymentThemeAccess; the amount is not parsed or formatted here.
 */
package com.cyvotor.cyvalin.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyvotor.cyvalin.ui.theme.QrPaymentThemeAccess

/**
 * The caption uses the secondary colour and the amount the tertiary colour in semibold, 4 dp
 * apart. Line heights are fixed at 16 and 25 sp and do not follow the theme's font sizes, so
 * changing those sizes means checking these values too.
 */
@Composable
fun PaymentAmountSection(paymentAmount: String, label: String, modifier: Modifier = Modifier) {
    val colors = QrPaymentThemeAccess.colors
    val typography = QrPaymentThemeAccess.typography

    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        Text(text = label, style = TextStyle(color = colors.secondaryText, fontSize = typography.amountLabelSize.sp, fontWeight = FontWeight.Medium, lineHeight = 16.sp))
        Spacer(modifier = Modifier.height(4.dp))
        Text(text = paymentAmount, style = TextStyle(color = colors.tertiaryText, fontSize = typography.amountSize.sp, fontWeight = FontWeight.SemiBold, lineHeight = 25.sp))
    }
}
