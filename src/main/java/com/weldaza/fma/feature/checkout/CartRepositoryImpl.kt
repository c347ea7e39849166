/*
 * Sends every checkout cart operation to whichever of two cart services is active, and publishes
 * the results as LiveData. Most public methods launch a coroutine on the injected scope. Each one
 * marks loading, awaits one or more service calls and hands the final CheckoutEvent to
 * postCartResult. The cart held in mutableCart is read back by later operations (payment
 * replacement, bulk removal, payment resolution), so their results depend on the last delivered
 * cart. startCartService is the only place that swaps the active service, and it rebuilds the
 * multi-payment interactor to match.
 */
package com.weldaza.fma.feature.checkout

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.cart.state.AddItemRequest
import app.cart.state.BookWithRequest
import app.cart.state.BookingRequest
import app.cart.state.CartDeletion
import app.cart.state.CheckoutState2 as CartError
import app.cart.state.CartRequest
import app.cart.state.CartService
import app.cart.state.CheckoutEvent
import app.cart.state.CheckoutRequest
import app.cart.state.DiscountAction
import app.cart.state.CartRequest2 as InitializeCartRequest
import app.cart.state.PackageRequest
import app.cart.state.PaymentAction
import app.cart.state.PricingOptionsRequest
import app.cart.state.PromoCodeAction
import app.cart.state.RemoveAllItemsRequest
import app.cart.state.RemoveItemRequest
import app.cart.state.RemovePaymentAction
import app.cart.state.ReplacePaymentsAction
import app.cart.state.extractDalroNoCart
import app.cart.validation.findMethodId
import app.cart2.findPaymentMethodById
import app.cart2.hasPositiveTotal
import app.metrics.MetricRecorder
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.feature.checkout.data.CartAction
import com.weldaza.fma.feature.checkout.interfaces.CartValuesUpdater
import com.weldaza.fma.feature.checkout.interfaces.CheckoutCartService
import com.weldaza.fma.feature.checkout.interfaces.ConnectMultiPaymentsInteractor
import com.weldaza.fma.feature.checkout.interfaces.ConnectMultiPaymentsInteractorV2
import com.weldaza.fma.feature.checkout.interfaces.DalronoMultiplePaymentInteractor
import com.weldaza.fma.feature.checkout.interfaces.CoroutineCartService
import com.lorrenor.bma.kmp.utilities.analytics.metrics.StandardMetrics
import com.lorrenor.dalrono.data.enums.CartItem
import com.lorrenor.dalrono.data.enums.GuestType
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Routes every cart call to the current service, Connect or DalroNo. Each launched call sets
 * loading to true and ends in postCartResult, which sets it back to false. Results reach observers
 * through cartState and, for calls that carry a CartAction, through cartResult.
 */
