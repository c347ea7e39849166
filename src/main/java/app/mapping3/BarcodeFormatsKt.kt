/*
 * Maps a lowercase format name to a ZXing barcode format, falling back to CODE_39 for any
 * unrecognised string.
 */
@file:JvmName("BarcodeFormatsKt")

package app.mapping3

import com.google.zxing.BarcodeFormat

fun String.toBarcodeFormat() = when (this) {

    "code39" -> BarcodeFormat.CODE_39

    "ean8" -> BarcodeFormat.EAN_8

    "ean13" -> BarcodeFormat.EAN_13

    "code128" -> BarcodeFormat.CODE_128

    else -> BarcodeFormat.CODE_39
}
