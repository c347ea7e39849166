/*
 * Groups the logo, title and instruction resources displayed for one payment method.
 */
package app.payment2

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource

data class PaymentMethodBranding(
    val logo: DrawableResource,
    val title: StringResource,
    val instruction: StringResource,
)
