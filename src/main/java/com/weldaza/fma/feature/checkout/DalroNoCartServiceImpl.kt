/*
 * Drives a remote cart through the DalroNoClient and turns each Result2 reply into a CheckoutEvent
 * through convertResponse, which also stores a successfully returned cart in the cart field.
 * initializeCart must run first. It rebuilds the HTTP client when the signed-in access token has
 * changed, then routes to one of five flows that create or continue a cart and set cartId, which
 * most later item, payment, discount, gift card, checkout and deletion calls send. Checkout starts
 * or resumes the cart and then polls its status until the status is final or the attempts run out.
 * Several follow-up steps keep payment in line with the total: they add the preferred credit card
 * when money is owed and nothing is selected, or drop a selected method when nothing is owed.
 */
package com.weldaza.fma.feature.checkout

import androidx.compose.runtime.internal.StabilityInferred
import app.cart.state.AddItemRequest
import app.cart.state.BookWithRequest
import app.cart.state.BookingRequest
import app.cart.state.CartDeletion
import app.cart.state.CartRequest
import app.cart.state.CartRequest2
import app.cart.state.CartRequest2.DalroNoFinishStartedCart
import app.cart.state.CartRequest2.DalroNoInitializeClassCart
import app.cart.state.CheckoutEvent
import app.cart.state.CheckoutRequest
import app.cart.state.CheckoutState
import app.cart.state.CheckoutState2
import app.cart.state.CheckoutSuccessData
import app.cart.state.DiscountAction
import app.cart.state.PackageRequest
import app.cart.state.PaymentAction
import app.cart.state.PaymentRequest
import app.cart.state.RemoveItemRequest
import app.cart.state.PromoCodeAction
import app.cart.state.RemovePaymentAction
import app.cart.validation.isAlternatePayment
import app.cart.validation.toCheckoutState
import app.cart2.contractStartDate
import app.cart2.contractStartModes
import app.cart2.findGuestByIdentifier
import app.cart2.findSelectedPaymentMethod
import app.cart2.hasPositiveTotal
import app.cart2.isAuthorizationChallenged
import app.dalrono.response.ApiError
import app.dalrono.response.ApiErrorKind
import app.dalrono.response.Result2
import app.metrics.MetricRecorder
import app.qrpayment.PaymentStatusMapper
import com.cyvotor.cyvalin.model.PaymentStatus
import com.cyvotor.cyvalin.processor.CancelResult
import com.cyvotor.cyvalin.processor.PaymentProcessor
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem
import com.galrelor.android.api.sales.model.pos.packages.CatalogPackage
import com.galrelor.android.auth.okhttp.domain.model.AccessToken
import com.lorrenor.bma.kmp.utilities.analytics.metrics.StandardMetrics
import com.lorrenor.dalrono.data.ClientPaymentMethod
import com.lorrenor.dalrono.data.DalronoCart
import com.lorrenor.dalrono.data.StandardIdData
import com.lorrenor.dalrono.data.StandardIdSourceKeys
import com.lorrenor.dalrono.data.apiPostModels.AssignItemActionType
import com.lorrenor.dalrono.data.enums.CartItem
import com.lorrenor.dalrono.data.enums.CartStatus
import com.lorrenor.dalrono.data.enums.GuestType
import com.lorrenor.dalrono.networking.AttachItemsToUserRequest
import com.lorrenor.dalrono.networking.DalroNoClient
import com.lorrenor.dalrono.networking.createHttpClient
import com.weldaza.fma.core.domain.common.StandardIdDataModel
import com.weldaza.fma.core.domain.interactor.GetStandardId
import com.weldaza.fma.core.feature.auth.data.cache.service.AccessTokenStorage
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.feature.checkout.interfaces.CoroutineCartService
import com.weldaza.fma.feature.checkout.thirdparty.qrpayment.QrPaymentResultMapper
import com.weldaza.fma.feature.ftc.ScreenshotUploader
import com.weldaza.fma.model.Appointment
import com.weldaza.fma.model.Staff
import dateutil.toIsoOffsetNoon
import io.ktor.client.HttpClient
import java.util.Collections
import java.util.UUID
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import logging.Logger2
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import response.ApiResult
import standardid.StandardIdKeyType

/**
 * Cart, payment and screenshot-upload operations backed by DalroNoClient; every call after
 * initialization acts on the stored cartId.
 */
@StabilityInferred(parameters = 0)
class DalroNoCartServiceImpl : CoroutineCartService, PaymentProcessor, ScreenshotUploader, KoinComponent {

    /**
     * Last cart taken from a successful convertResponse, from a v2 validation error, or from
     * checkPaymentStatus and cancelPayment. It is null until then and again after resetCartState.
     * Several flows read it to find guests, items, gift cards and the preferred card, so their
     * results depend on which reply came last.
     */
    private var cart: DalronoCart? = null
    private val getStandardId: GetStandardId by inject()
    private val authService: AccessTokenStorage by inject()
    /**
     * Rebuilt in initializeCart whenever the stored access token differs from token; the old
     * client is closed before the new one is made.
     */
    private var httpClient: HttpClient
    /**
     * Holds a reference to httpClient, so it must be recreated every time httpClient is replaced,
     * or requests would keep going through the closed client.
     */
    private var dalroNoClient: DalroNoClient
    /**
     * Id that the cart-scoped requests target. It is empty until a create flow succeeds, and
     * resetCartState sets it back to empty; finishInitializingStartedCart relies on it already
     * being set.
     */
    private var cartId: String
    /**
     * Fixed response built once in init; enrollInClass and updateCart return it as is.
     */
    private val cartState: CheckoutEvent.DalroNoCartResponse
    /**
     * Token that the current httpClient was built with. initializeCart compares its accessToken
     * with the stored one to decide whether to rebuild the clients.
     */
    private var token: AccessToken?

    init {
        // A missing token or token field is passed as an empty string, so construction goes ahead
        // even when storage holds no token.
        val accessToken = authService.getToken()?.accessToken ?: ""
        val refreshToken = authService.getToken()?.refreshToken ?: ""
        httpClient = createHttpClient(accessToken, refreshToken)
        // Must run after httpClient is assigned, since createDalroNoClient passes that field into
        // the new client.
        dalroNoClient = createDalroNoClient()
        cartId = ""
        cartState = CheckoutEvent.DalroNoCartResponse(DalronoCart())
        // Recorded last so that the first initializeCart sees the same token and does not rebuild
        // the clients it was just given.
        token = authService.getToken()
    }

    /**
     * Adds a contract item, then finds the first CONTRACT item in the returned cart and updates it
     * with terms accepted (true) and the cart's start date. Both replies go through
     * convertResponse, so on success the stored cart is the update reply. A missing item,
     * cartItemId, contractId or start date ends in an error, and the update request is not sent.
     */
    private suspend fun addContractAndUpdate(
        addItemValues: AddItemRequest.DalroNoContractRequest
    ): CheckoutEvent {
        val addContractEvent = convertResponse(
            dalroNoClient.addContractItem(
                cartId,
                addItemValues.contractStandardId,
                addItemValues.userId
            )
        )

        return if (addContractEvent is CheckoutEvent.DalroNoCartResponse) {
            val cart = addContractEvent.cart
            val contractItem = cart.items.firstOrNull { it.itemType == CartItem.CONTRACT.value }
                ?: return CheckoutEvent.Error(
                    CheckoutState2.ThrowableErrors("Error: Failed to add contract to cart")
                )
            val cartItemId = contractItem.cartItemId
            val contractId = contractItem.contractId
            // The start date comes from the cart itself; formatForLocale may turn it into an ISO
            // offset at noon in the location's timezone before it is sent.
            val startDate = cart.contractStartDate()
            if (cartItemId == null || contractId == null || startDate == null) {
                return CheckoutEvent.Error(
                    CheckoutState2.ThrowableErrors("Error: Failed to update contract in cart")
                )
            }
            val updateContractEvent = convertResponse(
                dalroNoClient.updateContract(
                    cartId,
                    cartItemId,
                    contractId,
                    true,
                    formatForLocale(startDate, cart)
                )
            )
            if (updateContractEvent is CheckoutEvent.DalroNoCartResponse) {
                updateContractEvent
            } else {
                CheckoutEvent.Error(
                    CheckoutState2.ThrowableErrors("Error: Failed to update contract in cart")
                )
            }
        } else {
            CheckoutEvent.Error(
                CheckoutState2.ThrowableErrors("Error: Failed to add contract to cart")
            )
        }
    }

