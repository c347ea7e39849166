/*
 * Implements the cart and checkout operations of CoroutineCartService. Cart calls go through
 * CartRequests with Volley listener callbacks, class bookings go through ConnectClassApi, and
 * every outcome is wrapped in a CheckoutEvent. Most operations first check that the request is its
 * Connect subtype and return a ThrowableErrors event otherwise. After a successful change they
 * usually fetch the cart again with getCurrentCart, so the caller gets the fresh cart. When
 * furtherProcessingRequired is true they return FurtherActionsBeingProcessed instead, which lets a
 * caller chain several changes before a single fetch. Checkout is followed by polling the cart
 * state and mapping it to an event, and promo code or discount changes may rebalance payments
 * through multiPaymentsInteractor, which is handed this service so it can make its own calls.
 */
package com.weldaza.fma.feature.checkout

import com.android.volley.Response
import com.android.volley.VolleyError
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.feature.checkout.interfaces.CartValuesUpdater
import com.weldaza.fma.feature.checkout.interfaces.ConnectMultiPaymentsInteractor
import com.weldaza.fma.feature.checkout.interfaces.ConnectMultiPaymentsInteractorV2
import com.weldaza.fma.feature.checkout.interfaces.CoroutineCartService
import com.weldaza.fma.feature.checkout.interfaces.DefaultPaymentAllocator
import com.galrelor.android.api.sales.model.HttpResponseMessage
import com.galrelor.android.api.sales.model.payments.CartPaymentItem
import com.galrelor.android.api.sales.model.pos.ConsumerCheckoutRequest
import com.galrelor.android.api.sales.model.pos.cart.Cart
import com.galrelor.android.api.sales.model.pos.cart.CartAbandonReason
import com.galrelor.android.api.sales.model.pos.cart.CartDiscountItem
import com.galrelor.android.api.sales.model.pos.cart.CartItem
import com.galrelor.android.api.sales.model.pos.cart.CartState
import com.galrelor.android.api.sales.model.pos.packages.CartPackage
import com.galrelor.connect.utils.awaitApiResponse as callCartRequest
import com.galrelor.connect.utils.suspendApi as callListenerRequest
import com.galrelor.connect.utils.requiresPaymentAuthorization
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import app.classes.classSession
import app.cart.state.AddItemRequest
import app.cart.state.BookWithRequest
import app.cart.state.BookingRequest
import app.cart.state.CheckoutState as CartCheckoutState
import app.cart.state.CartDeletion
import app.cart.state.CartRequest
import app.cart.state.CheckoutEvent
import app.cart.state.CheckoutRequest
import app.cart.state.CheckoutState2 as CheckoutState
import app.cart.state.DiscountAction
import app.cart.state.CartRequest2 as InitializeCartRequest
import app.cart.state.PackageRequest
import app.cart.state.PaymentAction
import app.cart.state.PaymentMethodTypeEvent as PaymentMethodTypes
import app.cart.state.PaymentRequest
import app.cart.state.RemoveItemRequest
import app.cart.state.PromoCodeAction
import app.cart.state.RemovePaymentAction
import app.cart.state.ReplacePaymentsAction
import request.BookClassRequest
import sales.api.CartRequests
import connectapi.ConnectClassApi
import retrofit2.HttpException
import java.math.BigDecimal
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Holds no cart state of its own: every call names a site and user, and the server keeps the cart.
 * The only other state is multiPaymentsInteractor.
 */
