/*
 * Wraps several AddItemRequest entries so that multiple pricing options travel together.
 */
package app.cart.state

sealed class PricingOptionsRequest {
    data class DalroNoMultiplePricingOptions(val pricingOptionList: List<AddItemRequest>) :
        PricingOptionsRequest()
}
