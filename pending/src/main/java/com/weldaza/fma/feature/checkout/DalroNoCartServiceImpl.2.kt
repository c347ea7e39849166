package com.weldaza.fma.feature.checkout

import app.api.ApiClient
import cartstate.CheckoutEvent
import cartstate.CheckoutEvent.ConsPlatCartResponse
import app.cart.state.CheckoutState
import cartstate.InitializeCartValues.FinishStartedCart
import cartutils.findGuestByIdentifier
import cartutils.hasPositiveTotal
import com.weldaza.fma.core.domain.interactor.GetStandardId
import com.weldaza.fma.feature.checkout.interfaces.CoroutineCartService
import com.weldaza.fma.feature.ftc.ScreenshotUploader
import com.lorrenor.dalrono.data.DalronoCart
import com.lorrenor.dalrono.data.apiPostModels.AssignItemActionType
import com.lorrenor.dalrono.data.enums.GuestType
import com.lorrenor.dalrono.networking.DalroNoClient
import com.galrelor.data.services.DeferredHelper
import interactors.CartDomainInteractor
import io.ktor.client.HttpClient
import payments.PaymentProcessor

class DalroNoCartServiceImpl(

) : CoroutineCartService
, PaymentProcessor
,ScreenshotUploader
, CartDomainInteractor {


    private val getT1FeatureFlagService: Lazy<DeferredHelper>

    private val api: Lazy<ApiClient>

    private val getStandardId: Lazy<GetStandardId>

    private var httpClient: HttpClient

    private var dalroNoClient: DalroNoClient
    private var cartId: String
    private var cart: DalronoCart? = null
    private val cartState: ConsPlatCartResponse


    // If cartItemToAdd is null, this default error is never replaced and is returned at the first
    // error check.
    private suspend fun finishInitializingStartedCart(initializeCartValues: FinishStartedCart): CheckoutEvent {
        var cartResponse: CheckoutEvent =
            CheckoutEvent.Error(CheckoutState.ThrowableErrors("Unknown error occurred"))
        initializeCartValues.cartItemToAdd?.let { item ->
            cartResponse = dalroNoClient.addCartItem(
                cartId = cartId,
                addCartItemRequest = item
            ).convertResponse()
        }

        if (cartResponse is CheckoutEvent.Error) {
            return cartResponse
        }

        // With several guests, the items are assigned to the dependent guest being booked for
        cart?.let { validCart ->
            if (validCart.guests.size > 1) {
                // Items are assigned only when the cart has more than one guest and the identity
                // matches a DEPENDENT guest with an id. Otherwise the add-item result is kept.
                initializeCartValues.userIdentityId?.let { validUserIdentityId ->
                    findGuestByIdentifier(validCart, validUserIdentityId)?.let { primaryOrDependentGuest ->
                        if (primaryOrDependentGuest.guestType == GuestType.DEPENDENT.value) {
                            primaryOrDependentGuest.id?.let { validGuestId ->
                                cart?.items?.let { validItems ->
                                    validItems.forEach { lineItem ->
                                        val cartItemId = lineItem.cartItemId ?: ""
                                        // Each assignment overwrites cartResponse, so only the
                                        // result of the last item's assignment is checked below.
                                        // Items are read from the stored cart field, not from the
                                        // add-item response.
                                        cartResponse = dalroNoClient.linkUnlinkItemToGuest(
                                            cartId = cartId,
                                            guestId = validGuestId,
                                            cartItemId = cartItemId,
                                            action = AssignItemActionType.ITEM_ASSIGN
                                        ).convertResponse()
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }

        if (cartResponse is CheckoutEvent.Error) {
            return cartResponse
        }

        // A card is attached only when requested and the total is above zero. Its response then
        // becomes the method's result.
        cart?.let { validCart->
            if (initializeCartValues.isAddPaymentMethod && hasPositiveTotal(validCart)) {
                validCart.findPreferredCreditCard()?.let { paymentMethod ->
                    paymentMethod.id?.let { paymentMethodId->
                        cartResponse =  dalroNoClient.addPaymentMethod(cartId = cartId, id = paymentMethodId).convertResponse()
                    }
                }
            }
        }

        return cartResponse
    }

    private fun getStandardIdInteractor() : GetStandardId
    {
        // Lazy.value creates the instance on first access and reuses it afterwards.
        return  getStandardId.value
    }

    private  fun getDeferredHelper() : DeferredHelper
    {
        return getT1FeatureFlagService.value
    }

    private  fun getSessionService() : ApiClient
    {
        return api.value
    }

    private suspend fun processDiscountResponse(cartResponse: CheckoutEvent): CheckoutEvent {
        if (cartResponse is CheckoutEvent.Error) {
            return cartResponse
        }

        (cartResponse as? ConsPlatCartResponse)?.cart?.let { cart ->
            if (cart.discounts.isEmpty()) {
                // A successful response whose cart has no discounts is treated as a failure.
                return CheckoutEvent.Error(
                    CheckoutState.ThrowableErrors("No discounts applied to cart"),
                )
            }
            // With a payment method still selected but nothing left to pay, the payments are
            // refreshed through refreshCartPayments.
            if (cart.selectedPaymentMethods.isNotEmpty() && !hasPositiveTotal(cart)) {
                return refreshCartPayments(cart, cartResponse)
            }
            return cartResponse
        }

        // Reached when the response is not a ConsPlatCartResponse or its cart is null.
        return CheckoutEvent.Error(
            CheckoutState.ThrowableErrors("Unable to add discount to cart"),
        )
    }

    private suspend fun processDiscountRemovalResponse(
        cartResponse: CheckoutEvent,
    ): CheckoutEvent {
        // Unlike the gift card removal path, an Error response is not passed through here. It
        // fails the cast and is replaced by this error.
        val cart = (cartResponse as? ConsPlatCartResponse)?.cart
            ?: return CheckoutEvent.Error(
                CheckoutState.ThrowableErrors("Incorrect cart response type returned from removeDiscountItemFromCart"),
            )

        // A card is attached only when removing the item leaves something to pay and no payment
        // method is selected yet.
        val isPositiveCartTotal = hasPositiveTotal(cart) && cart.selectedPaymentMethods.isEmpty()
        val creditCard = if (isPositiveCartTotal) cart.findPreferredCreditCard() else null
        return if (isPositiveCartTotal && creditCard != null) {
            // Use the ID to add the payment method
            val paymentMethod = creditCard.id
            // Without a card id, the removal response is returned unchanged.
            if (paymentMethod != null) {
                dalroNoClient.addPaymentMethod(
                    cartId = cartId,
                    id = paymentMethod
                ).convertResponse()
            } else {
                cartResponse
            }
        } else {
            cartResponse
        }
    }

    private suspend fun processGiftCardResponse(cartResponse: CheckoutEvent): CheckoutEvent {
        if (cartResponse is CheckoutEvent.Error) {
            return cartResponse
        }

        (cartResponse as? ConsPlatCartResponse)?.cart?.let { cart ->
            if (cart.giftCards.isEmpty()) {
                // A successful response whose cart has no gift cards is treated as a failure.
                return CheckoutEvent.Error(
                    CheckoutState.ThrowableErrors("No gift cards applied to cart"),
                )
            }
            // This follows the same rule as discounts: selected payments with a total that is not
            // positive are refreshed.
            if (cart.selectedPaymentMethods.isNotEmpty() && !hasPositiveTotal(cart)) {
                return refreshCartPayments(cart, cartResponse)
            }
            return cartResponse
        }

        return CheckoutEvent.Error(
            CheckoutState.ThrowableErrors("Unable to add gift card to cart"),
        )
    }

    private suspend fun processGiftCardRemovalResponse(
        cartResponse: CheckoutEvent,
    ): CheckoutEvent {
        // An error response is passed through unchanged
        if (cartResponse is CheckoutEvent.Error) {
            return cartResponse
        }

        val cart = (cartResponse as? ConsPlatCartResponse)?.cart
            ?: return CheckoutEvent.Error(
                CheckoutState.ThrowableErrors("Incorrect cart response type returned from removeGiftCard"),
            )

        // A card is attached only when removing the gift card leaves something to pay and no
        // payment method is selected yet.
        val isPositiveCartTotal = hasPositiveTotal(cart) && cart.selectedPaymentMethods.isEmpty()
        val creditCard = if (isPositiveCartTotal) cart.findPreferredCreditCard() else null
        return if (isPositiveCartTotal && creditCard != null) {

            val paymentMethod = creditCard.id
            if (paymentMethod != null) {
                dalroNoClient.addPaymentMethod(
                    cartId = cartId,
                    id = paymentMethod
                ).convertResponse()
            } else {
                cartResponse
            }
        } else {
            cartResponse
        }
    }

}
