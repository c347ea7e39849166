package qrpayment

/**
 * Text sizes of the QR payment screens, in sp (letter spacing and line height too): the amount and
 * expiry rows, the buttons and links, the checking overlay, the toast, the saved receipt and the
 * dialogs ([dialog]).
 */
data class AppTypography(
    val fontSize: Float = 16f,
    val letterSpacing: Float = 0.5f,
    val lineHeight: Float = 24f,
    val titleSize: Float = 20f,
    val bodySize: Float = 14f,
    val titleFontSize: Float = 20f,
    val bodyFontSize: Float = 16f,
    val amountLabelSize: Float = 12f,
    val amountSize: Float = 20f,
    val expiryLabelSize: Float = 12f,
    val expiryTimeSize: Float = 14f,
    val labelFontSize: Float = 14f,
    val amountFontSize: Float = 24f,
    val toastFontSize: Float = 14f,
    val dialog: DialogTypography = DialogTypography(),
) {
    fun messageFontSize(): Float = toastFontSize
}
