package com.weldaza.fma.feature.checkout.data

/**
 * An enum describing the different operations that can be applied to the cart
 */
enum class CartAction {
    /**
     * Each add action has a matching remove action.
     */
    ADD_PROMO_CODE,
    REMOVE_PROMO_CODE,
    ADD_GIFT_CARD,
    REMOVE_GIFT_CARD,
    APPLY_ACCOUNT_CREDIT,
    REMOVE_ACCOUNT_CREDIT
}
