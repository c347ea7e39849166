package qrpayment

/**
 * Dialog typography configuration for text styling in dialogs.
 */
data class DialogTypography(
    var titleSize: Float = 20f,
    var bodySize: Float = 16f,
    val cornerRadius: Float = 20f,
    val titleLetterSpacing: Float = 0f,
    val bodyLetterSpacing: Float = 0.25f,
    val titleLineHeight: Float = 26f,
    val bodyLineHeight: Float = 24f
)
