package com.weldaza.fma.feature.checkout

import app.cart.state.CartRequest2.InitializeClassCart
import app.cart.state.CheckoutEvent
import app.cart.state.CheckoutState
import app.metrics.MetricRecorder
import app.metrics.trackMetric
import com.weldaza.fma.core.domain.common.StandardIdDataModel
import com.weldaza.fma.feature.checkout.interfaces.CoroutineCartService
import com.weldaza.fma.feature.ftc.ScreenshotUploader
import com.lorrenor.bma.kmp.utilities.analytics.metrics.StandardMetrics
import com.lorrenor.dalrono.data.StandardIdSourceKeys
import com.lorrenor.dalrono.data.enums.CartItem
import com.lorrenor.dalrono.data.enums.GuestType
import com.lorrenor.dalrono.networking.AttachItemsToUserRequest
import com.lorrenor.dalrono.networking.DalroNoClient
import hu.CartDomainInteractor
import io.ktor.client.HttpClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import sk.PaymentProcessor

class DalroNoCartServiceImpl(
    private val deferredHelper: Lazy<DeferredHelperInteractor>,
    private val authServiceLazy: Lazy<AuthenticationInteractor<AuthCredentials, *>>,
    private var httpClient: HttpClient
) : CoroutineCartService, PaymentProcessor, ScreenshotUploader, CartDomainInteractor {

    private var dalroNoClient: DalroNoClient = DalroNoClient(httpClient)
    private var cartId: String? = null

    /**
     * Initializes a cart from a class entity.
     *
     * This function executes the following steps:
     * 1. Creates a cart requesting location & class instance standard ids
     * 2. Adds the class instance to the cart
     * 3. Attaches the class instance guest-item to the passed in user
     */
    private suspend fun initializeCartFromClassEntity(initializeCartValues: InitializeClassCart): CheckoutEvent {
        val unknownError = CheckoutEvent.Error(CheckoutState.ThrowableErrors("Unknown error occurred"))
        var guestCount = 0

        val standardIds: MutableList<StandardIdDataModel> = mutableListOf()

        // Step 1 - Get location & class instance standard ids to create a cart
        val requestedSourceIds = listOf(
            CoroutineScope(Dispatchers.IO).async {
                getStandardId().invoke(
                    Pair("${initializeCartValues.classLocationId}", StandardIdSourceKeys.LOCATION)
                )?.let {
                    standardIds.add(it)
                }
            },
            CoroutineScope(Dispatchers.IO).async {
                getStandardId().invoke(
                    Pair("${initializeCartValues.classInstanceId}", StandardIdSourceKeys.CLASS_INSTANCE)
                )?.let {
                    standardIds.add(it)
                }
            }
        )
        // Both lookups run concurrently and awaitAll waits for both. A lookup that returns null
        // leaves its id out of the list, and the checks below turn that into an error.
        requestedSourceIds.awaitAll()

        val locationId = standardIds.firstOrNull {
            it.sourceModel == StandardIdSourceKeys.LOCATION.key
        }?.standardId ?: return CheckoutEvent.Error(
            CheckoutState.ThrowableErrors(
                "initializeCartFromClassEntity - Unable to retrieve location standard id"
            )
        )

        // Step 2 - Create a cart
        val cartResponse = convertResponse(dalroNoClient.createCart(locationId))
        val createdCart = (cartResponse as? CheckoutEvent.DalroNoCartResponse)?.cart
        val createdCartId = createdCart?.id ?: return CheckoutEvent.Error(
            CheckoutState.ThrowableErrors("initializeCartFromClassEntity - Unable to create cart")
        )

        // Set as soon as the cart is created, so it stays set even when a later step returns an
        // error.
        cartId = createdCartId
        // The guest count before the class instance is added. Later, hasGuest compares against it,
        // e.g. 1 guest here and 2 after adding gives true.
        guestCount = createdCart.guests.size
        // The metric is tracked once a cart exists. The error returns up to step 3 remove it
        // again, while the attach result at the end is returned with the metric kept.
        MetricRecorder.trackMetric(
            System.currentTimeMillis(),
            StandardMetrics.ADDITIONAL_DALRONO_CALLS
        )

        // Checked only after the cart is created, so a missing class instance id still leaves a
        // created cart behind.
        val classInstanceId = standardIds.firstOrNull {
            it.sourceModel == StandardIdSourceKeys.CLASS_INSTANCE.key
        }?.standardId ?: run {
            MetricRecorder.removeMetric(StandardMetrics.ADDITIONAL_DALRONO_CALLS)
            return CheckoutEvent.Error(
                CheckoutState.ThrowableErrors(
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
            MetricRecorder.removeMetric(StandardMetrics.ADDITIONAL_DALRONO_CALLS)
            return classInstanceResult
        }

        val updatedCart =
            (classInstanceResult as? CheckoutEvent.DalroNoCartResponse)?.cart ?: run {
                MetricRecorder.removeMetric(StandardMetrics.ADDITIONAL_DALRONO_CALLS)
                return CheckoutEvent.Error(
                    CheckoutState.ThrowableErrors(
                        "initializeCartFromClassEntity - Unable to retrieve class instance standard id"
                    )
                )
            }

        // Step 4 - Attach class instance item to passed in guest or user
        val userIdentifier = initializeCartValues.userIdentifier
        // With no identifier there is nothing to attach to, and the cart is returned as it is
        // after step 3.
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
            it.guestId == userIdentifier || it.userId == userIdentifier
        }
        // Attaching is skipped only when a guest matches the identifier and a guest-item for the
        // class instance id already belongs to that guest's guestId or userId. Otherwise the
        // attach request is sent.
        val shouldSkipAttachingItemsToGuest = guest != null && updatedCart.guestItems.any {
            it.cartItemId == classInstanceId && it.guestId != null &&
                listOf(guest.guestId, guest.userId).contains(it.guestId)
        }
        if (shouldSkipAttachingItemsToGuest) {
            recordCartMetrics(
                hasPaymentMethod = false,
                hasGuest = updatedCart.guests.size > guestCount,
                isContract = false
            )
            return CheckoutEvent.DalroNoCartResponse(updatedCart)
        }

        val switchUserRequest = AttachItemsToUserRequest(
            guestId = userIdentifier,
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
        // hasGuest is always true here, whatever the attach call returns.
        recordCartMetrics(
            hasPaymentMethod = false,
            hasGuest = true,
            isContract = false
        )
        return attachItemsToGuestResult
    }

}