    /**
     * Assigns a pricing option to a course item already in the stored cart. The quantity is sized
     * so that the option's duration covers the course's credits. The preferred card is added
     * afterwards when the cart owes money.
     */
    private suspend fun assignPricingOptionToExistingCourseCart(
        courseCartItemId: String,
        pricingOptionStandardId: String,
        userIdentifier: String?
    ): CheckoutEvent {
        // Reads the stored cart, so this relies on an earlier reply that carried bookability
        // details for this course item.
        val bookability = cart?.referenceDetails?.bookabilities
            ?.firstOrNull { it.cartItemId == courseCartItemId }
        // Default to 1 credit when unknown to avoid 0 quantity
        val totalCredits = (bookability?.totalCreditsCount ?: 1).coerceAtLeast(1)
        // Also taken from the stored cart's reference details; when it is missing, the quantity
        // below falls back to 1. Example: 10 credits and a durationValue of 4 give ceil(10 / 4) =
        // 3 units, while a durationValue of 12 gives ceil(0.83) = 1.
        val pricingOption = cart?.referenceDetails?.pricingOptions
            ?.firstOrNull { it.id == pricingOptionStandardId }

        // Default to a quantity of 1 when the pricing option has no positive duration value
        val quantity = pricingOption?.durationValue?.takeIf { it > 0 }?.let { durationValue ->
            kotlin.math.ceil(totalCredits.toDouble() / durationValue).toInt().coerceAtLeast(1)
        } ?: 1

        // Passing cartItemStandardId makes addItemToCart follow the add with a bookWith call that
        // ties the new pricing option item to the course item. That bookWith reply is what reaches
        // the card step.
        val assignCartEvent = addItemToCart(
            AddItemRequest.DalroNoPricingOptionRequest(
                pricingOptionId = pricingOptionStandardId,
                quantity = quantity,
                cartItemStandardId = courseCartItemId,
                userId = userIdentifier
            ),
            furtherProcessingRequired = false
        )

        return attachInitialCardIfAmountDue(assignCartEvent)
    }

    /**
     * Adds the cart's preferred credit card as payment only when the input is a cart response with
     * a positive total, and the card and its id both exist. Every other case returns the input
     * unchanged, so errors pass straight through and a zero total is left alone.
     */
    private suspend fun attachInitialCardIfAmountDue(
        cartResponse: CheckoutEvent
    ): CheckoutEvent {
        if (cartResponse !is CheckoutEvent.DalroNoCartResponse) {
            return cartResponse
        }
        val cart = cartResponse.cart
        if (!cart.hasPositiveTotal()) {
            return cartResponse
        }
        val paymentMethod = cart.findPreferredCreditCard()
            ?: return cartResponse
        val paymentMethodId = paymentMethod.id ?: return cartResponse

        return convertResponse(
            dalroNoClient.addPaymentMethod(cartId, paymentMethodId)
        )
    }

    /**
     * Maps the polled cart into the checkout state event that runCheckout returns. Its parameter
     * shadows the cartState field of the same name.
     */
    private fun wrapCartState(cartState: CheckoutEvent.DalroNoCartResponse): CheckoutEvent {
        return cartState.cart.toCheckoutState()
    }

    /**
     * Always targets the production environment. The cart API version follows DALRONO_CART_API_V2
     * as read at the moment of building, so a flag change reaches this client only when init or a
     * token change in initializeCart rebuilds it.
     */
    private fun createDalroNoClient(): DalroNoClient {
        val client = DalroNoClient(httpClient, "8.8.1", DalroNoClient.DalronoEnvironment.PRODUCTION)
        client.useApiVersion(
            if (DevelopmentFlags.DALRONO_CART_API_V2.isEnabled()) {
                DalroNoClient.CartApiVersion.V2
            } else {
                DalroNoClient.CartApiVersion.V1
            }
        )
        return client
    }

