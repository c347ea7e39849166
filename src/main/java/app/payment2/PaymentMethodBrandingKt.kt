/*
 * Maps a payment method type to the branding resources shown for it.
 */
package app.payment2

import com.cyvotor.cyvalin.model.PaymentMethodType
import cyvalin.composeapp.generated.resources.DrawableResources
import cyvalin.composeapp.generated.resources.StringResources
import cyvalin.composeapp.generated.resources.Res

/**
 * With no else branch, this when expression must cover every PaymentMethodType value, so adding a
 * type needs a new branch here.
 */
fun branding(type: PaymentMethodType): PaymentMethodBranding = when (type) {
    PaymentMethodType.QRIS -> PaymentMethodBranding(
        logo = DrawableResources.getQrisLogo(Res.drawable),
        title = StringResources.getQrCompletePaymentTitle(Res.string),
        instruction = StringResources.getQrInstructionText(Res.string),
    )

    // Only the logo differs from QRIS; the title and instruction reuse the same QR strings.
    PaymentMethodType.PROMPT_PAY -> PaymentMethodBranding(
        logo = DrawableResources.getPromptPayLogo(Res.drawable),
        title = StringResources.getQrCompletePaymentTitle(Res.string),
        instruction = StringResources.getQrInstructionText(Res.string),
    )
}
