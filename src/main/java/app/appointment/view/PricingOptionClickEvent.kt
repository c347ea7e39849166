/*
 * Carries a clicked option's id with separate kind flags, so several may be true together.
 */
package app.appointment.view

data class PricingOptionClickEvent(
    val id: String,
    val isPass: Boolean,
    val isPricingOption: Boolean,
    val isSingleSession: Boolean,
    val isContract: Boolean
)
