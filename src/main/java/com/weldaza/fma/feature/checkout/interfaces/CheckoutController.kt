package com.weldaza.fma.feature.checkout.interfaces

import app.cart.state.CheckoutEvent
import app.cart.state.CartRequest2 as CartItemRequest
import app.cart.state.PaymentMethodEvent
import com.weldaza.fma.feature.checkout.CartServiceType
import com.weldaza.fma.util.POSCache
import com.galrelor.android.api.sales.model.pos.cart.Cart
import java.math.BigDecimal

/**
 * Checkout session operations. Only getConnectCart and applyGiftCode suspend, so they must be called
 * from a coroutine.
 */
interface CheckoutController {
    fun getServiceType(): CartServiceType
    fun addToCart(initializeValues: CartItemRequest)
    fun toggleAccountCredit()
    fun removeGiftCard()
    fun removePromoCode(userId: String?)
    fun getAppliedPromoCode(): String?
    fun refreshPaymentAmounts()
    fun getPaymentToken(): String?
    /**
     * bookWithNeeded defaults to false, so callers that omit it check out without it.
     */
    fun checkout(
        cartResponse: CheckoutEvent.CheckoutResponse,
        userId: String?,
        bookWithNeeded: Boolean = false
    )
    fun updateCart(currentCart: CheckoutEvent)

    /** A payment is on the cart. */
    fun isBookable(): Boolean
    fun getUserId(): String?
    fun getContractId(): String?
    fun formatCart(lastCart: CheckoutEvent.CheckoutResponse): String?
    fun getCartId(): String?
    fun isWalletEnabled(): Boolean
    fun isGiftCardEnabled(): Boolean
    fun hasItems(): Boolean
    fun applyGiftCard()
    fun isSingleUse(): Boolean
    fun isSingleContext(): Boolean
    fun getBalanceDue(): BigDecimal
    fun getGiftCardBalance(type: String): BigDecimal
    fun getSiteName(): String?
    /**
     * Callers must handle a null result.
     */
    suspend fun getConnectCart(siteId: Int, userId: String?): Cart?
    fun isAccountCreditApplied(): Boolean
    /**
     * Callers must handle a null result.
     */
    suspend fun applyGiftCode(inputtedCode: String): PaymentMethodEvent?
    fun hasPaymentMethods(): Boolean
    /** The selected alternate payment's method (GooglePay, ...), which getUserId reads. */
    fun getPaymentMethodName(): String? = getUserId()
    /** A gift card pays part of the cart, which isSingleUse reads. */
    fun isGiftCardApplied(): Boolean = isSingleUse()
    /** The cart holds a contract item. */
    fun hasContract(): Boolean
    /** Where an alternate payment returns to the app. */
    fun getReturnUrl(): String?
    /** An alternate payment method is selected, so the cart's other payment rows don't apply. */
    fun isAddPaymentMethod(): Boolean
    fun setPosCache(posCache: POSCache)
}
