package com.weldaza.fma.core.compose.utils

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight

import theme.AppColors

/**
 * Converts a string with HTML-style `<b>` tags to an AnnotatedString where
 * text enclosed in `<b>` tags is bolded and colored.
 */
@Composable
fun String.toBoldedAnnotatedString(): AnnotatedString {
    // Text before the opening tag and after the closing tag
    val beforeBold = this.substringBefore("<b>")
    val afterBold = this.substringAfter("</b>")

    // Locate the bold tags
    val boldStartIndex = this.indexOf("<b>")
    val boldEndIndex = this.indexOf("</b>")

    // Only the first <b>…</b> pair is styled; any later tags stay in the text as literal
    // characters.
    return if (boldStartIndex != -1 && boldEndIndex != -1) {
        // Example: "Pay <b>$5</b> now" gives "Pay ", a bold colored "$5", then " now".
        val boldText = this.substring(boldStartIndex + "<b>".length, boldEndIndex)

        AnnotatedString.Builder().apply {
            append(beforeBold)

            // Apply bold style to the extracted text and set the color
            pushStyle((SpanStyle(fontWeight = FontWeight.Bold)))
            pushStyle(SpanStyle(color = AppColors.primaryTextColor()))
            append(boldText)
            pop() // Pop the color style
            pop() // Pop the bold style

            append(afterBold)
        }.toAnnotatedString()
    } else {
        AnnotatedString(this) // No bold tags found, return the full string without styling
    }
}
