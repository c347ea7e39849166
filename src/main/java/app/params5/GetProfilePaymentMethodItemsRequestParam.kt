/*
 * Holds a single force-refresh flag for payment method items, off by default.
 */
package app.params5

data class GetProfilePaymentMethodItemsRequestParam(
    val forceRefresh: Boolean = false
)
