/*
 * Describes a pricing option as loading, unavailable, error, empty, or available with a
 * preformatted price string and an available count.
 */
package app.appointment.view

sealed class PricingOptionState {
    data class Available(val price: String, val numAvailable: Int) : PricingOptionState()
    object PricingOptionStateLoading : PricingOptionState()
    object PricingOptionStateUnavailable : PricingOptionState()
    object PricingOptionStateError : PricingOptionState()
    object PricingOptionStateEmpty : PricingOptionState()
}
