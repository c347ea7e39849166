package com.lorrenor.dalrono.networking

import users.findCartUser
import app.dalrono.response.ApiErrorKind
import app.dalrono.response.Result2
import com.lorrenor.dalrono.data.DalronoCart
import com.lorrenor.dalrono.data.ValidationTarget
import com.lorrenor.dalrono.data.enums.CartItem
import com.lorrenor.dalrono.data.enums.GuestType
import com.lorrenor.dalrono.data.enums.ValidationErrorCode
import com.lorrenor.dalrono.data.enums.ValidationTargetKind

class DalronoCartController(
    private val dalronoClient: DalroNoClient
) {
    /**
     * Errors with these codes are never auto-removed.
     */
    private val nonAutoRemovableCodes: Set<ValidationErrorCode> = setOf(
        ValidationErrorCode.SERVICE_PASS_REQUIRED,
        ValidationErrorCode.CONTRACT_TERMS_NOT_ACCEPTED,
        ValidationErrorCode.CONTRACT_PAYMENT_METHOD_INVALID,
        ValidationErrorCode.UNKNOWN,
    )

    /**
     * Entries without an id are dropped by these selectors.
     */
    private val itemIds: (DalronoCart) -> List<String> = { cart -> cart.items.mapNotNull { it.cartItemId } }
    private val discountIds: (DalronoCart) -> List<String> = { cart -> cart.discounts.mapNotNull { it.id } }
    private val paymentMethodIds: (DalronoCart) -> List<String> = { cart -> cart.selectedPaymentMethods.mapNotNull { it.id } }
    private val giftCardIds: (DalronoCart) -> List<String> = { cart -> cart.giftCards.mapNotNull { it.id } }

    private suspend fun addCartItemWithUserAssociation(
        userIdentifier: String?,
        itemTypes: List<String>,
        apiCall: suspend (String?) -> Result2<DalronoCart, ApiErrorKind>
    ): Result2<DalronoCart, ApiErrorKind> {
        // The user is resolved from the last fetched cart, so one must exist.
        val lastCart = dalronoClient.lastCart ?: return Result2.Error(ApiErrorKind.NoPreviousCart)
        val user = findCartUser(lastCart, userIdentifier)
        val guestId = user.guests?.id

        val cartResult = apiCall(guestId)

        // items added without a guest, or appointment add-ons, are attached to the user via the dependents API
        if (cartResult is Result2.Error || user.guests != null && CartItem.APPOINTMENT_ADDON.value !in itemTypes) {
            return cartResult
        }
        val success = cartResult as Result2.Success<DalronoCart>
        val updatedItems = success.data.items.filter { it.itemType in itemTypes }
        val activeItemIds = updatedItems.mapNotNull { it.cartItemId }
        // With no item of the requested types that has an id, there is nothing to attach.
        if (activeItemIds.isEmpty()) return Result2.Error(ApiErrorKind.Unknown)

        val dependentsController = dalronoClient.dependentsApiController
        // A missing identity sends an empty user id; a missing guest type defaults to ORGANIZER.
        val userId = user.identity ?: ""
        val guestType = user.guestType ?: GuestType.ORGANIZER
        val request = AttachItemsToUserRequest(userId, activeItemIds, guestType)
        // A null from attachCartItemsToUser is reported as Unknown.
        return dependentsController.attachCartItemsToUser(request, success.data) ?: Result2.Error(ApiErrorKind.Unknown)
    }

    // Removes a newly attached entity that the cart reports as invalid and returns the validation failure.
    private suspend fun Result2<DalronoCart, ApiErrorKind>.removeAttachedEntityIfInvalid(
        cartId: String,
        removeOnValidationFail: Boolean,
        beforeCart: DalronoCart?,
        attachedIds: (DalronoCart) -> List<String>,
    ): Result2<DalronoCart, ApiErrorKind> {
        // Auto-removal runs only on the V2 cart API and only when requested; otherwise the result
        // passes through.
        if (!removeOnValidationFail || dalronoClient.cartApiVersion != DalroNoClient.CartApiVersion.V2) return this
        val success = this as? Result2.Success<DalronoCart> ?: return this
        val after = success.data ?: return this
        // Ids already present before the call are excluded, so only entities this call attached
        // can be removed; a null beforeCart treats every id as new. Example: before {a, b}, after
        // {a, b, c} gives newIds {c}.
        val before = beforeCart?.let { attachedIds(it).toSet() } ?: emptySet()
        val newIds = attachedIds(after).filter { it !in before }.toSet()
        if (newIds.isEmpty()) return this
        // Only the first matching error is acted on; errors with codes in nonAutoRemovableCodes
        // leave the success result unchanged.
        val newlyInvalid = after.validationErrors.firstOrNull { error ->
            val targetId = error.target?.id
            targetId != null && targetId in newIds && error.errorCode !in nonAutoRemovableCodes
        } ?: return this
        // A failed or skipped removal still yields ValidationFailed, carrying a null cart.
        val removeResult = removeByValidationTarget(after, cartId, newlyInvalid.target)
        val removeCart = (removeResult as? Result2.Success<DalronoCart>)?.data
        return Result2.Error(ApiErrorKind.ValidationFailed(newlyInvalid, removeCart))
    }

    private suspend fun removeByValidationTarget(
        cart: DalronoCart,
        cartId: String,
        target: ValidationTarget?,
    ): Result2<DalronoCart, ApiErrorKind>? {
        val id = target?.id ?: return null
        return when (target.kind) {
            ValidationTargetKind.ITEM -> removeCartItem(cartId, id)
            ValidationTargetKind.DISCOUNT -> removeDiscount(cartId, id)
            ValidationTargetKind.PAYMENT_METHOD -> {
                when {
                    // A PAYMENT_METHOD target may name either a selected payment method or a gift
                    // card; an id matching neither falls back to removePaymentMethod.
                    cart.selectedPaymentMethods.any { it.id == id } -> removePaymentMethod(cartId, id)
                    cart.giftCards.any { it.id == id } -> removeGiftCard(cartId, id)
                    else -> removePaymentMethod(cartId, id)
                }
            }
            ValidationTargetKind.UNKNOWN -> null
        }
    }
}
