package app.cart.validation

import com.lorrenor.dalrono.data.DalronoCart
import com.lorrenor.dalrono.data.enums.ValidationErrorCode
import com.lorrenor.dalrono.data.enums.ValidationTargetKind

/**
 * Returns true if every cart item has at least one item-targeted validation error,
 * or if the cart has no item ids at all.
 *
 * Contract validation errors are not counted as item errors.
 */
fun DalronoCart.allItemsHaveErrors(): Boolean {
    // Items with a null cartItemId are dropped, so they never prevent a true result.
    val cartItemIds = items.mapNotNull { it.cartItemId }
    if (cartItemIds.isEmpty()) return true
    val itemTargetIds = validationErrors
        .filter { it.target?.validationTargetKind == ValidationTargetKind.ITEM && it.getErrorCode() !in CONTRACT_ERROR_CODES }
        .mapNotNull { it.target?.id }
        .toSet()
    return cartItemIds.all { it in itemTargetIds }
}

/**
 * Only these two codes are excluded, so other contract codes on an item target still count as item
 * errors.
 */
private val CONTRACT_ERROR_CODES = setOf(
    ValidationErrorCode.CONTRACT_TERMS_NOT_ACCEPTED,
    ValidationErrorCode.CONTRACT_PAYMENT_METHOD_INVALID,
)