class ConnectCartServiceImpl(private val connectClassService: ConnectClassApi)
    : CoroutineCartService {

    /**
     * Adds a catalog item, or a product with a quantity, to the user's cart. The result depends on
     * furtherProcessingRequired: when it is false the method fetches the whole cart, and when it
     * is true it only signals that more steps will follow.
     */
    override suspend fun addItemToCart(
        addItemValues: AddItemRequest,
        furtherProcessingRequired: Boolean
    ): CheckoutEvent {
        // Any exception thrown while the item is being added or the cart fetched becomes a
        // ServerError carrying the exception message.
        return try {
            when (addItemValues) {
                is AddItemRequest.ConnectAddItemRequest -> {
                    // The awaiting helper passes a nullable Kotlin callback; it is adapted into a
                    // Volley Response.Listener, or null is passed when no callback is given.
                    val item = callCartRequest<CartItem> { itemListener, errorListener ->
                        CartRequests.addItem(
                            addItemValues.siteId,
                            addItemValues.userId,
                            addItemValues.catalogItem,
                            itemListener?.let { f -> Response.Listener<CartItem> { item -> f(item) } },
                            errorListener
                        )
                    }
                    // A null item means the call finished without a payload. That is reported as
                    // ReturnPayloadError rather than as a server failure.
                    item?.let {
                        if (furtherProcessingRequired) {
                            // No cart fetch happens on this branch; initializeCart relies on this
                            // when a payment will be added right after the item.
                            CheckoutEvent.FurtherActionsBeingProcessed()
                        } else {
                            // Calls getCurrentCart without a furtherProcessingRequired argument,
                            // so the default declared by CoroutineCartService applies. An override
                            // cannot redeclare that default.
                            getCurrentCart(
                                CartRequest.ConnectCartRequest(
                                    addItemValues.siteId,
                                    addItemValues.userId
                                )
                            )
                        }
                    }
                        ?: CheckoutEvent.Error(CheckoutState.ReturnPayloadError("Null CartItem returned from api call"))
                }
                is AddItemRequest.ConnectAddItemByProductId -> {
                    // Product-id adds always fetch the cart afterwards, because this branch has no
                    // furtherProcessingRequired check.
                    val item = callCartRequest<CartItem> { itemListener, errorListener ->
                        CartRequests.addItemByProductId(
                            addItemValues.siteId,
                            addItemValues.userId,
                            addItemValues.productId,
                            addItemValues.quantity,
                            itemListener?.let { f -> Response.Listener<CartItem> { item -> f(item) } },
                            errorListener
                        )
                    }
                    item?.let {
                        getCurrentCart(
                            CartRequest.ConnectCartRequest(
                                addItemValues.siteId,
                                addItemValues.userId
                            )
                        )
                    }
                        ?: CheckoutEvent.Error(CheckoutState.ReturnPayloadError("Null CartItem returned from api call"))
                }
                is AddItemRequest.DalroNoDataRequest,
                is AddItemRequest.DalroNoContractRequest,
                is AddItemRequest.DalroNoPricingOptionRequest -> {
                    /* Not yet supported in Connect integration */
                    TODO("Not yet implemented")
                }
                else -> throw NoWhenBranchMatchedException()
            }
        } catch (e: Exception) {
            // A null exception message falls back to "Unknown Error", so the event always carries
            // some text.
            CheckoutEvent.Error(CheckoutState.ServerError(e.message ?: "Unknown Error"))
        }
    }

    /**
     * Starts a fresh cart. It deletes any existing cart, adds the catalog item, and adds the
     * payment method only when the item has a positive sale price.
     */
    override suspend fun initializeCart(initializeCartValues: InitializeCartRequest): CheckoutEvent {
        return if (initializeCartValues is InitializeCartRequest.ConnectInitializeCart) {
            // catalogPackage is used only in this null check. When only a package is given, both
            // later steps are skipped and the trailing error event is returned.
            if (initializeCartValues.catalogItem == null && initializeCartValues.catalogPackage == null) {
                return CheckoutEvent.Error(
                    CheckoutState.ThrowableErrors("CatalogItem and CatalogPackage are both null")
                )
            }
            // A failed deletion throws out of deleteCart, is caught below, and stops the item from
            // being added.
            try {
                // Deleting first means the item lands in an empty cart rather than being merged
                // with earlier contents.
                deleteCart(
                    CartDeletion.ConnectDeleteCart(
                        initializeCartValues.siteId,
                        initializeCartValues.userId,
                        CartAbandonReason()
                    )
                )
                // The second argument is true only when a payment follows. For example, a
                // paymentMethod with salePrice 25 gives true, so this step returns
                // FurtherActionsBeingProcessed and the addPayment step fetches the cart. With
                // salePrice 0, this step fetches the cart itself.
                val addItem = initializeCartValues.catalogItem?.let { addItemToCart(
                    AddItemRequest.ConnectAddItemRequest(
                        initializeCartValues.siteId,
                        initializeCartValues.userId,
                        it
                    ),
                    (initializeCartValues.paymentMethod != null && (initializeCartValues.catalogItem?.salePrice
                            ?: BigDecimal.ZERO) > BigDecimal.ZERO)
                ) }
                // A null catalogItem or a null salePrice counts as zero, so no payment is added
                // and no FurtherActionsBeingProcessed result is left without a follow-up fetch.
                val addPayment = if (initializeCartValues.paymentMethod != null && (initializeCartValues.catalogItem?.salePrice ?: BigDecimal.ZERO) > BigDecimal.ZERO) {
                    addPaymentMethod(
                        PaymentAction.ConnectPaymentMethod(
                            initializeCartValues.siteId,
                            initializeCartValues.userId,
                            initializeCartValues.paymentMethod!!
                        )
                    )
                } else null

                // The payment result is preferred over the item result. A payment is still
                // attempted even when adding the item returned an error event.
                addPayment ?: addItem
                    ?: CheckoutEvent.Error(CheckoutState.ThrowableErrors("Incorrect parameters passed into addPaymentMethod"))
            } catch (e: Exception) {
                CheckoutEvent.Error(CheckoutState.ServerError(e.message ?: "Unknown Error"))
            }
        } else {
            CheckoutEvent.Error(CheckoutState.ThrowableErrors("Incorrect parameters passed into addPaymentMethod"))
        }
    }

    /**
     * Returns nothing. A failure surfaces as an exception from the listener-based helper, so
     * callers such as initializeCart must catch it.
     */
    override suspend fun deleteCart(deleteCartValues: CartDeletion) {
        if (deleteCartValues is CartDeletion.ConnectDeleteCart) {
            callListenerRequest<HttpResponseMessage> { listener, errorListener ->
                CartRequests.deleteCart(
                    deleteCartValues.siteId,
                    deleteCartValues.reason,
                    listener,
                    errorListener,
                    deleteCartValues.userId
                )
            }
        }
    }

    override suspend fun bookItems(bookWithRequestList: List<BookWithRequest>): CheckoutEvent {
        /* Not yet supported in Connect integration */
        TODO("Not yet implemented")
    }

    /**
     * Books a class, or joins its waitlist, then fetches the class so the caller receives the
     * booked session.
     */
    override suspend fun enrollInClass(
        siteId: String,
        userId: String,
        classId: Long,
        isWaitlisting: Boolean
    ): CheckoutEvent {
        val bookClassRequest = BookClassRequest(classId)
        // ConnectClassApi answers nothing on success and throws HttpException on an HTTP failure.
        val bookingSucceeded = try {
            if (!isWaitlisting)
                connectClassService.bookClass(siteId, userId, bookClassRequest)
            else
                connectClassService.bookWaitlist(siteId, userId, bookClassRequest)
            true
        } catch (e: HttpException) {
            false
        }
        if (bookingSucceeded) {
            // The class id travels as a string for this lookup, while the booking request carries
            // it as a Long.
            val classResponse = connectClassService.getClassById(siteId, userId, classId.toString())
            if (classResponse.isSuccessful) {
                // The body is a list, and only its first entry is used. An empty or null body
                // gives a null classSession.
                val classResp = classResponse.body()?.firstOrNull()
                val classSession = classResp?.classSession
                return CheckoutEvent.ConnectClassResponse(classSession, isWaitlisting)
            }
            // An unsuccessful lookup still reports the booking as done, just without session
            // details.
            return CheckoutEvent.ConnectClassResponse(null, isWaitlisting)
        } else {
            // A failed booking maps to Dismissed for waitlisting and to Idle for a direct booking,
            // both wrapped as an Error event.
            return CheckoutEvent.Error(if (isWaitlisting) CheckoutState.Dismissed else CheckoutState.Idle)
        }
    }

    /**
     * Adds a payment method to the cart. The server's CartPaymentItem reply either travels on in
     * FurtherActionsBeingProcessed or triggers a cart fetch.
     */
    override suspend fun addPaymentMethod(
        addPaymentValues: PaymentAction,
        furtherProcessingRequired: Boolean
    ): CheckoutEvent {
        return if (addPaymentValues is PaymentAction.ConnectPaymentMethod) {
            try {
                val response = callCartRequest<CartPaymentItem> { itemListener, errorListener ->
                    CartRequests.addPaymentMethod(
                        addPaymentValues.siteId,
                        addPaymentValues.userId,
                        addPaymentValues.paymentMethod,
                        itemListener?.let { f -> Response.Listener<CartPaymentItem> { item -> f(item) } },
                        errorListener
                    )
                }
                response?.let {
                    if (furtherProcessingRequired) {
                        // Unlike the item and removal paths, this event carries the added payment
                        // item so that the caller can use it.
                        CheckoutEvent.FurtherActionsBeingProcessed(it)
                    } else {
                        getCurrentCart(
                            CartRequest.ConnectCartRequest(
                                addPaymentValues.siteId,
                                addPaymentValues.userId
                            )
                        )
                    }
                }
                    ?: CheckoutEvent.Error(CheckoutState.ReturnPayloadError("Null CartPaymentItem returned from api call"))
            } catch (e: Exception) {
                CheckoutEvent.Error(CheckoutState.ServerError(e.message ?: "Unknown Error"))
            }
        } else {
            CheckoutEvent.Error(CheckoutState.ThrowableErrors("Incorrect parameters passed into addPaymentMethod"))
        }
    }

    override suspend fun applyBooking(
        serviceCartItemId: String,
        bookWith: String
    ): CheckoutEvent {
        /* Not yet supported in Connect integration */
        TODO("Not yet implemented")
    }

    /**
     * Applies a promo code, fetches the updated cart, and lets handlePromoCodeAltered clean up or
     * rebalance the payments for the new total.
     */
    override suspend fun addPromotionalCodeToCart(addPromoValues: PromoCodeAction): CheckoutEvent {
        if (addPromoValues is PromoCodeAction.ConnectAddPromoCode) {
            try {
                val response = callCartRequest<CartDiscountItem> { itemListener, errorListener ->
                    CartRequests.addPromoCode(
                        addPromoValues.siteId,
                        addPromoValues.userId,
                        addPromoValues.promoCodeId,
                        itemListener?.let { f -> Response.Listener<CartDiscountItem> { item -> f(item) } },
                        errorListener
                    )
                }
                // The cart fetched here is passed on to handlePromoCodeAltered. If that fetch
                // fails, its Error event is returned unchanged.
                return response?.let {
                    val currentCart =
                        getCurrentCart(
                            CartRequest.ConnectCartRequest(addPromoValues.siteId, addPromoValues.userId)
                        )
                    handlePromoCodeAltered(currentCart, addPromoValues.siteId, addPromoValues.userId)
                }
                    ?: CheckoutEvent.Error(CheckoutState.ReturnPayloadError("Null CartDiscountItem returned from api call"))
            } catch (e: Exception) {
                // Failures here become PromoCodeError carrying the whole exception, unlike the
                // other paths, which keep only the message.
                return CheckoutEvent.Error(CheckoutState.PromoCodeError(e))
            }
        } else {
            return CheckoutEvent.Error(CheckoutState.ThrowableErrors("Incorrect parameters passed into addPromotionalCodeToCart"))
        }
    }

    /**
     * Sends a changed CartPaymentItem, such as a new amount, and then returns the refreshed cart.
     */
    override suspend fun updateCart(updateCartValues: PaymentRequest): CheckoutEvent {
        if (updateCartValues is PaymentRequest.ConnectUpdatePaymentRequest) {
            try {
                val response = callCartRequest<CartPaymentItem> { itemListener, errorListener ->
                    CartRequests.updatePayment(
                        updateCartValues.siteId,
                        updateCartValues.userId,
                        updateCartValues.cartPaymentItem,
                        itemListener?.let { f -> Response.Listener<CartPaymentItem> { item -> f(item) } },
                        errorListener
                    )
                }
                return response?.let {
                    getCurrentCart(
                        CartRequest.ConnectCartRequest(
                            updateCartValues.siteId,
                            updateCartValues.userId
                        )
                    )
                }
                    ?: CheckoutEvent.Error(CheckoutState.ReturnPayloadError("Null CartPaymentItem returned from api call"))
            } catch (e: Exception) {
                return CheckoutEvent.Error(CheckoutState.ServerError(e.message ?: "Unknown Error"))
            }
        } else {
            return CheckoutEvent.Error(CheckoutState.ThrowableErrors("Incorrect parameters passed into updateCartPaymentMethod"))
        }
    }

    /**
     * Submits checkout and then polls the cart until its state settles. The event returned
     * reflects the polled cart state, not the checkout reply itself.
     */
    override suspend fun runCheckout(checkoutValues: CheckoutRequest): CheckoutEvent {
        if (checkoutValues is CheckoutRequest.ConnectCheckoutRequest) {
            try {
                // The HttpResponseMessage reply is not inspected. Success only means the request
                // completed, and the real outcome is read from the cart state afterwards.
                callListenerRequest<HttpResponseMessage> { successListener, errorListener ->
                    CartRequests.checkout(
                        checkoutValues.siteId,
                        checkoutValues.userId,
                        ConsumerCheckoutRequest(
                            paymentMethodNonce = null,
                            test = true,
                            paymentAuthenticationCallbackUrl = checkoutValues.deeplinkUri,
                            subscriberId = checkoutValues.siteId.toString(),
                            supportsAsyncCheckout = checkoutValues.supportsAsyncCheckout
                        ),
                        successListener,
                        errorListener)
                }
                // Polling starts only after the checkout call has succeeded. A failed call is
                // caught below and no polling happens.
                return pollStateOfCart(checkoutValues.siteId, checkoutValues.userId)
            } catch (e: Exception) {
                return CheckoutEvent.Error(CheckoutState.ServerError(e.message ?: "Unknown Error"))
            }
        } else {
            return CheckoutEvent.Error(CheckoutState.ThrowableErrors("Incorrect parameters passed into runCheckout"))
        }
    }

    /**
     * Replaces a package item in the cart. Note the argument order expected by updatePackageItem:
     * site, package, then user.
     */
    override suspend fun updatePackageCart(updatedPackageValues: PackageRequest): CheckoutEvent {
        if (updatedPackageValues is PackageRequest.ConnectUpdatePackageRequest) {
            try {
                val response = callCartRequest<CartPackage> { itemListener, errorListener ->
                    CartRequests.updatePackageItem(
                        updatedPackageValues.siteId,
                        updatedPackageValues.packageToUpdateTo,
                        updatedPackageValues.userId,
                        itemListener?.let { f -> Response.Listener<CartPackage> { item -> f(item) } },
                        errorListener
                    )
                }
                return response?.let {
                    getCurrentCart(
                        CartRequest.ConnectCartRequest(
                            updatedPackageValues.siteId,
                            updatedPackageValues.userId
                        )
                    )
                }
                    ?: CheckoutEvent.Error(CheckoutState.ReturnPayloadError("Null CartPackage returned from api call"))
            } catch (e: Exception) {
                return CheckoutEvent.Error(CheckoutState.ServerError(e.message ?: "Unknown Error"))
            }
        } else {
            return CheckoutEvent.Error(CheckoutState.ThrowableErrors("Incorrect parameters passed into updatePackageCart"))
        }
    }

    override suspend fun removeItem(removeItemValues: RemoveItemRequest): CheckoutEvent {
        /* Not yet supported in Connect integration */
        TODO("Not yet implemented")
    }

    /**
     * Removes one payment from the cart. handlePromoCodeAltered calls this in a loop with
     * furtherProcessingRequired set to true, so each removal skips its own cart fetch.
     */
    override suspend fun removePaymentMethodFromCart(
        removePaymentMethodValues: RemovePaymentAction,
        furtherProcessingRequired: Boolean
    ): CheckoutEvent {
        return if (removePaymentMethodValues is RemovePaymentAction.ConnectRemovePaymentMethod) {
            try {
                // A failed removal raises the listener error, which the catch below turns into a
                // ServerError before any fetch happens.
                sendRemovePayment(
                    removePaymentMethodValues.siteId,
                    removePaymentMethodValues.userId,
                    removePaymentMethodValues.paymentItemId
                )
                if (furtherProcessingRequired) {
                    CheckoutEvent.FurtherActionsBeingProcessed()
                } else {
                    getCurrentCart(
                        CartRequest.ConnectCartRequest(
                            removePaymentMethodValues.siteId,
                            removePaymentMethodValues.userId
                        )
                    )
                }
            } catch (e: Exception) {
                CheckoutEvent.Error(CheckoutState.ServerError(e.message ?: "Unknown Error"))
            }
        } else {
            CheckoutEvent.Error(CheckoutState.ThrowableErrors("Incorrect parameters passed into removePaymentMethodFromCart"))
        }
    }

    /**
     * Fetches the user's cart. Nearly every other operation calls this for its result, so its
     * events are what the rest of the service passes on.
     */
    override suspend fun getCurrentCart(
        currentCartValues: CartRequest,
        furtherProcessingRequired: Boolean
    ): CheckoutEvent {
        if (currentCartValues is CartRequest.ConnectCartRequest) {
            try {
                val cart = callCartRequest<Cart> { cartListener, errorListener ->
                    CartRequests.cart(
                        currentCartValues.siteId,
                        cartListener?.let { f -> Response.Listener<Cart> { item -> f(item) } },
                        errorListener,
                        currentCartValues.userId
                    )
                }
                // A non-null cart returns from inside let. Only a null cart falls through to the
                // payload error below.
                cart?.let {
                    return if (furtherProcessingRequired) {
                        // This branch drops the fetched cart and only signals that more steps will
                        // follow.
                        CheckoutEvent.FurtherActionsBeingProcessed()
                    } else {
                        CheckoutEvent.ConnectCartResponse(it)
                    }
                }
                return CheckoutEvent.Error(CheckoutState.ReturnPayloadError("Null Cart return"))
            } catch (e: Exception) {
                return CheckoutEvent.Error(CheckoutState.ServerError(e.message ?: "Unknown Error"))
            }
        } else {
            return CheckoutEvent.Error(CheckoutState.ThrowableErrors("Incorrect parameters passed into getCurrentCart"))
        }
    }

    override suspend fun updateItem(updateItemRequestType: BookingRequest): CheckoutEvent {
        /* Not yet supported in Connect integration */
        TODO("Not yet implemented")
    }

    /**
     * Removes a discount, fetches the cart, and adds or rebalances payments if the new total is no
     * longer covered.
     */
    override suspend fun removeDiscountItemFromCart(removeDiscountValues: DiscountAction): CheckoutEvent {
        return if (removeDiscountValues is DiscountAction.ConnectRemoveDiscount) {
            try {
                // Uses the class's own suspend listeners rather than the shared helper. A
                // VolleyError resumed by FailureListener is caught below as a ServerError.
                sendRemoveDiscount(
                    removeDiscountValues.siteId,
                    removeDiscountValues.userId,
                    removeDiscountValues.discountId
                )
                val cartResponseType =
                    getCurrentCart(
                        CartRequest.ConnectCartRequest(
                            removeDiscountValues.siteId,
                            removeDiscountValues.userId
                        )
                    )
                applyRemovedDiscountPayments(cartResponseType, removeDiscountValues)
            } catch (e: Exception) {
                CheckoutEvent.Error(CheckoutState.ServerError(e.message ?: "Unknown Error"))
            }
        } else {
            return CheckoutEvent.Error(CheckoutState.ThrowableErrors("Incorrect parameters passed into removeDiscountItemFromCart"))
        }
    }

    override suspend fun signContract(contractId: String, signatureData: ByteArray): CheckoutEvent {
        /* Not yet supported in Connect integration */
        TODO("Not yet implemented")
    }

    /**
     * Returns a success event without any network call, for flows that treat an empty cart as
     * already finished.
     */
    fun createEmptyCartResponse(): CheckoutEvent {
        return CheckoutEvent.CheckoutSuccess()
    }

    /**
     * Chosen once when the service is built, depending on the service fee development flag. In the
     * code shown here it is never reassigned, so every rebalance within this service's lifetime
     * uses the same interactor.
     */
    private var multiPaymentsInteractor: CartValuesUpdater = if (DevelopmentFlags.ENABLE_SERVICE_FEE_LOGIC.isEnabled()) ConnectMultiPaymentsInteractorV2() else ConnectMultiPaymentsInteractor()

    /**
     * Turns a polled cart into the event the UI acts on. The three payment-authorization states
     * count as their own events only when the cart requires payment authorization, and otherwise
     * become CheckoutError.
     */
    private fun mapCartStateToResponse(cartState: CheckoutEvent.ConnectCartResponse): CheckoutEvent {
        val cart = cartState.cart
        return when (cart.state) {
            // Finalized, Created and Creating all count as success. Every state not listed in this
            // when, including Locked, becomes a CheckoutError.
            CartState.Finalized, CartState.Created, CartState.Creating -> CheckoutEvent.CheckoutSuccess()
            CartState.PaymentProcessingCancelled ->
                if (cart.requiresPaymentAuthorization()) {
                    CheckoutEvent.CheckoutProcessingCancelled
                } else {
                    CheckoutEvent.Error(CheckoutState.CheckoutError(CartCheckoutState.ConnectCheckoutState(cart.state)))
                }
            CartState.PaymentExpired ->
                if (cart.requiresPaymentAuthorization()) {
                    CheckoutEvent.PaymentAuthorizationExpired
                } else {
                    CheckoutEvent.Error(CheckoutState.CheckoutError(CartCheckoutState.ConnectCheckoutState(cart.state)))
                }
            CartState.PaymentAuthorizationPending ->
                if (cart.requiresPaymentAuthorization()) {
                    CheckoutEvent.PaymentAuthorizationPending(cart)
                } else {
                    CheckoutEvent.Error(CheckoutState.CheckoutError(CartCheckoutState.ConnectCheckoutState(cart.state)))
                }
            CartState.PaymentAuthenticationRequired -> {
                // Takes the first processing failure that carries an authentication redirect URL.
                // Failures without a URL are skipped, and a null failure map yields null.
                val redirectUrl = cart.paymentProcessingFailures?.values?.firstOrNull { it.authenticationRedirectUrl != null }?.authenticationRedirectUrl
                if (redirectUrl != null) {
                    CheckoutEvent.PaymentAuthorizationRequired(redirectUrl)
                } else {
                    CheckoutEvent.Error(CheckoutState.CheckoutError(CartCheckoutState.ConnectCheckoutState(cart.state)))
                }
            }
            else -> {
                CheckoutEvent.Error(CheckoutState.CheckoutError(CartCheckoutState.ConnectCheckoutState(cart.state)))
            }
        }
    }

    /**
     * If the cart no longer has sufficient payment after a discount removal, stores the first
     * credit card or alternate payment method of the cart under "CreditCard" in the available
     * payment methods, splits the cart total across all available payment methods and replaces
     * the cart's payments with that split.
     *
     * @param cartResponseType - The response after a discount removal, should double as a pointer
     * to a cart and a response
     * @return The passed in response if the cart still has sufficient payment, or the response to
     * the replace payments call being made.
     */
    private suspend fun applyRemovedDiscountPayments(cartResponseType: CheckoutEvent, removeDiscountValues: DiscountAction): CheckoutEvent {
        // Error events and any other non-cart responses are returned untouched, so a failed fetch
        // is never rebalanced.
        val updatedCart = (cartResponseType as? CheckoutEvent.ConnectCartResponse)?.cart ?: return cartResponseType
        val discountValues = (removeDiscountValues as? DiscountAction.ConnectRemoveDiscount)?: return cartResponseType
        // Copied into a mutable map so that the CreditCard entry written below does not change the
        // map held by the discount request.
        val allowedPaymentMethods = discountValues.availablePayments.toMutableMap()
        if (!updatedCart.hasSufficientPayment()) {
            updatedCart.payments.find {
                it.paymentMethod.isCreditCard || it.paymentMethod.isAlternatePayment
            }?.apply { allowedPaymentMethods["CreditCard"] = setOf(paymentMethod) }

            // A null cart total is allocated as zero. The flattened list holds every payment
            // method across all entries of the map.
            val compositeDeclarationsToAmounts = DefaultPaymentAllocator().allocatePayments(
                allowedPaymentMethods.values.flatten().map { PaymentMethodTypes.ConnectPaymentMethodType(it) },
                updatedCart.totals.total ?: BigDecimal.ZERO
            )
            // Unwraps each allocator key back to its payment method. The cast holds because every
            // key passed in was built as a ConnectPaymentMethodType.
            val paymentsByCompositeDeclarations = compositeDeclarationsToAmounts.entries.associate { (k, v) -> (k as PaymentMethodTypes.ConnectPaymentMethodType).paymentMethod to v }
            // Passes this service and the current response so that the interactor can issue the
            // replace call and fall back to the response.
            return multiPaymentsInteractor.processCartUpdate(
                ReplacePaymentsAction.ConnectReplacePayments(discountValues.siteId, discountValues.userId, paymentsByCompositeDeclarations),
                this,
                cartResponseType
            )
        } else {
            return cartResponseType
        }
    }

    /**
     * If the cart's total is $0 after a promo code has been added to it and the cart still has
     * payment items, removes all of those payments. Otherwise, if the cart has more than one
     * payment, splits the cart total across them and replaces the cart's payments with that split.
     *
     * @param cartResponseType - The response after adding the promo code, should double as a pointer
     * to a cart and a response
     * @return The getCurrentCart response after payments were removed, the response to the replace
     * payments call, or else the passed in response
     */
    private suspend fun handlePromoCodeAltered(cartResponseType: CheckoutEvent, siteId: Int, userId: String?): CheckoutEvent {
        val updatedCart = (cartResponseType as? CheckoutEvent.ConnectCartResponse)?.cart ?: return cartResponseType
        // compareTo is used instead of equals because BigDecimal equals also compares scale. A
        // total of 0.00 therefore counts as zero here, although 0.00.equals(0) is false. A null
        // total makes the comparison false.
        if (updatedCart.totals.total?.compareTo(BigDecimal.ZERO) == 0 && updatedCart.hasPaymentItems()) {
            updatedCart.payments.forEach {
                // Errors from each removal come back as events and are not checked. The single
                // fetch below returns the cart as it stands after every attempt.
                removePaymentMethodFromCart(RemovePaymentAction.ConnectRemovePaymentMethod(siteId, userId, it.id), true)
            }
            return getCurrentCart(CartRequest.ConnectCartRequest(siteId, userId))
        } else if (updatedCart.payments.size > 1) {
            // With two or more payments, the new total is split across the payment methods already
            // on the cart. No method is added or dropped.
            val allocatedAmounts = DefaultPaymentAllocator().allocatePayments(
                updatedCart.payments.map { PaymentMethodTypes.ConnectPaymentMethodType(it.paymentMethod) },
                updatedCart.totals.total ?: BigDecimal.ZERO
            )
            val newAmounts = allocatedAmounts.entries.associate { (k, v) -> (k as PaymentMethodTypes.ConnectPaymentMethodType).paymentMethod to v }
            return multiPaymentsInteractor.processCartUpdate(
                ReplacePaymentsAction.ConnectReplacePayments(siteId, userId, newAmounts),
                this,
                cartResponseType
            )
        } else {
            return cartResponseType
        }
    }

    /**
     * Calls getCurrentCart every 500ms while the cart stays locked (at most 10 polls) or while
     * its state is order created, then maps the cart state to a response.
     *
     * @return A CartResponseType to set the checkout state to for posting to the UI
     */
    private suspend fun pollStateOfCart(siteId: Int, userId: String?): CheckoutEvent {
        // Stops after 10 fetches while the cart stays Locked, 500 ms apart, so a steadily locked
        // cart is watched for about 4.5 s after the first fetch.
        val maxPolls = 10
        var polls = 0
        var cartState: CheckoutEvent.ConnectCartResponse? = getCurrentCart(
            CartRequest.ConnectCartRequest(siteId, userId)
        ) as? CheckoutEvent.ConnectCartResponse

        // ++polls runs on every loop check, so a Locked cart is fetched again at most 9 times
        // after the first fetch. OrderCreated keeps the loop going whatever the count is, and a
        // failed fetch sets cartState to null, which ends the loop.
        while ((++polls < maxPolls && cartState?.cart?.state == CartState.Locked) || cartState?.cart?.state == CartState.OrderCreated) {
            delay(500)

            cartState = getCurrentCart(CartRequest.ConnectCartRequest(siteId, userId)) as? CheckoutEvent.ConnectCartResponse
        }

        // A non-null cart is always mapped, even one still Locked. The polls message is therefore
        // used only when the last fetch returned no cart after the count ran out.
        return cartState?.let { mapCartStateToResponse(it) }
            ?: if (polls >= maxPolls) {
                CheckoutEvent.Error(CheckoutState.ServerError("Cart is still locked after $maxPolls polls"))
            } else {
                CheckoutEvent.Error(CheckoutState.ServerError("Cart is in an unknown state"))
            }
    }

    /**
     * Bridges the Volley callbacks into a suspend call. It resumes with Unit on success, or with
     * the VolleyError on failure.
     */
    private suspend fun sendRemoveDiscount(siteId: Int, userId: String?, discountId: String) {
        suspendCancellableCoroutine<Unit> { continuation ->
            CartRequests.removeDiscount(
                siteId, userId, discountId, SuccessListener(continuation),
                FailureListener(continuation)
            )
        }
    }

    /**
     * Declares VolleyError for Java callers. Inside Kotlin the error reaches the caller as an
     * ordinary exception from the helper.
     */
    @Throws(VolleyError::class)
    private suspend fun sendRemovePayment(siteId: Int, userId: String?, paymentItemId: String) {
        callListenerRequest<HttpResponseMessage> { succeed, fail ->
            CartRequests.removePayment(
                siteId, userId, paymentItemId,
                succeed, fail
            )
        }
    }

    // Resumes the waiting coroutine once the request succeeds.
    private class SuccessListener<T>(
        private val continuation: CancellableContinuation<Unit>
    ) : Response.Listener<T> {
        /**
         * The response body is ignored; completion alone resumes the coroutine.
         */
        override fun onResponse(response: T) {
            continuation.resume(Unit)
        }
    }

    // Resumes the waiting coroutine with the request's error.
    private class FailureListener(
        private val continuation: CancellableContinuation<Unit>
    ) : Response.ErrorListener {
        /**
         * The error is rethrown at the suspension point in sendRemoveDiscount, where
         * removeDiscountItemFromCart catches it.
         */
        override fun onErrorResponse(error: VolleyError) {
            continuation.resumeWithException(error)
        }
    }
}