    /**
     * Continues a cart whose cartId is already set. It adds a pricing option, links every item to
     * a dependent guest when several guests exist, then may add the preferred card. With no
     * cartItemToAdd, cartResponse stays the initial unknown error and the first check returns it,
     * so the guest and card steps run only after an item was added successfully.
     */
    private suspend fun finishInitializingStartedCart(initializeCartValues: DalroNoFinishStartedCart): CheckoutEvent {
        var cartResponse: CheckoutEvent =
            CheckoutEvent.Error(CheckoutState2.ThrowableErrors("Unknown error occurred"))
        initializeCartValues.cartItemToAdd?.let { item ->
            cartResponse = dalroNoClient.addCartItem(
                cartId = cartId,
                pricingOptionId = item
            ).convertResponse()
        }

        if (cartResponse is CheckoutEvent.Error) {
            return cartResponse
        }

        // With several guests, the items are assigned to the dependent guest being booked for
        cart?.let { validCart ->
            if (validCart.guests.size > 1) {
                // The cart read here is the one stored from the addCartItem reply just above, so
                // its guests and items already include the added item. Only a DEPENDENT guest
                // triggers linking; a primary guest or a plain guest leaves the items as they are.
                initializeCartValues.userIdentityId?.let { validUserIdentityId ->
                    validCart.findGuestByIdentifier(validUserIdentityId)?.let { primaryOrDependentGuest ->
                        if (primaryOrDependentGuest.guestType == GuestType.DEPENDENT.value) {
                            primaryOrDependentGuest.id?.let { validGuestId ->
                                cart?.items?.let { validItems ->
                                    validItems.forEach { lineItem ->
                                        val cartItemId = lineItem.cartItemId ?: ""
                                        // Each item is linked in turn, and cartResponse keeps only
                                        // the reply to the last link. An item without a cartItemId
                                        // is sent with an empty id.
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

        // Checks only the latest reply, which is the last link reply when linking ran, or
        // otherwise the addCartItem reply.
        if (cartResponse is CheckoutEvent.Error) {
            return cartResponse
        }

        // Reads the stored cart again, which is now the reply to the last request above. When
        // addPaymentMethod is false, the total is not positive, or no preferred card with an id
        // exists, the previous response is returned.
        cart?.let { validCart->
            if (initializeCartValues.addPaymentMethod && validCart.hasPositiveTotal()) {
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
        return  getStandardId
    }

    /**
     * Confirms that a promo code actually produced a discount. Errors pass through, a cart with no
     * discounts becomes an error, and when a payment method is selected but nothing is owed any
     * more, the selection is reconciled through refreshCartPayments.
     */
    private suspend fun processDiscountResponse(cartResponse: CheckoutEvent): CheckoutEvent {
        if (cartResponse is CheckoutEvent.Error) {
            return cartResponse
        }

        (cartResponse as? CheckoutEvent.DalroNoCartResponse)?.cart?.let { cart ->
            if (cart.discounts.isEmpty()) {
                return CheckoutEvent.Error(
                    CheckoutState2.ThrowableErrors("No discounts applied to cart"),
                )
            }
            // Example: a code that covers the whole price leaves no positive total while a card is
            // still selected. That cart goes to handleZeroAmountDuePaymentMethod, which drops or
            // swaps the selected method.
            if (cart.selectedPaymentMethods.isNotEmpty() && !cart.hasPositiveTotal()) {
                return refreshCartPayments(cart, cartResponse)
            }
            return cartResponse
        }

        // Reached when the response is not a DalroNoCartResponse or its cart is null.
        return CheckoutEvent.Error(
            CheckoutState2.ThrowableErrors("Unable to add discount to cart"),
        )
    }

    /**
     * After a discount is removed, a cart that owes money again and has no selected payment method
     * gets its preferred credit card added; otherwise the removal reply is returned. An error
     * reply is not a DalroNoCartResponse, so it comes back as the incorrect response type error
     * instead.
     */
    private suspend fun processDiscountRemovalResponse(
        cartResponse: CheckoutEvent,
    ): CheckoutEvent {
        val cart = (cartResponse as? CheckoutEvent.DalroNoCartResponse)?.cart
            ?: return CheckoutEvent.Error(
                CheckoutState2.ThrowableErrors("Incorrect cart response type returned from removeDiscountItemFromCart"),
            )

        // Despite its name, this is true only when the total is positive and no payment method is
        // selected yet; the card lookup on the next line is skipped otherwise.
        val isPositiveCartTotal = cart.hasPositiveTotal() && cart.selectedPaymentMethods.isEmpty()
        val creditCard = if (isPositiveCartTotal) cart.findPreferredCreditCard() else null
        return if (isPositiveCartTotal && creditCard != null) {
            // Use the ID to add the payment method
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

    /**
     * Works like processDiscountResponse, but for gift cards. A cart with no gift cards is an
     * error, and a gift card that leaves nothing owed while a method is selected sends the cart to
     * refreshCartPayments.
     */
    private suspend fun processGiftCardResponse(cartResponse: CheckoutEvent): CheckoutEvent {
        if (cartResponse is CheckoutEvent.Error) {
            return cartResponse
        }

        (cartResponse as? CheckoutEvent.DalroNoCartResponse)?.cart?.let { cart ->
            if (cart.giftCards.isEmpty()) {
                return CheckoutEvent.Error(
                    CheckoutState2.ThrowableErrors("No gift cards applied to cart"),
                )
            }
            if (cart.selectedPaymentMethods.isNotEmpty() && !cart.hasPositiveTotal()) {
                return refreshCartPayments(cart, cartResponse)
            }
            return cartResponse
        }

        // Reached when the reply is neither an error nor a cart response carrying a cart.
        return CheckoutEvent.Error(
            CheckoutState2.ThrowableErrors("Unable to add gift card to cart"),
        )
    }

    /**
     * Called once for each gift card removed by removePaymentMethodFromCart. A cart that owes
     * money again with nothing selected gets the preferred credit card added.
     */
    private suspend fun processGiftCardRemovalResponse(
        cartResponse: CheckoutEvent,
    ): CheckoutEvent {
        // An error response is passed through unchanged
        if (cartResponse is CheckoutEvent.Error) {
            return cartResponse
        }

        val cart = (cartResponse as? CheckoutEvent.DalroNoCartResponse)?.cart
            ?: return CheckoutEvent.Error(
                CheckoutState2.ThrowableErrors("Incorrect cart response type returned from removeGiftCard"),
            )

        // True only for a positive total with no selected payment method, so a cart that already
        // has a method selected keeps it.
        val isPositiveCartTotal = cart.hasPositiveTotal() && cart.selectedPaymentMethods.isEmpty()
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

    /**
     * With nothing left to pay, the selected payment method is brought in line with the cart
     * (see handleZeroAmountDuePaymentMethod); the incoming response stands when that gives none.
     */
    private suspend fun refreshCartPayments(cart: DalronoCart, cartResponse: CheckoutEvent): CheckoutEvent =
        handleZeroAmountDuePaymentMethod(cart, cartResponse) ?: cartResponse

    /**
     * Flow for when there is a total amount due of 0:
     * 1. If there is a contract in the cart, the selected payment method (SPM) is only removed
     * when it is an alternate payment method; in that case the preferred credit card, if there
     * is one, is then added to the cart. Any other SPM is left alone.
     * 2. If there isn't a contract in the cart, the SPM is removed.
     * In either case, if there is no SPM on the cart, nothing changes.
     */
    private suspend fun handleZeroAmountDuePaymentMethod(
        cart: DalronoCart,
        cartResponse: CheckoutEvent
    ): CheckoutEvent? {
        val containsContract = cart.items.any { it.itemType == CartItem.CONTRACT.value }
        // Only the first selected payment method is considered. findSelectedPaymentMethod matches
        // it against the client's stored methods so that its kind can be checked for contracts.
        val existingSelectedPaymentMethod = cart.selectedPaymentMethods.firstOrNull()
        val existingClientPaymentMethod: ClientPaymentMethod? =
            existingSelectedPaymentMethod?.let {
                cart.findSelectedPaymentMethod(it)
            }
        if (containsContract) {
            if (existingClientPaymentMethod.isAlternatePayment() && existingSelectedPaymentMethod != null) {
                // The removal is sent with an empty id when the selected method has none.
                val intermediateSelectedPaymentMethod = removePaymentMethodFromCart(
                    RemovePaymentAction.DalroNoRemovePaymentMethod(
                        existingSelectedPaymentMethod.id
                            ?: ""
                    )
                )
                // The card is looked up in the cart passed in, as it was before the removal.
                val preferredCreditCardId = cart.findPreferredCreditCard()?.id
                // A failed removal, or no preferred card, returns the removal reply itself, so the
                // caller sees either the error or a cart with no payment method.
                if (preferredCreditCardId == null ||
                    intermediateSelectedPaymentMethod !is CheckoutEvent.DalroNoCartResponse
                ) {
                    return intermediateSelectedPaymentMethod
                }
                return convertResponse(dalroNoClient.addPaymentMethod(cartId, preferredCreditCardId))
            } else {
                // If the contract is present, leave the pm most recently on the cart alone.
                return cartResponse
            }
        } else {
            if (existingSelectedPaymentMethod != null) {
                // Without a contract, the selected method is removed whatever its kind, because
                // nothing is owed.
                return removePaymentMethodFromCart(
                    RemovePaymentAction.DalroNoRemovePaymentMethod(pmStandardId = existingSelectedPaymentMethod.id ?: "")
                ) ?: cartResponse
            } else {
                return cartResponse
            }
        }
    }

    /**
     * Initializes a cart from a class entity.
     *
     * This function executes the following steps:
     * 1. Creates a cart requesting location & class instance standard ids
     * 2. Adds the class instance to the cart
     * 3. Attaches the class instance guest-item to the passed in user
     */
    private suspend fun initializeCartFromClassEntity(initializeCartValues: DalroNoInitializeClassCart): CheckoutEvent {
        val unknownError = CheckoutEvent.Error(CheckoutState2.ThrowableErrors("Unknown error occurred"))
        // Guest count of the newly created cart. Comparing against it later tells whether adding
        // the class created another guest.
        var guestCount = 0

        // Synchronized because both lookups below add to it from IO threads at the same time. A
        // lookup that returns null adds nothing, and the order of entries depends on which lookup
        // finishes first.
        val standardIds: MutableList<StandardIdDataModel> = Collections.synchronizedList(mutableListOf())

        // Step 1 - Get location & class instance standard ids to create a cart
        val requestedSourceIds = listOf(
            CoroutineScope(Dispatchers.IO).async {
                getStandardId(
                    Pair("${initializeCartValues.classLocationId}", StandardIdSourceKeys.LOCATION)
                )?.let {
                    standardIds.add(it)
                }
            },
            CoroutineScope(Dispatchers.IO).async {
                getStandardId(
                    Pair("${initializeCartValues.classInstanceId}", StandardIdSourceKeys.CLASS_INSTANCE)
                )?.let {
                    standardIds.add(it)
                }
            }
        )
        // Both lookups must finish before the list is read; an exception thrown in either one is
        // rethrown here by awaitAll.
        requestedSourceIds.awaitAll()

        // Entries are matched by sourceModel rather than by position, since the lookups finish in
        // any order.
        val locationId = standardIds.firstOrNull {
            it.sourceModel == StandardIdSourceKeys.LOCATION.key
        }?.standardId ?: return CheckoutEvent.Error(
            CheckoutState2.ThrowableErrors(
                "initializeCartFromClassEntity - Unable to retrieve location standard id"
            )
        )

        // Step 2 - Create a cart
        val cartResponse = convertResponse(dalroNoClient.createCart(locationId))
        val createdCart = (cartResponse as? CheckoutEvent.DalroNoCartResponse)?.cart
        val createdCartId = createdCart?.id ?: return CheckoutEvent.Error(
            CheckoutState2.ThrowableErrors("initializeCartFromClassEntity - Unable to create cart")
        )

        // From here on, every cart-scoped call targets the new cart, even if a later step in this
        // flow fails.
        cartId = createdCartId
        guestCount = createdCart.guests.size
        // Starts timing the extra calls made after cart creation. Each early return below removes
        // the measurement, and each success path stops it through recordCartMetrics.
        MetricRecorder.startMetricMeasure(
            System.currentTimeMillis(),
            StandardMetrics.ADDITIONAL_DALRONO_CALLS,
            null
        )

        val classInstanceId = standardIds.firstOrNull {
            it.sourceModel == StandardIdSourceKeys.CLASS_INSTANCE.key
        }?.standardId ?: run {
            MetricRecorder.remove(StandardMetrics.ADDITIONAL_DALRONO_CALLS)
            return CheckoutEvent.Error(
                CheckoutState2.ThrowableErrors(
                    "initializeCartFromClassEntity - Unable to retrieve class instance standard id"
                )
            )
        }

        // Step 3 - Add class instance to cart
        val classInstanceResult = convertResponse(
            dalroNoClient.addClassInstanceToCart(
                cartId = createdCartId,
                classInstanceId = classInstanceId,
                spotNumber = initializeCartValues.spotNumber,
                isWaitList = initializeCartValues.isWaitlist,
            )
        )
        if (classInstanceResult is CheckoutEvent.Error) {
            MetricRecorder.remove(StandardMetrics.ADDITIONAL_DALRONO_CALLS)
            return classInstanceResult
        }

        val updatedCart =
            (classInstanceResult as? CheckoutEvent.DalroNoCartResponse)?.cart ?: run {
                MetricRecorder.remove(StandardMetrics.ADDITIONAL_DALRONO_CALLS)
                return CheckoutEvent.Error(
                    CheckoutState2.ThrowableErrors(
                        "initializeCartFromClassEntity - Unable to retrieve class instance standard id"
                    )
                )
            }

        // Step 4 - Attach class instance item to passed in guest or user
        val userIdentifier = initializeCartValues.userIdentifier
        // With no user to attach to, the class cart is returned as is; hasGuest reports whether
        // adding the class created extra guests.
        if (userIdentifier.isNullOrEmpty()) {
            recordCartMetrics(
                hasPaymentMethod = false,
                hasGuest = updatedCart.guests.size > guestCount,
                isContract = false
            )
            return CheckoutEvent.DalroNoCartResponse(updatedCart)
        }

        // The item is already attached when the matching guest owns the class instance guest-item
        val guest = updatedCart.guests.firstOrNull {
            // A guest matches the identifier on either its id or its identity.
            it.id == userIdentifier || it.identity == userIdentifier
        }
        // Attaching is skipped only when a guest matches the identifier and a guest-item for the
        // class instance id already belongs to that guest's id or identity. Otherwise the
        // attach request is sent.
        val shouldSkipAttachingItemsToGuest = guest != null && updatedCart.guestItems.any {
            it.cartItemId == classInstanceId && it.guestId != null &&
                listOf(guest.id, guest.identity).contains(it.guestId)
        }
        if (shouldSkipAttachingItemsToGuest) {
            recordCartMetrics(
                hasPaymentMethod = false,
                hasGuest = updatedCart.guests.size > guestCount,
                isContract = false
            )
            return CheckoutEvent.DalroNoCartResponse(updatedCart)
        }

        // Only the first CLASS_INSTANCE item is attached. If there is none, cartItemIds is null,
        // and an item with no id is sent as an empty string. The user is attached as DEPENDENT
        // when the cart's associated identities list it, and as GUEST otherwise.
        val switchUserRequest = AttachItemsToUserRequest(
            userIdentifier = userIdentifier,
            cartItemIds = updatedCart.items.firstOrNull { it.itemType == CartItem.CLASS_INSTANCE.value }?.let { listOf(it.cartItemId ?: "") },
            guestType = if (
                updatedCart.referenceDetails?.associatedIdentities?.any { it.id == userIdentifier } == true
            ) {
                GuestType.DEPENDENT
            } else {
                GuestType.GUEST
            }
        )

        val attachItemsToGuestResult = attachCartItemsToUser(switchUserRequest)
        // hasGuest is reported as true here whatever the attach reply was.
        recordCartMetrics(
            hasPaymentMethod = false,
            hasGuest = true,
            isContract = false
        )
        return attachItemsToGuestResult
    }

    /**
     * Builds or reuses a course cart. It resolves three standard ids in parallel. If the stored
     * cart already holds this course schedule and a pricing option was given, it only assigns that
     * option. Otherwise it creates a new cart and adds the course, with or without a pricing
     * option.
     */
    private suspend fun initializeCartFromCourse(initializeCartValues: CartRequest2.DalroNoInitializeCourseCart): CheckoutEvent {
        // An empty identifier is treated the same as none for every request below.
        val userIdentifier = initializeCartValues.userIdentifier?.takeIf { it.isNotEmpty() }
        // Filled from several IO threads at once
        val standardIds = Collections.synchronizedList(mutableListOf<StandardIdDataModel>())
        // Resolve the location, course schedule and pricing option standard ids in parallel
        val asynchronousCalls = listOf(
            CoroutineScope(Dispatchers.IO)
                .async {
                    val locationStandardId =
                        getStandardId(
                            Pair(
                                initializeCartValues.classLocationId.toString(),
                                StandardIdSourceKeys.LOCATION,
                            ),
                        )
                    locationStandardId?.let { standardIds.add(it) }
                },
            CoroutineScope(Dispatchers.IO)
                .async {
                    val courseScheduleStandardId =
                        getStandardId(
                            Pair(
                                initializeCartValues.courseScheduleId.toString(),
                                StandardIdSourceKeys.CLASS_SCHEDULE,
                            ),
                        )
                    courseScheduleStandardId?.let { standardIds.add(it) }
                },
            CoroutineScope(Dispatchers.IO)
                .async {
                    // Without a pricing option this lookup adds nothing, and that absence later
                    // picks the plain course add.
                    initializeCartValues.pricingOption?.let { pricingOption ->
                        val pricingOptionStandardId =
                            getStandardId(
                                Pair(
                                    pricingOption.id,
                                    StandardIdSourceKeys.PRICING_OPTION,
                                ),
                            )
                        pricingOptionStandardId?.let { standardIds.add(it) }
                    }
                },
        )

        asynchronousCalls.awaitAll()

        val locationStandardId =
            standardIds.firstOrNull { it.sourceModel == StandardIdSourceKeys.LOCATION.key }?.standardId
        if (locationStandardId == null) {
            return CheckoutEvent.Error(
                CheckoutState2.ThrowableErrors(
                    "initializeCartFromCourse - Unable to retrieve location standard id",
                ),
            )
        }

        val courseScheduleStandardId =
            standardIds.firstOrNull { it.sourceModel == StandardIdSourceKeys.CLASS_SCHEDULE.key }?.standardId
        if (courseScheduleStandardId == null) {
            return CheckoutEvent.Error(
                CheckoutState2.ThrowableErrors(
                    "initializeCartFromCourse - Unable to retrieve course schedule standard id",
                ),
            )
        }

        val pricingOptionStandardId =
            standardIds.firstOrNull { it.sourceModel == StandardIdSourceKeys.PRICING_OPTION.key }?.standardId
        // A missing pricing option id is an error only when a pricing option was requested.
        if (initializeCartValues.pricingOption != null && pricingOptionStandardId == null) {
            return CheckoutEvent.Error(
                CheckoutState2.ThrowableErrors(
                    "initializeCartFromCourse - Unable to retrieve pricing option standard id",
                ),
            )
        }

        // Looks in the stored cart from an earlier reply, so reuse happens only when this service
        // instance already holds a cart containing this schedule.
        val existingCourseCartItemId =
            cart?.items?.firstOrNull {
                it.itemType == CartItem.COURSE_SCHEDULE.value &&
                    it.courseScheduleId == courseScheduleStandardId
            }?.cartItemId

        // The course is already in the current cart, so only the pricing option is assigned
        if (existingCourseCartItemId != null && cartId.isNullOrEmpty().not() && pricingOptionStandardId != null) {
            return assignPricingOptionToExistingCourseCart(
                courseCartItemId = existingCourseCartItemId,
                pricingOptionStandardId = pricingOptionStandardId,
                userIdentifier = userIdentifier,
            )
        }

        // Reached when there is no reusable course item, no current cartId or no pricing option. A
        // fresh cart is created and replaces cartId even if an older cart exists.
        val cartResponse = dalroNoClient.createCart(locationStandardId)
        val convertedResponse = cartResponse.convertResponse()
        val newCartId =
            (convertedResponse as? CheckoutEvent.DalroNoCartResponse)?.cart?.id
                ?: return CheckoutEvent.Error(
                    CheckoutState2.ThrowableErrors("initializeCartFromCourse - Unable to create cart"),
                )

        cartId = newCartId

        // Without a pricing option, the course is added with the chosen instances and no card
        // step. With one, the course and option go in one request, and the preferred card is added
        // if money is owed.
        return if (pricingOptionStandardId == null) {
            dalroNoClient.addCourseScheduleToCart(
                cartId = newCartId,
                courseScheduleId = courseScheduleStandardId,
                instanceIds = initializeCartValues.selectedInstances,
                userIdentifier = userIdentifier,
            ).convertResponse()
        } else {
            attachInitialCardIfAmountDue(
                dalroNoClient.addCourseAndAssignPricingOption(
                    cartId = newCartId,
                    courseScheduleId = courseScheduleStandardId,
                    pricingOptionId = pricingOptionStandardId,
                    selectedInstances = initializeCartValues.selectedInstances,
                    userIdentifier = userIdentifier,
                ).convertResponse(),
            )
        }
    }

    /**
     * Creates an appointment cart in two requests: first a cart at the location, then the
     * appointment service with staffRequested false and any add-ons. If the location, appointment
     * type, staff id or start time is null or empty, it returns before any network call.
     */
    private suspend fun initializeCartWithAppointment(initializeCartValues: CartRequest2.DalroNoInitializeAppointmentCart): CheckoutEvent {
        if (initializeCartValues.locationStandardId.isNullOrEmpty() ||
            initializeCartValues.appointmentTypeStandardId.isNullOrEmpty() ||
            initializeCartValues.staffStandardId.isNullOrEmpty() ||
            initializeCartValues.startTime.isNullOrEmpty()
        ) {
            return CheckoutEvent.Error(CheckoutState2.ThrowableErrors("Error with standard ids"))
        }

        // The check above has already ruled out null and empty, so the fallback only satisfies the
        // nullable type.
        val cartResponse = dalroNoClient.createCart(initializeCartValues.locationStandardId ?: "")

        val responseState = cartResponse.convertResponse()
        if (responseState !is CheckoutEvent.DalroNoCartResponse) return CheckoutEvent.Error(CheckoutState2.ThrowableErrors("Error: Starting cart"))
        val cartId = responseState.cart?.id ?: return CheckoutEvent.Error(CheckoutState2.ThrowableErrors("Error: Cart Id was null"))

        // A local cartId shadows the field here, so this.cartId is needed to store the new id.
        this.cartId = cartId
        val addons = initializeCartValues.addOns?.toTypedArray()
        val appointmentCartItemDataModel =
            dalroNoClient.addAppointmentService(
                cartId,
                initializeCartValues.appointmentTypeStandardId ?: "",
                initializeCartValues.staffStandardId ?: "",
                false,
                initializeCartValues.startTime,
                addons,
                userIdentifier = initializeCartValues.userId,
            )
        // A successful add is rewrapped in a new event around the same cart, and an error passes
        // through.
        return when (val convertedAppointmentResponse = appointmentCartItemDataModel.convertResponse()) {
            is CheckoutEvent.DalroNoCartResponse -> {
                CheckoutEvent.DalroNoCartResponse(convertedAppointmentResponse.cart)
            }

            is CheckoutEvent.Error -> {
                convertedAppointmentResponse
            }

            else -> CheckoutEvent.Error(CheckoutState2.ThrowableErrors("Error: Adding appointment cart item"))
        }
    }

    /**
     * Resolves up to five values to standard ids in parallel, creates a cart at the location, then
     * adds either a pricing option or a contract. A contract also gets its start date set, and the
     * preferred card may then be added. The metric timed from cart creation is stopped with flags
     * for card, new guest and contract, or removed on failure.
     */
    private suspend fun initializeCartWithDalronoConvertedValues(initializeCartValues: CartRequest2.DalroNoConvertedInitializeCart): CheckoutEvent {
        // Null entries are allowed, because resolveInitialItem returns without adding anything for
        // them; each entry type maps to its own kind of standard id.
        val iterableInit = listOf(
            initializeCartValues.locationId,
            initializeCartValues.catalogItem,
            initializeCartValues.appointment,
            initializeCartValues.catalogPackage,
            initializeCartValues.appointment?.staff
        )
        val mappingValues = Collections.synchronizedList(mutableListOf<StandardIdData>())
        val deferredJobs = iterableInit.map { item ->
            CoroutineScope(Dispatchers.IO).async {
                // The service is passed so the helper reaches the dalroNoClient in use at this
                // moment.
                resolveInitialItem(item, this@DalroNoCartServiceImpl, initializeCartValues, mappingValues)
            }
        }
        deferredJobs.awaitAll()
        val locationId = mappingValues
            .find { data -> data.sourceModel == StandardIdSourceKeys.LOCATION.key }
            ?.standardId
            ?: return CheckoutEvent.Error(
                CheckoutState2.ThrowableErrors(
                    "initializeCartWithDalronoConvertedValues - Unable to retrieve location standard id"
                )
            )
        val createCartResponse = dalroNoClient.createCart(locationId)
        val createdCart = (convertResponse(createCartResponse) as? CheckoutEvent.DalroNoCartResponse)?.cart
        val createdCartId = createdCart?.id ?: return CheckoutEvent.Error(
            CheckoutState2.ThrowableErrors(
                "initializeCartWithDalronoConvertedValues - Unable to create cart"
            )
        )
        val initialGuestCount = createdCart.guests.size
        MetricRecorder.startMetricMeasure(System.currentTimeMillis(), StandardMetrics.ADDITIONAL_DALRONO_CALLS, null)
        cartId = createdCartId
        // If both a pricing option and a contract resolve, the pricing option is the one added,
        // though contractAdded is still reported as true.
        val pricingOptionId = mappingValues.find { it.sourceModel == StandardIdSourceKeys.PRICING_OPTION.key }?.standardId
        val contractId = mappingValues.find { it.sourceModel == StandardIdSourceKeys.CONTRACT.key }?.standardId
        val cartItemId = pricingOptionId ?: contractId
            ?: return CheckoutEvent.Error(
                CheckoutState2.ThrowableErrors(
                    "initializeCartWithDalronoConvertedValues - Unable to retrieve location standard id"
                )
            )
        val contractAdded = contractId != null
        val addItemResponse = if (pricingOptionId != null) {
            dalroNoClient.addCartItem(createdCartId, cartItemId, userIdentifier = initializeCartValues.userId)
        } else {
            dalroNoClient.addContractItem(createdCartId, cartItemId, initializeCartValues.userId)
        }
        val addItemEvent = convertResponse(addItemResponse)
        // A contract item in the returned cart gets its start date set
        val addedCart = (addItemEvent as? CheckoutEvent.DalroNoCartResponse)?.cart
        // A contract item appears in the reply when the contract path ran. A missing item id,
        // contract id or start date leaves the add reply as the result.
        val cartItem = addedCart?.items?.firstOrNull {
            it.itemType == CartItem.CONTRACT.value
        }
        val updatedCartEvent: CheckoutEvent = if (addedCart != null && cartItem != null) {
            val cartItemIdForUpdate = cartItem.cartItemId
            val contractIdForUpdate = cartItem.contractId
            val startDateForOptions = addedCart.contractStartDate()
            if (cartItemIdForUpdate != null && contractIdForUpdate != null && startDateForOptions != null) {
                val formattedTodayDate = formatForLocale(startDateForOptions, addedCart)
                val response = dalroNoClient.updateContract(
                    createdCartId,
                    cartItemIdForUpdate,
                    contractIdForUpdate,
                    true,
                    formattedTodayDate
                )
                convertResponse(response)
            } else {
                addItemEvent
            }
        } else {
            addItemEvent
        }
        // A new guest is detected by comparing against the guest count of the freshly created
        // cart; any non-cart reply counts as no guest.
        val guestAdded = (updatedCartEvent as? CheckoutEvent.DalroNoCartResponse)?.cart?.guests?.let {
            it.size > initialGuestCount
        } == true
        val cartWithCard = (updatedCartEvent as? CheckoutEvent.DalroNoCartResponse)?.cart
        return if (cartWithCard != null) {
            // The payment method is applied only when addPayment is exactly true and a
            // default exists. Otherwise the cart is returned as is, with hasPaymentMethod false.
            cartWithCard.findPreferredCreditCard()
                ?.takeIf { initializeCartValues.addPayment == true }
                ?.id
                ?.let { paymentId ->
                    convertResponse(dalroNoClient.addPaymentMethod(createdCartId, paymentId)).also {
                        recordCartMetrics(
                            true,
                            guestAdded,
                            contractAdded
                        )
                    }
                } ?: CheckoutEvent.DalroNoCartResponse(cartWithCard).also {
                recordCartMetrics(
                    false,
                    guestAdded,
                    contractAdded
                )
            }
        } else {
            // Failure path: the open measurement is dropped rather than recorded, and an error
            // reply from the add or update is returned as is.
            MetricRecorder.remove(StandardMetrics.ADDITIONAL_DALRONO_CALLS)
            if (updatedCartEvent is CheckoutEvent.Error) {
                updatedCartEvent
            } else {
                CheckoutEvent.Error(
                    CheckoutState2.ThrowableErrors(
                        "Unable to add item to cart"
                    )
                )
            }
        }
    }

    /**
     * Resolves one value of a converted cart request to its standard id at the request's site and
     * appends it to mappingValues: the location id, the catalogue item (a pricing option), the
     * package (a contract when it is one, else a pricing option), the appointment (its session
     * type) and its staff member. A null value, or one whose id can't be resolved, adds nothing.
     */
    private suspend fun resolveInitialItem(
        item: Any?,
        service: DalroNoCartServiceImpl,
        initializeCartValues: CartRequest2.DalroNoConvertedInitializeCart,
        mappingValues: MutableList<StandardIdData>,
    ) {
        // The `?: return` covers both a type outside these cases and a value with no id to
        // resolve.
        val key = when (item) {
            is String -> StandardIdKeyType.Location(item)
            is CatalogItem -> StandardIdKeyType.PricingOption(item.id)
            is CatalogPackage ->
                if (item.isContract) StandardIdKeyType.Contract(item.id) else StandardIdKeyType.PricingOption(item.id)
            is Appointment -> item.sessionType?.id?.let { StandardIdKeyType.AppointmentType(it.toString()) }
            is Staff -> item.id?.let { StandardIdKeyType.Staff(it.toString()) }
            else -> null
        } ?: return
        // Every lookup uses the request's siteId. The whole returned data object is kept so that
        // callers can match it on sourceModel.
        val result = service.dalroNoClient.encodeToStandardId(initializeCartValues.siteId, key)
        if (result is ApiResult.Success && result.data.standardId != null) {
            mappingValues.add(result.data)
        }
    }

    /**
     * Stops the ADDITIONAL_DALRONO_CALLS measurement started after cart creation and tags it with
     * three flags that describe what the flow added.
     */
    private fun recordCartMetrics(hasPaymentMethod: Boolean, hasGuest: Boolean, isContract: Boolean) {
        // When no open measurement is found, nothing is recorded.
        MetricRecorder.stopMetricMeasure(System.currentTimeMillis(), StandardMetrics.ADDITIONAL_DALRONO_CALLS)?.apply {
            putAdditionalData(
                "hasPaymentMethod",
                hasPaymentMethod
            )
            putAdditionalData(
                "hasGuest",
                hasGuest
            )
            putAdditionalData(
                "isContract",
                isContract
            )
        }
    }

    /**
     * Rewrites a contract start date as an ISO offset at noon in the location's timezone, but only
     * when the cart has contract start modes and a timezone. In every other case, and when the
     * conversion throws, the input string is returned unchanged.
     */
    private fun formatForLocale(value: String, cart: DalronoCart?): String {
        // A null cart, or an empty or null start mode list, counts as false.
        val hasDocumentWaiver = cart?.contractStartModes()
            ?.isNotEmpty() == true
        if (!hasDocumentWaiver) return value

        val timezone = cart?.referenceDetails
            ?.location
            ?.localeDetails
            ?.timezone
            ?: return value

        return runCatching { value.toIsoOffsetNoon(timezone) }
            .getOrDefault(value)
    }

    // Polls the checkout status every 500 ms, up to 30 requests, until the cart reaches a final status.
    private suspend fun pollStateOfCart(): CheckoutEvent {
        // Statuses that end the polling; any other status keeps the loop going until the attempts
        // run out.
        val finished =
            listOf(
                CartStatus.EXPIRED.key,
                CartStatus.ABANDONED.key,
                CartStatus.BOOKING_FAILED.key,
                CartStatus.AUTHORIZATION_CHALLENGED.key,
                CartStatus.PURCHASE_FAILED.key,
                CartStatus.PROCESSING_COMPLETE.key,
                CartStatus.PAYMENT_AUTHORIZATION_PENDING.key,
                CartStatus.PAYMENT_AUTHORIZATION_EXPIRED.key,
                CartStatus.CHECKOUT_PROCESSING_CANCELLED.key
            )
        // Example: the first request is sent before the loop, and ++attempt makes the loop checks
        // 1 to 29, so at most 29 more requests follow, 30 in all, with about 14.5 s of delays.
        var attempt = 0
        var cartResponse = convertResponse(
            dalroNoClient.updateCheckoutStatus(cartId)
        ) as? CheckoutEvent.DalroNoCartResponse ?: return CheckoutEvent.Error(
            CheckoutState2.ThrowableErrors(
                "Unable to fetch cart"
            )
        )

        // If the status is still not final after the last attempt, that cart is returned as it
        // stands.
        while (++attempt < 30 && !finished.contains(cartResponse.cart.status)) {
            delay(500)
            // A failed poll ends the checkout with an error at once instead of retrying.
            cartResponse = convertResponse(
                dalroNoClient.updateCheckoutStatus(cartId)
            ) as? CheckoutEvent.DalroNoCartResponse
                ?: return CheckoutEvent.Error(
                    CheckoutState2.CheckoutError(
                        CheckoutState.DalroNoCheckoutState(
                            message = "Unable to fetch cart during checkout polling"
                        )
                    )
                )
        }
        return wrapCartState(cartResponse)
    }

    /**
     * Clears both pieces of local cart state; a cart-scoped call before the next initialize sends
     * an empty cartId.
     */
    private fun resetCartState() {
        cart = null
        cartId = ""
    }

    /**
     * JvmName gives this extension a distinct JVM signature, since it would otherwise clash with
     * the member convertResponse that takes the same Result2 parameter.
     */
    @JvmName("convertResultResponse")
    private fun <T, E : ApiError> Result2<T, E>.convertResponse(): CheckoutEvent = convertResponse(this)

    private fun <T, E : ApiError> convertResponse(result: Result2<T, E>): CheckoutEvent {
        // On success this also replaces the stored cart. If the success data is not a
        // DalronoCart, the stored cart is left unchanged.
        when (result) {
            is Result2.Error -> {
                // The three gift card error kinds map to GiftCardError; the other kinds become
                // NetworkError or special states below.
                return when (val error = result.error) {
                    is ApiErrorKind.GcNoBalance,
                    is ApiErrorKind.GcNotConsumerModel,
                    is ApiErrorKind.GcNotRecognized -> {
                        CheckoutEvent.Error(CheckoutState2.GiftCardError(error))
                    }

                    is ApiErrorKind.ValidationFailed -> {
                        // With the v2 flag off, a validation failure is reported as a plain
                        // NetworkError and the stored cart is kept.
                        if (DevelopmentFlags.DALRONO_CART_API_V2.isEnabled) {
                            // Keeps the cart returned with the validation error as the current cart
                            error.cart?.let { cart = it }
                            CheckoutEvent.Error(
                                CheckoutState2.ValidationError(
                                    error.validationError.getErrorCode(),
                                    error.cart
                                )
                            )
                        } else {
                            CheckoutEvent.Error(CheckoutState2.NetworkError(error))
                        }
                    }

                    is ApiErrorKind.Unauthorized -> {
                        CheckoutEvent.Error(CheckoutState2.NetworkError(error))
                    }

                    is ApiErrorKind.BadRequest -> {
                        val errorCart = error.error.cart
                        // An expired cart in a bad request maps to the Loading state rather than a
                        // network error. The two named rejection types map to PromoCodeError, and
                        // anything else carries the error's cart in a NetworkError.
                        if (errorCart?.status == CartStatus.EXPIRED.key) {
                            CheckoutEvent.Error(CheckoutState2.Loading)
                        } else if (error.error.type == "InvalidCartDiscount") {
                            CheckoutEvent.Error(
                                CheckoutState2.PromoCodeError(dalronoApiError = error.error)
                            )
                        } else if (error.error.type == "ReferralCodeRejected") {
                            CheckoutEvent.Error(
                                CheckoutState2.PromoCodeError(dalronoApiError = error.error)
                            )
                        } else {
                            CheckoutEvent.Error(
                                CheckoutState2.NetworkError(
                                    error,
                                    error.error.cart
                                )
                            )
                        }
                    }

                    is ApiErrorKind.NotFound -> {
                        CheckoutEvent.Error(
                            CheckoutState2.NetworkError(
                                error,
                                error.error.cart
                            )
                        )
                    }

                    is ApiErrorKind.ServerError -> {
                        CheckoutEvent.Error(
                            CheckoutState2.NetworkError(
                                error,
                                error.error.cart
                            )
                        )
                    }

                    is ApiErrorKind -> {
                        // Any other ApiErrorKind becomes a NetworkError without a cart.
                        CheckoutEvent.Error(CheckoutState2.NetworkError(error))
                    }

                    else -> CheckoutEvent.Error(CheckoutState2.ThrowableErrors("Unknown error"))
                }
            }

            is Result2.Success -> {
                // Every successful reply that is a cart replaces the stored cart, so cart follows
                // the latest request that succeeded.
                val data = result.data
                val datacart = data as? DalronoCart
                    ?: return CheckoutEvent.Error(
                        CheckoutState2.ThrowableErrors(
                            "Unable to convert api response data to DalronoCart"
                        )
                    )
                cart = datacart
                return CheckoutEvent.DalroNoCartResponse(cart = datacart)
            }
        }
    }

    /**
     * Sends the attach request as given; no cartId is passed here. A successful reply replaces the
     * stored cart.
     */
    suspend fun attachCartItemsToUser(
        switchUserRequest: AttachItemsToUserRequest
    ): CheckoutEvent {
        return convertResponse(
            dalroNoClient.attachCartItemsToUser(switchUserRequest)
        )
    }

    /**
     * Books the service item with the given value on the current cart, and rewraps a cart reply as
     * a new event.
     */
    override suspend fun applyBooking(
        serviceCartItemId: String,
        bookWith: String
    ): CheckoutEvent {
        val dalroNoCartResponse = convertResponse(
            dalroNoClient.bookWith(
                cartId,
                serviceCartItemId,
                bookWith
            )
        )
        return when (dalroNoCartResponse) {
            is CheckoutEvent.DalroNoCartResponse -> CheckoutEvent.DalroNoCartResponse(cart = dalroNoCartResponse.cart)
            is CheckoutEvent.Error -> dalroNoCartResponse
            else -> CheckoutEvent.Error(CheckoutState2.ThrowableErrors("Error: Cart Response Type not support"))
        }
    }

    /**
     * Sends one bookWith per request, in order, and returns only the last reply. A failure partway
     * through does not stop the later requests, and an empty list yields the error.
     */
    override suspend fun bookItems(bookWithRequestList: List<BookWithRequest>): CheckoutEvent {
        var cart: CheckoutEvent? = null
        bookWithRequestList.forEach {
            cart = convertResponse(
                dalroNoClient.bookWith(
                    cartId,
                    it.serviceCartItemStandardId,
                    it.pricingOptionOrPassStandardId
                )
            )
        }
        return cart ?: CheckoutEvent.Error(
            CheckoutState2.ThrowableErrors("Error: Cart Response Type not support")
        )
    }

    /**
     * Dispatches on the request type. Appointment data updates an existing item, a contract goes
     * through addContractAndUpdate, and a pricing option is added and, when a target item is
     * given, booked against that item.
     */
    override suspend fun addItemToCart(addItemValues: AddItemRequest, furtherProcessingRequired: Boolean): CheckoutEvent {
        return when (addItemValues) {
            is AddItemRequest.DalroNoDataRequest -> {
                val data = addItemValues.data
                // This updates the existing item named by cartItemStandardId and passes false for
                // booking, so nothing is booked here.
                val result = dalroNoClient.updateAppointmentService(
                    cartId = cartId,
                    cartItemId = data.cartItemStandardId,
                    appointmentServiceStandardId = data.appointmentTypeStandardId,
                    staffStandardId = data.staffStandardId,
                    staffRequested = false,
                    startDateTime = data.startTime,
                    addons = data.addOns?.toTypedArray(),
                    notes = data.notes,
                    userIdentifier = data.userId ?: "",
                )
                convertResponse(result)
            }
            is AddItemRequest.DalroNoContractRequest -> addContractAndUpdate(addItemValues)
            is AddItemRequest.DalroNoPricingOptionRequest -> {
                val addResult = dalroNoClient.addCartItem(
                    cartId = cartId,
                    pricingOptionId = addItemValues.pricingOptionId,
                    quantity = addItemValues.quantity,
                    userIdentifier = addItemValues.userId,
                )
                val cartResponse = convertResponse(addResult)

                when (cartResponse) {
                    is CheckoutEvent.DalroNoCartResponse -> {
                        // if there is no standard ID then just return the new cart with
                        // the added pricing option
                        val standardId = addItemValues.cartItemStandardId
                        if (standardId == null) {
                            CheckoutEvent.DalroNoCartResponse(
                                cartResponse.cart
                            )
                        } else {
                            // now we are going to find the new cart item and use the book with
                            // call to commit the cart item
                            val cartItemId = cartResponse.cart.items.firstOrNull {
                                it.itemType == CartItem.PRICING_OPTION.value && it.pricingOptionId == addItemValues.pricingOptionId
                            }?.cartItemId

                            if (cartItemId != null) {
                                // now that we've identified the newly added pricing option cart item id
                                // execute the book with call for this combination of values
                                val bookResult = dalroNoClient.bookWith(
                                    cartId,
                                    standardId,
                                    cartItemId,
                                )
                                val bookResponse = convertResponse(bookResult)
                                when (bookResponse) {
                                    is CheckoutEvent.DalroNoCartResponse -> {
                                        CheckoutEvent.DalroNoCartResponse(
                                            bookResponse.cart
                                        )
                                    }

                                    is CheckoutEvent.Error -> {
                                        bookResponse
                                    }

                                    else -> {
                                        CheckoutEvent.Error(CheckoutState2.ThrowableErrors("Failed to book with pricing option"))
                                    }
                                }
                            } else {
                                // we couldn't find the pricing option cart item
                                CheckoutEvent.Error(
                                    CheckoutState2.ThrowableErrors(
                                        "Failed to find cart item to book with pricing option"
                                    )
                                )
                            }
                        }
                    }

                    is CheckoutEvent.Error -> {
                        cartResponse
                    }

                    else -> {
                        CheckoutEvent.Error(CheckoutState2.ThrowableErrors("Error: Cart Response Type not support"))
                    }
                }
            }

            else -> {
                CheckoutEvent.Error(CheckoutState2.ThrowableErrors("AddItemRequestType not implemented"))
            }
        }
    }

    /**
     * Checks the status once, without convertResponse. On success the stored cart is replaced and
     * its status mapped, with an unmapped status counting as PENDING. On failure it logs and then
     * throws IllegalStateException through error().
     */
    override suspend fun checkPaymentStatus(): PaymentStatus {
        return when (val result = dalroNoClient.updateCheckoutStatus(cartId)) {
            is Result2.Success -> {
                cart = result.data
                PaymentStatusMapper.toPaymentStatusFromString(
                    result.data.status,
                ) ?: PaymentStatus.PENDING
            }
            is Result2.Error -> {
                Logger2.d("DalroNo QR payment status check failed: ${result.error}")
                error(result.error.toString())
            }
        }
    }

    /**
     * Only the gift card branch checks gift card presence and zero totals. Card and redirect
     * methods return the converted reply directly, and the redirect variant also sends the
     * redirect URL.
     */
    override suspend fun addPaymentMethod(
        addPaymentValues: PaymentAction,
        furtherProcessingRequired: Boolean
    ): CheckoutEvent {
        return when (addPaymentValues) {
            is PaymentAction.DalroNoGiftCard -> {
                val result = dalroNoClient.addGiftCard(cartId, addPaymentValues.gcInputtedCode)
                // Only the gift card result goes through processGiftCardResponse. The explicit
                // return exits the function directly instead of yielding a value from the when.
                return processGiftCardResponse(convertResponse(result))
            }
            is PaymentAction.DalroNoPaymentMethod -> {
                val result =
                    dalroNoClient.addPaymentMethod(cartId, addPaymentValues.standardIdPaymentMethod)
                convertResponse(result)
            }

            is PaymentAction.DalroNoPaymentMethodWithRedirect -> {
                val result = dalroNoClient.addPaymentMethod(
                    cartId,
                    addPaymentValues.standardIdPaymentMethod,
                    addPaymentValues.paymentRedirectURL,
                )
                convertResponse(result)
            }

            else -> CheckoutEvent.Error(CheckoutState2.ThrowableErrors("Incorrect parameters passed into addPaymentMethod"))
        }
    }

    /**
     * A fresh random UUID string is sent with each cancel request. Success stores the returned
     * cart and maps it to a CancelResult, and failure maps the API error.
     */
    override suspend fun cancelPayment(): CancelResult {
        return when (val result = dalroNoClient.cancelCheckout(cartId, UUID.randomUUID().toString())) {
            is Result2.Success -> {
                cart = result.data
                QrPaymentResultMapper.fromCart(result.data)
            }
            is Result2.Error -> {
                Logger2.d("DalroNo QR payment cancel failed: ${result.error}")
                QrPaymentResultMapper.fromApiError(result.error)
            }
        }
    }

    /**
     * The remote delete's result is not checked, so local state is cleared whether or not that
     * request succeeded.
     */
    override suspend fun deleteCart(deleteCartValues: CartDeletion) {
        // if this is not a DalroNo request then there is nothing to delete
        if (deleteCartValues !is CartDeletion.DalroNoDeleteCart) {
            return
        }

        // if harsh delete then delete the cart remotely
        if (deleteCartValues.harshDelete) {
            dalroNoClient.deleteCart(cartId)
        }

        // in either case remove the cart from memory
        resetCartState()
    }

    /**
     * Returns the cartState built in init without any network request.
     */
    override suspend fun enrollInClass(
        siteId: String,
        userId: String,
        classId: Long,
        isWaitlisting: Boolean
    ): CheckoutEvent {
        return cartState
    }

    /**
     * Like enrollInClass, returns the fixed cartState and sends no request.
     */
    override suspend fun updateCart(updateCartValues: PaymentRequest): CheckoutEvent {
        return cartState
    }

    /**
     * Entry point for the cart creation flows. Each flow may replace cartId and the stored cart,
     * while finishInitializingStartedCart works on the existing cartId.
     */
    override suspend fun initializeCart(initializeCartValues: CartRequest2): CheckoutEvent {
        // Rebuild the HTTP client whenever the signed-in user's access token has changed.
        if (authService.getToken()?.accessToken != token?.accessToken) {
            // The old client is closed before its replacement is built, and dalroNoClient is
            // rebuilt as well because it still holds the closed client.
            httpClient.close()
            httpClient = createHttpClient(
                authService.getToken()?.accessToken ?: "",
                authService.getToken()?.refreshToken ?: ""
            )
            dalroNoClient = createDalroNoClient()

            // Recording the new token stops the next call from rebuilding the clients again.
            token = authService.getToken()
        }
        return when (initializeCartValues) {
            is CartRequest2.DalroNoConvertedInitializeCart -> initializeCartWithDalronoConvertedValues(
                initializeCartValues
            )

            is CartRequest2.DalroNoInitializeAppointmentCart -> initializeCartWithAppointment(
                initializeCartValues
            )

            is CartRequest2.DalroNoInitializeClassCart -> initializeCartFromClassEntity(
                initializeCartValues
            )

            is CartRequest2.DalroNoInitializeCourseCart -> initializeCartFromCourse(
                initializeCartValues
            )

            is CartRequest2.DalroNoFinishStartedCart -> finishInitializingStartedCart(
                initializeCartValues
            )

            else -> CheckoutEvent.Error(
                CheckoutState2.ThrowableErrors("Incorrect parameters passed into addPaymentMethod")
            )
        }
    }

    /**
     * Returns only whether the upload succeeded; on failure no error details reach the caller.
     */
    override suspend fun uploadScreenshots(
        cartItemId: String,
        screenshots: List<ByteArray>,
        contentType: DalroNoClient.ImageContentType,
    ): Boolean {
        val uploadedScreenshots = dalroNoClient.uploadConfirmationScreenshots(
            cartId, cartItemId, screenshots, contentType
        )
        return uploadedScreenshots is Result2.Success
    }

    /**
     * The reply is checked by processDiscountResponse, so a code the server accepts without adding
     * a discount still comes back as an error.
     */
    override suspend fun addPromotionalCodeToCart(addPromoValues: PromoCodeAction): CheckoutEvent {
        return when (addPromoValues) {
            is PromoCodeAction.DalroNoAddPromoCode -> processDiscountResponse(
                dalroNoClient.addDiscount(
                    cartId,
                    addPromoValues.promoCodeInputted
                ).convertResponse()
            )

            else -> CheckoutEvent.Error(CheckoutState2.ThrowableErrors("Incorrect parameters passed into addDiscountItemFromCart"))
        }
    }

    /**
     * Starts or resumes checkout, then polls the status; the stored cart decides which. If that
     * request fails, a generic checkout error is returned instead of the API error.
     */
    override suspend fun runCheckout(checkoutValues: CheckoutRequest): CheckoutEvent {
        when (checkoutValues) {
            is CheckoutRequest.DalroNoCheckoutRequest -> {
                val currentCart = cart
                // A cart waiting on an authorization challenge is resumed instead of checked out again.
                val response = if (currentCart == null || !currentCart.isAuthorizationChallenged()) {
                    // A new random number string is sent with each checkout request.
                    dalroNoClient.checkoutCart(
                        cartId, checkoutValues.deeplinkUri, Random.nextLong().toString()
                    )
                } else {
                    dalroNoClient.resumeCheckout(cartId)
                }
                // convertResponse also stores the reply's cart here, which pollStateOfCart then
                // keeps replacing.
                return if (response.convertResponse() is CheckoutEvent.DalroNoCartResponse) {
                    pollStateOfCart()
                } else CheckoutEvent.Error(
                    CheckoutState2.CheckoutError(
                        CheckoutState.DalroNoCheckoutState(
                            message = "Unable to checkout cart"
                        )
                    )
                )
            }

            else -> return CheckoutEvent.Error(
                CheckoutState2.ThrowableErrors(
                    "Incorrect parameters passed into runCheckout method"
                )
            )
        }
    }

    /**
     * Moves every item from one user identifier to another with the given guest type. No cartId is
     * sent, and a successful reply replaces the stored cart.
     */
    suspend fun reassignAllUsersItems(
        previousUserIdentifier: String,
        newUserIdentifier: String,
        guestType: GuestType
    ): CheckoutEvent {
        return dalroNoClient.reassignAllUsersItems(
            previousUserIdentifier, newUserIdentifier, guestType
        ).convertResponse()
    }

    /**
     * Sends the raw signature bytes for the contract on the current cart.
     */
    override suspend fun signContract(contractId: String, signatureData: ByteArray): CheckoutEvent {
        return dalroNoClient.signContract(
            cartId, contractId, signatureData
        ).convertResponse()
    }

    /**
     * As an expression, this when must be exhaustive, so DalroNoPricingOption is the only
     * RemoveItemRequest case it can receive.
     */
    override suspend fun removeItem(removeItemValues: RemoveItemRequest): CheckoutEvent {
        return when (removeItemValues) {
            is RemoveItemRequest.DalroNoPricingOption -> {
                val response = dalroNoClient.removeCartItem(cartId, removeItemValues.itemId).convertResponse()
                when (response) {
                    is CheckoutEvent.DalroNoCartResponse -> {
                        CheckoutEvent.DalroNoCartResponse(
                            response.cart
                        )
                    }

                    is CheckoutEvent.Error -> {
                        response
                    }

                    else -> {
                        CheckoutEvent.Error(
                            CheckoutState2.ThrowableErrors(
                                "Error: Cart Response Type not support"
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * The start date goes through formatForLocale with the stored cart, so it may be sent as an
     * ISO noon offset in the location's timezone.
     */
    override suspend fun updatePackageCart(updatedPackageValues: PackageRequest): CheckoutEvent {
        return when (updatedPackageValues) {
            is PackageRequest.DalronoUpdateContract -> dalroNoClient.updateContract(
                cartId,
                updatedPackageValues.itemId,
                updatedPackageValues.contractId,
                updatedPackageValues.termsAccepted,
                formatForLocale(updatedPackageValues.startContractDate, cart),
            ).convertResponse()

            else -> CheckoutEvent.Error(CheckoutState2.ThrowableErrors("Incorrect parameters: Expected DalronoUpdateContract"))
        }
    }

    /**
     * Builds a success event from whichever cart was stored last, without a request. The local
     * copy lets the null check smart-cast the mutable field.
     */
    fun resolveQrPaymentCheckout(): CheckoutEvent {
        val cart = cart
        if (cart == null) {
            return CheckoutEvent.Error(CheckoutState2.ThrowableErrors("Unable to resolve checkout after QR payment"))
        }
        return CheckoutEvent.CheckoutSuccess(CheckoutSuccessData(cart))
    }

    /**
     * Gift card removal reads the stored cart's gift cards, so it depends on a recent reply that
     * carried them.
     */
    override suspend fun removePaymentMethodFromCart(
        removePaymentMethodValues: RemovePaymentAction,
        furtherProcessingRequired: Boolean
    ): CheckoutEvent {
        val mutex = Mutex()

        var cartResponse: CheckoutEvent? = null

        when (removePaymentMethodValues) {
            is RemovePaymentAction.DalroNoRemovePaymentMethod -> {
                val response = dalroNoClient.removePaymentMethod(
                    cartId,
                    removePaymentMethodValues.pmStandardId
                ).convertResponse().takeUnless { furtherProcessingRequired }
                // When further processing is required, the removal call still runs but its result
                // is dropped and FurtherActionsBeingProcessed is returned instead.
                return response ?: CheckoutEvent.FurtherActionsBeingProcessed()
            }

            is RemovePaymentAction.DalroNoRemoveGiftCards -> {
                // Removes every gift card of the cached cart, keeping the last response
                val doRemoveAction = CoroutineScope(Dispatchers.IO).launch {
                    // Cards are removed one at a time, each reply going through
                    // processGiftCardRemovalResponse, and cartResponse keeps the last one. Each
                    // reply also replaces the stored cart, but the loop walks the list captured
                    // when forEach began.
                    cart?.giftCards?.forEach {
                        cartResponse = processGiftCardRemovalResponse(
                            dalroNoClient.removeGiftCard(
                                cartId,
                                it.id ?: ""
                            ).convertResponse()
                        )
                    }
                }

                // join waits for the IO work, so cartResponse is read only after the loop. With no
                // cart or no gift cards it stays null and the error is returned.
                doRemoveAction.join()
                return cartResponse ?: CheckoutEvent.Error(CheckoutState2.ThrowableErrors("Unable to remove gift card from cart"))
            }

            else -> return CheckoutEvent.Error(CheckoutState2.ThrowableErrors("Incorrect parameters passed into removePaymentMethodFromCart"))
        }
    }

    /**
     * Fetches the cart for the current cartId and replaces the stored cart with a successful
     * reply.
     */
    override suspend fun getCurrentCart(
        currentCartValues: CartRequest,
        furtherProcessingRequired: Boolean
    ): CheckoutEvent = dalroNoClient.getCart(cartId).convertResponse()

    /**
     * Both branches rewrap a cart reply as a new event. As an expression, the when must be
     * exhaustive, so these two are the only BookingRequest cases it receives.
     */
    override suspend fun updateItem(
        updateItemRequestType: BookingRequest
    ): CheckoutEvent {
        return when (updateItemRequestType) {
            is BookingRequest.DalroNoAppointmentRequest -> {
                with(updateItemRequestType.data) {
                    // Appointment updates through this path always send staffRequested as
                    // false.
                    dalroNoClient.updateAppointmentService(
                        cartId = cartId,
                        cartItemId = cartItemStandardId,
                        appointmentServiceStandardId = appointmentTypeStandardId,
                        staffStandardId = staffStandardId,
                        staffRequested = false,
                        startDateTime = startTime,
                        addons = addOns?.toTypedArray(),
                        notes = notes,
                        userIdentifier = userId ?: ""
                    )

                }.convertResponse().let {
                    when (it) {
                        is CheckoutEvent.DalroNoCartResponse -> CheckoutEvent.DalroNoCartResponse(it.cart)
                        is CheckoutEvent.Error -> it
                        else -> CheckoutEvent.Error(CheckoutState2.ThrowableErrors("Error: Cart Response Type not support"))
                    }
                }
            }

            is BookingRequest.DalroNoClassRequest -> {
                with(updateItemRequestType.data) {
                    // Moves the item to the given class instance and spot number, with false as
                    // the final flag.
                    dalroNoClient.updateClassInstance(
                        cartId,
                        cartItemStandardId,
                        classInstanceStandardId,
                        spotNumber,
                        false
                    )
                }.convertResponse().let {
                    when (it) {
                        is CheckoutEvent.DalroNoCartResponse -> CheckoutEvent.DalroNoCartResponse(it.cart)
                        is CheckoutEvent.Error -> it
                        else -> CheckoutEvent.Error(CheckoutState2.ThrowableErrors("Error: Cart Response Type not support"))
                    }
                }
            }
        }
    }

    // Only DalroNoRemoveDiscount is handled; any other action yields an error without a network
    // call.
    override suspend fun removeDiscountItemFromCart(removeDiscountValues: DiscountAction): CheckoutEvent {
        when (removeDiscountValues) {
            is DiscountAction.DalroNoRemoveDiscount -> {
                val response = dalroNoClient.removeDiscount(
                    cartId,
                    removeDiscountValues.discountId
                ).convertResponse()

                // An error reply from the removal is not a cart response, so
                // processDiscountRemovalResponse replaces it with its incorrect response type
                // error.
                return processDiscountRemovalResponse(response)
            }
            else -> return CheckoutEvent.Error(CheckoutState2.ThrowableErrors("Incorrect parameters passed into removeDiscountItemFromCart"))
        }
    }
}
