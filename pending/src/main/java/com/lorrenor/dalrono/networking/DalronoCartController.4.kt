package com.lorrenor.dalrono.networking

import com.lorrenor.dalrono.data.DalronoCart
import com.lorrenor.dalrono.data.apiPostModels.AddCartItemPostRequest
import com.lorrenor.dalrono.data.enums.CartItem
import app.dalrono.response.ApiErrorKind
import app.dalrono.response.Result2

class DalronoCartController(
    private val dalronoClient: DalroNoClient,
    private val itemIds: (DalronoCart) -> List<String>
) {

    suspend fun addClassInstanceToCart(
        cartId: String,
        classInstanceStandardId: String,
        spotNumber: Int?,
        waitlist: Boolean,
        userIdentifier: String?,
        removeOnValidationFail: Boolean
    ): Result2<DalronoCart, out ApiErrorKind> {
        // Read before the POST, so the removal step gets the cart as it was before this item was
        // added.
        val cartSnapshot = dalronoClient.lastCart
        return addCartItemWithUserAssociation(
            userIdentifier,
            listOf(CartItem.CLASS_INSTANCE.value)
        ) {
            // The request body's last argument is the value that addCartItemWithUserAssociation
            // passes into this block for userIdentifier.
            dalronoClient.request<DalronoCart>(
                "${dalronoClient.cartsBaseUrl}/$cartId/items",
                requestType = DalroNoClient.RequestType.POST,
                requestBody = AddCartItemPostRequest.AddClassInstanceRequest(
                    classInstanceStandardId,
                    spotNumber,
                    waitlist,
                    it
                )
            )
        }.removeAttachedEntityIfInvalid(
            cartId,
            removeOnValidationFail,
            cartSnapshot,
            itemIds
        )
    }

}
