/*
 * Resolves a cart guest for a user identifier and sends item-assign requests for that guest
 * through the injected client. A guest matches when its identity or name equals the identifier,
 * and the first match wins. When no guest matches, createAndModifyGuest adds a guest, labels it as
 * a guest or dependent, and the lookup is repeated on the cart that comes back. Each public method
 * then makes one link call per item and returns only the last call's result. No state is kept
 * between calls apart from the client.
 */
package com.lorrenor.dalrono.networking

import app.dalrono.response.ApiErrorKind
import app.dalrono.response.Result2 as Result
import com.lorrenor.dalrono.data.DalronoCart
import com.lorrenor.dalrono.data.apiPostModels.AssignItemActionType
import com.lorrenor.dalrono.data.apiPostModels.GuestModifyPutRequest
import com.lorrenor.dalrono.data.apiPostModels.ModifyToDependentRequest
import com.lorrenor.dalrono.data.apiPostModels.ModifyToGuestRequest
import com.lorrenor.dalrono.data.enums.CartItem
import com.lorrenor.dalrono.data.enums.GuestType

class DependentsApiController(private val dalronoClient: DalroNoClient) {
    private suspend fun createAndModifyGuest(
        userIdentifier: String,
        guestType: GuestType,
        lastCart: DalronoCart
    ): Result<DalronoCart, ApiErrorKind> {
        // A null cart id is sent as an empty string.
        val result = dalronoClient.addGuestToCart(lastCart.id ?: "")
        return when (result) {
            is Result.Success -> {
                // The newly added guest has neither an identity nor a name yet
                val guestId = result.data.guests.firstOrNull {
                    it.identity == null && it.name == null
                }?.id ?: ""

                // Empty when no guest is blank, or when the matching guest's id is null.
                if (guestId.isEmpty()) {
                    Result.Error(ApiErrorKind.UnableToFindOrCreateGuest)
                } else {
                    // Only GuestType.GUEST builds a ModifyToGuestRequest; every other type builds
                    // a dependent request.
                    val guestModifyPutRequest = if (guestType == GuestType.GUEST) ModifyToGuestRequest(userIdentifier) else ModifyToDependentRequest(userIdentifier)
                    // The cart id comes from the cart returned by the add call, not from lastCart.
                    dalronoClient.modifyGuest(result.data.id ?: "", guestId, guestModifyPutRequest)
                }
            }

            else -> result
        }
    }

    suspend fun attachCartItemsToUser(
        switchUserRequest: AttachItemsToUserRequest,
        lastCart: DalronoCart
    ): Result<DalronoCart, ApiErrorKind> {
        // Stays as an Unknown error when the guest already exists and cartItemIds is an empty
        // list, because forEach then runs zero times.
        var result: Result<DalronoCart, ApiErrorKind> = Result.Error(ApiErrorKind.Unknown)
        var assigneeGuestId: String? = lastCart.guests.firstOrNull { it.identity == switchUserRequest.userIdentifier || it.name == switchUserRequest.userIdentifier
        }?.id


        if (assigneeGuestId == null) {
            result = createAndModifyGuest(
                switchUserRequest.userIdentifier,
                switchUserRequest.guestType,
                lastCart
            )
            if(result is Result.Success) {
                // The lookup runs on the cart returned by the modify call, so the new guest is
                // found only if that cart carries the identifier.
                assigneeGuestId = result.data.guests.firstOrNull { it.identity == switchUserRequest.userIdentifier || it.name == switchUserRequest.userIdentifier
                }?.id
            }
            else return result
        }

        if (assigneeGuestId == null)  {
            return Result.Error(ApiErrorKind.UnableToFindOrCreateGuest)
        }
        // A null cartItemIds list returns UnableToFindOrCreateGuest. Each request overwrites
        // result, and the loop never stops on an error.
        switchUserRequest.cartItemIds?.forEach { cartItemId ->
            if (switchUserRequest.guestType == GuestType.GUEST && lastCart.items.firstOrNull { it.cartItemId == cartItemId}?.itemType == CartItem.PRICING_OPTION.value) return@forEach
            // Uses lastCart's id even when a guest was just created.
            result = dalronoClient.linkUnlinkItemToGuest(lastCart.id ?: "", assigneeGuestId, cartItemId, AssignItemActionType.ITEM_ASSIGN)
        } ?: return Result.Error(ApiErrorKind.UnableToFindOrCreateGuest)
        return result
    }

    suspend fun reassignAllUsersItems(
        previousUserIdentifier: String, newUserIdentifier: String, guestType: GuestType, lastCart: DalronoCart
    ): Result<DalronoCart, ApiErrorKind> {
        var result: Result<DalronoCart, ApiErrorKind> = Result.Error(ApiErrorKind.Unknown)
        // The previous guest must already be in the cart; otherwise the method returns before
        // calling the client.
        val previousAssigneeGuestId = lastCart.guests.firstOrNull { it.identity == previousUserIdentifier
                || it.name == previousUserIdentifier }?.id ?: return Result.Error(ApiErrorKind.UnableToFindOrCreateGuest)
        var newAssigneeGuestId: String? = lastCart.guests.firstOrNull { it.identity == newUserIdentifier
                || it.name == newUserIdentifier }?.id
        // Replaced by the created cart so the item list and id below reflect the new guest.
        var updatedCart = lastCart

        if (newAssigneeGuestId == null) {
            result = createAndModifyGuest(
                newUserIdentifier,
                guestType,
                lastCart
            )
            if(result is Result.Success) {
                updatedCart = result.data
                newAssigneeGuestId = updatedCart.guests.firstOrNull { it.identity == newUserIdentifier
                        || it.name == newUserIdentifier }?.id
            }
            else return result
        }

        if (newAssigneeGuestId == null)  {
            return Result.Error(ApiErrorKind.UnableToFindOrCreateGuest)
        }


        // Only ITEM_ASSIGN requests are sent, and entries with a null cartItemId are skipped. With
        // no matching entries, result stays Unknown, or holds the creation result if a guest was
        // created.
        updatedCart.guestItems.filter { it.guestId == previousAssigneeGuestId && it.cartItemId != null }
            .forEach {
                result = dalronoClient.linkUnlinkItemToGuest(
                    updatedCart.id ?: "", newAssigneeGuestId, it.cartItemId ?: "",
                    AssignItemActionType.ITEM_ASSIGN
                )
            }

        return result
    }
}
