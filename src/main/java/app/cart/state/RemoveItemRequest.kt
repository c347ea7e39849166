/*
 * Sealed request type for removing a cart item by its item id.
 */
package app.cart.state

sealed class RemoveItemRequest {
    data class DalroNoPricingOption(val itemId: String) : RemoveItemRequest()
}
