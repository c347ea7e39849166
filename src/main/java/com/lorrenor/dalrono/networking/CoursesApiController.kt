/*
 * Runs a three-step cart flow on the client: add a course schedule, add a pricing option, then
 * book the course item with the pricing item. Any Error result ends the flow and is returned as
 * is, so each later call only follows a successful one. The cart from the first call supplies the
 * course item id, its bookability and the option's credits per unit, which the two helpers turn
 * into the pricing option quantity.
 */
package com.lorrenor.dalrono.networking

import app.dalrono.response.ApiErrorKind
import app.dalrono.response.Result2
import com.lorrenor.dalrono.data.Bookability
import com.lorrenor.dalrono.data.DalronoCart
import com.lorrenor.dalrono.data.enums.BookabilityStatus
import com.lorrenor.dalrono.data.enums.CartItem

/**
 * Adds courses to a cart together with a pricing option and books them.
 */
class CoursesApiController(
    private val dalronoClient: DalroNoClient
) {

    /**
     * Adds the course schedule to the cart, then adds the pricing option in the
     * quantity needed to cover the course's credits, and finally books the
     * course item with the added pricing option item.
     */
    suspend fun addCourseAndAssignPricingOption(
        cartId: String,
        courseScheduleId: String,
        pricingOptionId: String,
        selectedInstances: List<String>? = null,
        userIdentifier: String? = null
    ): Result2<DalronoCart, ApiErrorKind> {
        val cartResult = dalronoClient.addCourseScheduleToCart(
            cartId = cartId,
            courseScheduleId = courseScheduleId,
            instanceIds = selectedInstances,
            userIdentifier = userIdentifier
        )
        // An Error from the client is returned unchanged, and the same happens after adding the
        // pricing option.
        val cart = when (cartResult) {
            is Result2.Success -> cartResult.data
            is Result2.Error -> return cartResult
        }

        // Only the first course schedule item is used; if there is none, or it has no cart item
        // id, the result is Unknown.
        val courseItem = cart.items.firstOrNull {
            it.itemType == CartItem.COURSE_SCHEDULE.value
        } ?: return Result2.Error(ApiErrorKind.Unknown)
        val courseCartItemId = courseItem.cartItemId
            ?: return Result2.Error(ApiErrorKind.Unknown)

        val courseBookability = cart.referenceDetails?.bookabilities
            ?.firstOrNull { it.cartItemId == courseCartItemId }
        val status = courseBookability?.bookabilityStatus
        // A missing bookability or a null status lets the flow continue; only a known status
        // outside the allowed set stops it.
        if (status != null && status !in PROCEEDABLE_BOOKABILITY_STATUSES) {
            return Result2.Error(ApiErrorKind.CourseNotBookable)
        }

        // Clamped so that a zero or negative count still asks for one credit.
        val creditsNeeded = resolveCreditsNeeded(courseBookability, selectedInstances)
            .coerceAtLeast(1)

        val creditsPerOption = cart.referenceDetails?.pricingOptions
            ?.firstOrNull { it.id == pricingOptionId }
            ?.durationValue

        val quantity = computePricingOptionQuantity(creditsNeeded, creditsPerOption)

        val addPricingOptionResult = dalronoClient.addCartItem(
            cartId = cartId,
            pricingOptionId = pricingOptionId,
            quantity = quantity,
            userIdentifier = userIdentifier
        )
        val updatedCart = when (addPricingOptionResult) {
            is Result2.Success -> addPricingOptionResult.data
            is Result2.Error -> return addPricingOptionResult
        }

        // Prefers the first pricing item with the requested option id, otherwise the last pricing
        // item of any option, otherwise Unknown.
        val pricingItemId = updatedCart.items.firstOrNull {
            it.itemType == CartItem.PRICING_OPTION.value && it.pricingOptionId == pricingOptionId
        }?.cartItemId ?: updatedCart.items.lastOrNull {
            it.itemType == CartItem.PRICING_OPTION.value
        }?.cartItemId ?: return Result2.Error(ApiErrorKind.Unknown)

        return dalronoClient.bookWith(
            cartId = cartId,
            serviceCartItemId = courseCartItemId,
            bookWith = pricingItemId
        )
    }

    /**
     * Example: 5 credits needed at 2 per option gives (5 + 2 - 1) / 2 = 3.
     */
    fun computePricingOptionQuantity(
        creditsNeeded: Int,
        creditsPerPricingOption: Int?
    ): Int {
        // A null, zero or negative per-option value always yields quantity 1.
        val perOption = creditsPerPricingOption?.takeIf { it > 0 } ?: return 1
        // Ceiling division: a pricing option that contributes one credit must
        // be added `creditsNeeded` times. A pricing option that contributes
        // several credits should only be added as many times as needed to
        // cover [creditsNeeded].
        return (creditsNeeded + perOption - 1) / perOption
    }

    fun resolveCreditsNeeded(
        courseBookability: Bookability?,
        selectedInstances: List<String>?
    ): Int {
        // Precedence is selected instance count, then total credits, then selected instance total,
        // then 1; three selected instances give 3 even when total credits is 10.
        if (!selectedInstances.isNullOrEmpty()) return selectedInstances.size
        courseBookability?.totalCreditsCount?.let { return it }
        return courseBookability?.totalSelectedInstances ?: 1
    }

    companion object {
        private val PROCEEDABLE_BOOKABILITY_STATUSES = setOf(
            BookabilityStatus.BOOKABLE.value,
            BookabilityStatus.PAYMENT_REQUIRED.value,
            BookabilityStatus.BOOKABLE_CROSS_REGIONAL.value
        )
    }
}
