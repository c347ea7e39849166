/*
 * Reset is the only request, a singleton carrying no data.
 */
package app.cart.state

sealed class RemoveAllItemsRequest {
    object Reset : RemoveAllItemsRequest()
}