@Instrumented
internal class CartRepositoryImpl(
    private val connectCartService: ConnectCartServiceImpl,
    private val dalronoCartService: DalroNoCartServiceImpl,
    private val scope: CoroutineScope
) : CheckoutCartService {
    /**
     * Derived from the concrete type of the active service: a DalroNoCartServiceImpl reports
     * CONS_PLAT, and anything else reports CONNECT.
     */
    override val serviceType: CartServiceType
        get() = if (currentApiService is DalroNoCartServiceImpl) CartServiceType.CONS_PLAT else CartServiceType.CONNECT
    /**
     * Starts on the Connect service. Only startCartService reassigns it, so every call made before
     * that goes to Connect.
     */
    private var currentApiService: CoroutineCartService = connectCartService
    /**
     * Each emission pairs the caller's CartAction with the event it produced. postCartResult only
     * writes it when an action is supplied.
     */
    private val mutableCartAction = MutableLiveData<Pair<CartAction, CheckoutEvent?>>()
    private val cartAction: LiveData<Pair<CartAction, CheckoutEvent?>> = mutableCartAction
    /**
     * Built while currentApiService is still Connect, so the first instance is a Connect
     * interactor. It must be rebuilt whenever the service changes, because it holds
     * service-specific payment logic.
     */
    private var multiplePaymentInteractor: CartValuesUpdater = createMultiplePaymentInteractor()
    private val mutableLoading = MutableLiveData<Boolean>()
    private val mutableCart = MutableLiveData<CheckoutEvent?>()
    /**
     * Merges the cart and loading streams, so that each emission carries the latest of both. The
     * local vars remember the value the other source last sent. Example: loading true gives (null,
     * true). A delivered cart X then gives (X, true), and loading false gives (X, false). The
     * sources only feed it while cartState has an active observer. Because postValue is used,
     * quick successive changes may reach observers only as the latest pair.
     */
    private val cartAndLoading: LiveData<Pair<CheckoutEvent?, Boolean>> = MediatorLiveData<Pair<CheckoutEvent?, Boolean>>().run {
        var cartValue: CheckoutEvent? = null
        var loading = false
        addSource(mutableLoading) {
            loading = it
            postValue(cartValue to loading)
        }
        addSource(mutableCart) {
            cartValue = it
            postValue(cartValue to loading)
        }
        return@run this
    }

    /**
     * Only emits for operations whose request carried a CartAction. Plain calls such as
     * getCurrentCart update cartState alone.
     */
    override fun getCartResult(): LiveData<Pair<CartAction, CheckoutEvent?>> = cartAction
    override val cartState: LiveData<Pair<CheckoutEvent?, Boolean>>
        get() = cartAndLoading

    override fun addPromo(addPromoValues: PromoCodeAction) {
        scope.launch {
            mutableLoading.postValue(true)
            val result =
                currentApiService.addPromotionalCodeToCart(addPromoValues)
            // Only the DalroNo promo action carries a CartAction. For other actions this is null,
            // and cartResult does not emit.
            val action = (addPromoValues as? PromoCodeAction.DalroNoAddPromoCode)?.cartAction
            postCartResult(result, action)
        }
    }

    /**
     * Drops the held cart without touching loading or cartResult. Later operations that read
     * mutableCart.value then behave as if there is no cart.
     */
    override fun clearCart() {
        mutableCart.postValue(null)
    }

    /**
     * The signature bytes are passed straight to the active service. The resulting event replaces
     * the held cart.
     */
    override fun applySignature(cartItemId: String, signatureData: ByteArray) {
        scope.launch {
            mutableLoading.postValue(true)
            val result =
                currentApiService.signContract(cartItemId, signatureData)
            postCartResult(result)
        }
    }

    override suspend fun bookItem(bookWithRequest: BookWithRequest): CheckoutEvent {
        mutableLoading.postValue(true)
        val bookResult = currentApiService.applyBooking(
            bookWithRequest.serviceCartItemStandardId,
            bookWithRequest.pricingOptionOrPassStandardId
        )
        // Checkout only follows when the booking returned a DalroNo cart. Any other result, such
        // as an error, is posted and returned unchanged. Loading stays true between the booking
        // and the checkout, because nothing is posted in between.
        return if (bookResult !is CheckoutEvent.DalroNoCartResponse) {
            postCartResult(bookResult)
            bookResult
        } else {
            val checkoutResult =
                currentApiService.runCheckout(
                    CheckoutRequest.DalroNoCheckoutRequest(bookWithRequest.deeplinkUri)
                )
            if (checkoutResult is CheckoutEvent.CheckoutSuccess) {
                // successData may be null, in which case nothing is marked. Otherwise observers
                // can tell that this checkout also completed a booking.
                checkoutResult.successData?.bookedSuccessfullyAsWell = true
            }
            postCartResult(checkoutResult)
            checkoutResult
        }
    }

    override fun removeDiscount(removeDiscountValues: DiscountAction) {
        scope.launch {
            mutableLoading.postValue(true)
            val result =
                currentApiService.removeDiscountItemFromCart(removeDiscountValues)
            val action =
                (removeDiscountValues as? DiscountAction.DalroNoRemoveDiscount)?.cartAction
            postCartResult(result, action)
        }
    }

    /**
     * Fire-and-forget wrapper: the returned event is dropped here and is seen only through
     * cartState.
     */
    override fun initializeCart(initializeCartValues: InitializeCartRequest) {
        scope.launch {
            initializeCartForCheckout(initializeCartValues)
        }
    }

    /**
     * Unlike bookItemsNow, this books only and never runs checkout, even when a DalroNo cart comes
     * back.
     */
    override suspend fun bookItems(bookWithRequestList: List<BookWithRequest>) {
        mutableLoading.postValue(true)
        val result =
            currentApiService.bookItems(bookWithRequestList)
        postCartResult(result)
    }

    /**
     * Loading is never set to true here. postCartResult(null) still sets it false and clears the
     * held cart. The service's deletion result is ignored.
     */
    override fun deleteCart(deleteCartValues: CartDeletion) {
        scope.launch {
            currentApiService.deleteCart(deleteCartValues)
            postCartResult(null)
        }
    }

    override fun addPaymentMethod(addPaymentValues: PaymentAction) {
        // Taken from the request before launching. Only the DalroNo gift card and payment method
        // actions carry one.
        val action = when (addPaymentValues) {
            is PaymentAction.DalroNoGiftCard -> addPaymentValues.cartAction
            is PaymentAction.DalroNoPaymentMethod -> addPaymentValues.cartAction
            else -> null
        }
        scope.launch {
            mutableLoading.postValue(true)
            val result =
                currentApiService.addPaymentMethod(addPaymentValues)
            postCartResult(result, action)
        }
    }

    override fun getCurrentCart(currentCartValues: CartRequest) {
        scope.launch {
            mutableLoading.postValue(true)
            val result =
                currentApiService.getCurrentCart(currentCartValues)
            postCartResult(result)
        }
    }

    /**
     * Needs a delivered cart. mutableCart.value is the last value dispatched to the main thread,
     * so a result that was posted but not yet delivered is not seen here.
     */
    override fun setPaymentMethods(values: ReplacePaymentsAction) {
        scope.launch {
            mutableLoading.postValue(true)
            val currentCart = mutableCart.value
            if (currentCart == null) {
                postCartResult(
                    CheckoutEvent.Error(
                        CartError.ThrowableErrors("setPaymentMethods - no cart to update")
                    )
                )
                return@launch
            }
            // The interactor chosen for the active service turns the replace request into the
            // service calls it needs, based on the current cart.
            val result = multiplePaymentInteractor.processCartUpdate(
                values,
                currentApiService,
                currentCart
            )
            val action = (values as? ReplacePaymentsAction.DalroNoReplacePayments)?.cartAction
            postCartResult(result, action)
        }
    }

    override fun addItemToCart(addItemValues: AddItemRequest) {
        scope.launch {
            mutableLoading.postValue(true)
            val result =
                currentApiService.addItemToCart(addItemValues)
            postCartResult(result)
        }
    }

    override fun removePaymentMethod(removePaymentMethodValues: RemovePaymentAction) {
        // As in addPaymentMethod, only the two DalroNo removal actions carry a CartAction. Every
        // other removal updates cartState only.
        val action = when (removePaymentMethodValues) {
            is RemovePaymentAction.DalroNoRemoveGiftCards -> removePaymentMethodValues.cartAction
            is RemovePaymentAction.DalroNoRemovePaymentMethod -> removePaymentMethodValues.cartAction
            else -> null
        }
        scope.launch {
            mutableLoading.postValue(true)
            val result =
                currentApiService.removePaymentMethodFromCart(removePaymentMethodValues)
            postCartResult(result, action)
        }
    }

    override fun updatePackage(updatedPackageValues: PackageRequest) {
        scope.launch {
            mutableLoading.postValue(true)
            val result =
                currentApiService.updatePackageCart(updatedPackageValues)
            postCartResult(result)
        }
    }

    /**
     * All four arguments are forwarded unchanged. isWaitlisting is interpreted by the service, not
     * here.
     */
    override fun enrollInClass(siteId: String, userId: String, classId: Long, isWaitlisting: Boolean) {
        scope.launch {
            mutableLoading.postValue(true)
            val result = currentApiService.enrollInClass(
                siteId,
                userId,
                classId,
                isWaitlisting
            )
            postCartResult(result)
        }
    }

    /**
     * Suspends and also returns the result, so a caller can act on it directly while cartState
     * gets the same event.
     */
    override suspend fun checkout(checkoutValues: CheckoutRequest): CheckoutEvent {
        mutableLoading.postValue(true)
        val result =
            currentApiService.runCheckout(checkoutValues)
        postCartResult(result)
        return result
    }

    /**
     * Times the service call with the CART_INITIALIZATION metric. The measure starts before the
     * request and stops right after it returns, so the logged time covers only initializeCart.
     */
    override suspend fun initializeCartForCheckout(
        initializeCartValues: InitializeCartRequest
    ): CheckoutEvent {

        mutableLoading.postValue(true)
        MetricRecorder.startMetricMeasure(
            System.currentTimeMillis(),
            StandardMetrics.CART_INITIALIZATION,
            null
        )


        val result =
            currentApiService.initializeCart(initializeCartValues)


        val elapsedTime =
            MetricRecorder.stopMetricMeasure(
                System.currentTimeMillis(),
                StandardMetrics.CART_INITIALIZATION
            )
        // stopMetricMeasure may return null, for example when no matching start was recorded. In
        // that case nothing is logged.
        if (elapsedTime != null) {
            LogInstrumentation.d(
                "CartRepositoryImpl",
                "Cart initialization took: ${elapsedTime.timeInLong} ms"
            )
        }

        postCartResult(result)
        return result

    }

    /**
     * Launches bookItem and discards its returned event. Observers receive it through cartState.
     */
    override fun addBookedItem(bookWithRequest: BookWithRequest) {
        scope.launch {
            bookItem(bookWithRequest)
        }
    }

    /**
     * Same pattern for checkout: the returned event is dropped and only the posted state remains.
     */
    override fun submitCheckout(checkoutValues: CheckoutRequest) {
        scope.launch {
            checkout(checkoutValues)
        }
    }

    override fun updateItem(updateItemRequestType: BookingRequest) {
        scope.launch {
            mutableLoading.postValue(true)
            val result =
                currentApiService.updateItem(updateItemRequestType)
            postCartResult(result)
        }
    }

    /**
     * Only the Reset request is handled. It removes the cart's pricing options and contracts one
     * by one, then removes each payment method still selected on the cart that results.
     */
    override fun removeAllItems(removeAllItemsRequestType: RemoveAllItemsRequest) {
        scope.launch {
            mutableLoading.postValue(true)
            when (removeAllItemsRequestType) {
                is RemoveAllItemsRequest.Reset -> {
                    var hasItems = false
                    // Stays the posted result when the held cart yields no items at all, for
                    // example when no cart is held.
                    var response: CheckoutEvent? = CheckoutEvent.Error(
                        CartError.ThrowableErrors("removeAllItemsFromCart - no cart items to remove")
                    )
                    for (item in mutableCart.value?.extractDalroNoCart()?.items ?: emptyList()) {
                        // Only pricing options and contracts are removed. Items of any other type
                        // are left in place and do not count toward hasItems.
                        if (item.itemType == CartItem.PRICING_OPTION.value || item.itemType == CartItem.CONTRACT.value) {
                            hasItems = true
                            val cartItemId = item.cartItemId
                            if (cartItemId != null) {
                                // Each removal overwrites response, so only the last item's result
                                // survives. Example: if the first removal errors and the second
                                // succeeds, the success is what is used next.
                                response = currentApiService.removeItem(
                                    RemoveItemRequest.DalroNoPricingOption(cartItemId)
                                )
                            } else {
                                response = CheckoutEvent.Error(
                                    CartError.ThrowableErrors("removeAllItemsFromCart - cartItemId to remove is null")
                                )
                            }
                        }
                    }
                    // Reached when no removable item was found. The default error above is posted.
                    if (!hasItems) {
                        postCartResult(response)
                        return@launch
                    }
                    // Payment methods are read from the last removal's response, not from the held
                    // cart, so they reflect the state after the items are gone.
                    val resetCart = response?.extractDalroNoCart()
                    val selectedPaymentMethods = resetCart?.selectedPaymentMethods
                    if (selectedPaymentMethods == null) {
                        postCartResult(response)
                        return@launch
                    }

                    // Remove every payment method still selected on the emptied cart
                    for (selectedPaymentMethod in selectedPaymentMethods) {
                        // Selected methods without an id are skipped. As with items, only the last
                        // removal's response is posted.
                        selectedPaymentMethod.id?.let { id ->
                            response = currentApiService.removePaymentMethodFromCart(
                                RemovePaymentAction.DalroNoRemovePaymentMethod(id)
                            )
                        }
                    }

                    postCartResult(response)
                }
            }
        }
    }

    /**
     * Replaces whatever payment is on the cart with the given one. A converted DalroNo method is
     * first resolved to a standard id. Existing payments are then removed, stopping at the first
     * error, and the new one is added.
     */
    override fun addPaymentMethodNow(passedAddPaymentValues: PaymentAction) {
        scope.launch {
            mutableLoading.postValue(true)
            var addPaymentValues = passedAddPaymentValues
            // Resolve the converted payment method to its standard ID, fetching the cart again if needed
            (passedAddPaymentValues as? PaymentAction.DalroNoConvertedPaymentMethod)?.let { dalroNoConverted ->
                val connectCart = (mutableCart.value as? CheckoutEvent.DalroNoCartResponse)?.cart
                val standardId =
                    connectCart?.findMethodId(dalroNoConverted.paymentMethod)
                if (standardId != null) {
                    addPaymentValues = PaymentAction.create(standardId, dalroNoConverted.paymentRedirectURL)
                } else {
                    // The fetched cart is used only for the lookup. It is not posted, so cartState
                    // keeps the older cart.
                    val cart = currentApiService.getCurrentCart(CartRequest.Empty)
                    val dalroNoCart = (cart as? CheckoutEvent.DalroNoCartResponse)?.cart
                    if (dalroNoCart != null) {
                        val candidateStandardId =
                            dalroNoCart.findMethodId(dalroNoConverted.paymentMethod)
                        if (candidateStandardId != null) {
                            addPaymentValues = PaymentAction.create(candidateStandardId, dalroNoConverted.paymentRedirectURL)
                        } else {
                            postCartResult(
                                CheckoutEvent.Error(
                                    CartError.ThrowableErrors(
                                        "Failed to fetch payment method standard ID for DalroNo cart even after fetching current cart."
                                    )
                                )
                            )
                            return@launch
                        }
                    } else {
                        postCartResult(
                            CheckoutEvent.Error(
                                CartError.ThrowableErrors(
                                    "Failed to fetch current DalroNo cart to resolve payment method standard ID."
                                )
                            )
                        )
                        return@launch
                    }
                }
            }

            // When hasPaymentItems() is false, nothing is removed and the payment is added
            // directly.
            if (!hasPaymentItems()) {
                val addResult =
                    currentApiService.addPaymentMethod(addPaymentValues)
                postCartResult(addResult)
                return@launch
            }

            // Connect path: remove each existing payment before adding the new one
            val existingPayments =
                (mutableCart.value as? CheckoutEvent.ConnectCartResponse)?.cart?.payments
            if (existingPayments != null) {
                for (existing in existingPayments) {
                    // siteId and userId for each removal come from the new payment request, and
                    // the id of the payment being removed comes from the cart.
                    val connectRemoveSource = addPaymentValues as PaymentAction.ConnectPaymentMethod
                    val response = currentApiService.removePaymentMethodFromCart(
                        RemovePaymentAction.ConnectRemovePaymentMethod(
                            connectRemoveSource.siteId,
                            connectRemoveSource.userId,
                            existing.id
                        ),
                        true
                    )
                    // Removal stops at the first error, and that error is posted without adding
                    // the new payment. Any payments removed before it stay removed.
                    if (response is CheckoutEvent.Error) {
                        postCartResult(response)
                        return@launch
                    }
                }
            }

            // Dalrono/default path: remove any non-account selected payment methods, then add
            val resetCart = mutableCart.value?.extractDalroNoCart()
            if (resetCart != null) {
                val selectedPaymentMethods = resetCart.selectedPaymentMethods ?: emptyList()
                // A source is kept unless its method resolves to "Account". Sources whose lookup
                // finds nothing are kept too, since null is not equal to "Account", so they are
                // removed as well.
                val nonAccountSelectedPaymentMethods = selectedPaymentMethods.filter { paymentSource ->
                    val paymentSourceId = paymentSource.id ?: ""
                    resetCart.findPaymentMethodById(paymentSourceId)?.method != "Account"
                }
                for (selectedPaymentMethod in nonAccountSelectedPaymentMethods) {
                    val paymentSourceId = selectedPaymentMethod.id ?: ""
                    val response = currentApiService.removePaymentMethodFromCart(
                        RemovePaymentAction.DalroNoRemovePaymentMethod(paymentSourceId)
                    )
                    if (response is CheckoutEvent.Error) {
                        postCartResult(response)
                        return@launch
                    }
                }
            }

            val response =
                currentApiService.addPaymentMethod(addPaymentValues)
            postCartResult(response)
        }
    }

    /**
     * Bypasses currentApiService and calls the concrete service that matches serviceType. The
     * DalroNo side resolves a QR payment checkout, and the Connect side builds an empty cart
     * response.
     */
    override fun resetCart() {
        scope.launch {
            mutableLoading.postValue(true)
            val result = when (serviceType) {
                CartServiceType.CONS_PLAT -> {
                    dalronoCartService.resolveQrPaymentCheckout()
                }

                CartServiceType.CONNECT -> {
                    connectCartService.createEmptyCartResponse()
                }
            }
            postCartResult(result)
        }
    }

    /**
     * Same booking-then-checkout flow as bookItem, but for a list and with a checkout request
     * carrying no deeplink. Nothing is returned, so the outcome is seen only through cartState.
     */
    override fun bookItemsNow(bookWithRequestList: List<BookWithRequest>) {
        scope.launch {
            mutableLoading.postValue(true)
            val bookResult =
                currentApiService.bookItems(bookWithRequestList)
            if (bookResult !is CheckoutEvent.DalroNoCartResponse) {
                postCartResult(bookResult)
            } else {
                val checkoutResult =
                    currentApiService.runCheckout(
                        CheckoutRequest.DalroNoCheckoutRequest()
                    )
                if (checkoutResult is CheckoutEvent.CheckoutSuccess) {
                    checkoutResult.successData?.bookedSuccessfullyAsWell = true
                }
                postCartResult(checkoutResult)
            }
        }
    }

    /**
     * Switching to Connect is asynchronous. The launched coroutine deletes the held cart through
     * the previous service, swaps the service and fetches the Connect cart for the given site and
     * user. Switching to DalroNo or Idle swaps the service at once.
     */
    override fun startCartService(cartServiceInput: CartService) {
        val previousService = currentApiService
        when (cartServiceInput) {
            is CartService.ConnectCartService -> {
                // Nothing happens when Connect is already active. The interactor is still rebuilt
                // at the end.
                if (previousService !is ConnectCartServiceImpl) {
                    scope.launch {
                        mutableLoading.postValue(true)
                        // The deletion is skipped when no cart is held. It always uses a DalroNo
                        // deletion request, since the previous service here is the non-Connect
                        // one.
                        if (mutableCart.value != null) {
                            previousService.deleteCart(
                                CartDeletion.DalroNoDeleteCart()
                            )
                        }
                        // The swap happens inside the coroutine, so calls made before it runs
                        // still go to the previous service.
                        currentApiService = connectCartService
                        // Needed because the rebuild at the end of this method runs before this
                        // coroutine swaps the service. For a Connect switch, that earlier rebuild
                        // still sees the previous service.
                        multiplePaymentInteractor = createMultiplePaymentInteractor()
                        val cartUpdate =
                            currentApiService.getCurrentCart(
                                CartRequest.ConnectCartRequest(cartServiceInput.siteId, cartServiceInput.userId)
                            )
                        postCartResult(cartUpdate)
                    }
                }
            }

            is CartService.DalroNoCartService -> {
                // Switching to DalroNo, or to Idle, swaps the service but does not fetch a cart,
                // delete one, or change loading.
                if (previousService !is DalroNoCartServiceImpl) {
                    currentApiService = dalronoCartService
                }
            }

            CartService.Idle -> {
                if (previousService !is DalroNoCartServiceImpl) {
                    currentApiService = dalronoCartService
                }
            }
        }
        // Runs synchronously for every input, using whichever service is active at this moment.
        multiplePaymentInteractor = createMultiplePaymentInteractor()
    }

    override fun switchUser(previousUserId: String, newUserId: String, guestType: GuestType) {
        // Only supported on DalroNo. On any other service, the call returns without posting
        // anything. The captured service is kept even if a switch happens before the coroutine
        // runs.
        val dalroNoCartService = currentApiService as? DalroNoCartServiceImpl
            ?: return
        // Uses the concrete DalroNo service captured above rather than currentApiService.
        scope.launch {
            mutableLoading.postValue(true)
            val dalroNoCartResponse = dalroNoCartService.reassignAllUsersItems(
                previousUserId,
                newUserId,
                guestType
            )
            postCartResult(dalroNoCartResponse)
        }
    }

    /**
     * Only the DalroNo request is handled. Its pricing options are added one at a time, and only
     * the last add's result is kept.
     */
    override fun addMultipleItems(addMultipleItemValues: PricingOptionsRequest) {
        scope.launch {
            mutableLoading.postValue(true)
            when (addMultipleItemValues) {
                is PricingOptionsRequest.DalroNoMultiplePricingOptions -> {
                    // With an empty pricingOptionList this error is what gets passed on. The
                    // default-payment step returns it unchanged, and it is posted.
                    var response: CheckoutEvent = CheckoutEvent.Error(
                        CartError.ThrowableErrors("Error adding pricing option")
                    )
                    for (pricingOptionRequest in addMultipleItemValues.pricingOptionList) {
                        response = currentApiService.addItemToCart(
                            pricingOptionRequest
                        )
                    }
                    // After the items are added, a preferred card may be attached so the cart has
                    // a payment source.
                    response = setDalroNoDefaultPaymentMethodIfNeeded(response)
                    postCartResult(response)
                }
            }
        }
    }

    private suspend fun setDalroNoDefaultPaymentMethodIfNeeded(
        checkoutEvent: CheckoutEvent
    ): CheckoutEvent {
        // A default card is added only when all of these hold: the response is a DalroNo cart,
        // its total is positive, its payment-source list is present and empty, and a preferred
        // credit card with an id exists. Otherwise the event is returned as is.
        if (checkoutEvent is CheckoutEvent.Error) return checkoutEvent
        val cart = checkoutEvent.extractDalroNoCart() ?: return checkoutEvent
        if (!cart.hasPositiveTotal()) return checkoutEvent
        val paymentSources = cart.totals?.details?.paymentSources ?: return checkoutEvent
        if (paymentSources.isNotEmpty()) return checkoutEvent
        val defaultPaymentMethod = cart.findPreferredCreditCard() ?: return checkoutEvent
        val standardId = defaultPaymentMethod.id ?: return checkoutEvent
        // If the add returns null, the original event is kept, so callers always get a non-null
        // event.
        return currentApiService.addPaymentMethod(
            PaymentAction.DalroNoPaymentMethod(standardId),
            false
        ) ?: checkoutEvent
    }

    /**
     * The single exit point for launched operations. It posts the action pair first, then the cart
     * (null clears it), then loading false. Every path that set loading true must reach it to turn
     * loading off.
     */
    private fun postCartResult(
        checkoutEvent: CheckoutEvent?,
        action: CartAction? = null
    ) {
        action?.let { mutableCartAction.postValue(it to checkoutEvent) }
        mutableCart.postValue(checkoutEvent)
        mutableLoading.postValue(false)
    }

    /**
     * DalroNo gets its own interactor. Connect gets V2 when the service-fee flag is on, and the
     * original otherwise. The flag is read only when this runs, so a flag change takes effect at
     * the next rebuild.
     */
    private fun createMultiplePaymentInteractor(): CartValuesUpdater =
        if (currentApiService is DalroNoCartServiceImpl) {
            DalronoMultiplePaymentInteractor()
        } else {
            if (DevelopmentFlags.ENABLE_SERVICE_FEE_LOGIC.isEnabled()) {
                ConnectMultiPaymentsInteractorV2()
            } else {
                ConnectMultiPaymentsInteractor()
            }
        }

}
