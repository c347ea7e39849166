/*
 * Two opt-in flags: whether email defaults on and whether WhatsApp is enabled.
 */
package app.preferences2

data class ConsumerProfileOptInRules(
    val isEmailDefaultEnabled: Boolean,
    val isWhatsAppEnabled: Boolean
)
