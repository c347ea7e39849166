package app.payment2

import org.jetbrains.compose.resources.DrawableResource as e
import org.jetbrains.compose.resources.StringResource as i0_2

/**
 * Resources shown for one payment method: a logo and two strings.
 */
data class PaymentMethodBranding(
    val logo: e,
    val title: i0_2,
    val instruction: i0_2,
)
