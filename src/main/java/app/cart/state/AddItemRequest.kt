/*
 * Sealed requests for adding a cart item. The Connect variants carry an integer site id. The
 * DalroNo variants carry string ids or a DalroNo appointment payload. A when over all five must
 * handle each one.
 */
package app.cart.state

import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem

sealed class AddItemRequest {
    data class ConnectAddItemRequest(
        val siteId: Int,
        val userId: String?,
        val catalogItem: CatalogItem
    ) : AddItemRequest()

    /**
     * quantity is nullable here but required in DalroNoPricingOptionRequest.
     */
    data class ConnectAddItemByProductId(
        val siteId: Int,
        val userId: String?,
        val productId: Int,
        val quantity: Int?
    ) : AddItemRequest()

    data class DalroNoContractRequest(
        val contractStandardId: String,
        val userId: String?
    ) : AddItemRequest()

    data class DalroNoPricingOptionRequest(
        val pricingOptionId: String,
        val quantity: Int,
        val cartItemStandardId: String?,
        val userId: String?
    ) : AddItemRequest()

    /**
     * This is a plain class rather than a data class, so two requests with equal data are not
     * equal.
     */
    class DalroNoDataRequest(val data: DalroNoAppointment) : AddItemRequest()
}
