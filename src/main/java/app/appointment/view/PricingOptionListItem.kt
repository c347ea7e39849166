package app.appointment.view

/** An entry of the pricing option list of an appointment: each pricing option is one. */
sealed class PricingOptionListItem
