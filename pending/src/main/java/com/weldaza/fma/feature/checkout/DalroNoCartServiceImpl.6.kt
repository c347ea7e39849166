package com.weldaza.fma.feature.checkout

import analytics.trackTimedMetric
import androidx.annotation.VisibleForTesting
import cart.CartRequest
import cart.CheckoutError
import cart.CheckoutEvent
import cartdata.contractStartDate
import com.weldaza.fma.feature.checkout.interfaces.CoroutineCartService
import com.weldaza.fma.feature.ftc.ScreenshotUploader
import com.lorrenor.bma.kmp.utilities.analytics.metrics.StandardMetrics
import com.lorrenor.dalrono.data.StandardIdData
import com.lorrenor.dalrono.data.StandardIdSourceKeys
import com.lorrenor.dalrono.data.enums.CartItem
import com.lorrenor.dalrono.networking.DalroNoClient
import domain.CartDomainInteractor
import io.ktor.client.HttpClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.runBlocking
import app.metrics.MetricRecorder
import payments.PaymentProcessor

class DalroNoCartServiceImpl : CoroutineCartService, PaymentProcessor, ScreenshotUploader, CartDomainInteractor {

    /**
     * runBlocking holds the constructing thread until the client is built.
     */
    private var dalroNoClient: DalroNoClient = runBlocking { createDalroNoClient() }

    @VisibleForTesting
    internal var httpClient: HttpClient = runBlocking { createClient() }
    private var cartId: String? = null

    private val cartState: CheckoutEvent.DalroNoCartResponse = CheckoutEvent.DalroNoCartResponse(null)

    private suspend fun initializeCartWithDalronoConvertedValues(initializeCartValues: CartRequest.ConvertedInitializeCart): CheckoutEvent {
        val iterableInit = listOf(
            initializeCartValues.locationId,
            initializeCartValues.catalogItem,
            initializeCartValues.appointment,
            initializeCartValues.catalogPackage,
            initializeCartValues.appointment?.staff
        )
        // Resolutions run concurrently on Dispatchers.IO and each may append here; nothing below
        // reads the list until awaitAll returns, and awaitAll rethrows the first failure.
        val mappingValues = mutableListOf<StandardIdData>()
        val deferredJobs = iterableInit.map { item ->
            CoroutineScope(Dispatchers.IO).async {
                resolveInitialItem(item, this@DalroNoCartServiceImpl, initializeCartValues, mappingValues)
            }
        }
        deferredJobs.awaitAll()
        val locationId = mappingValues
            .find { data -> data.sourceModel == StandardIdSourceKeys.LOCATION.key }
            ?.standardId
            ?: return CheckoutEvent.Error(
                CheckoutError.ThrowableErrors(
                    "initializeCartWithDalronoConvertedValues - Unable to retrieve location standard id"
                )
            )
        val createCartResponse = dalroNoClient.createCart(locationId)
        val createdCart = (convertResponse(createCartResponse) as? CheckoutEvent.DalroNoCartResponse)?.cart
        val createdCartId = createdCart?.id ?: return CheckoutEvent.Error(
            CheckoutError.ThrowableErrors(
                "initializeCartWithDalronoConvertedValues - Unable to create cart"
            )
        )
        // Counted before the item is added, so guestAdded below is true only when adding the item
        // grew the guest list.
        val initialGuestCount = createdCart.guests.size
        // This measurement is closed either by recordCartMetrics, which tracks it, or by
        // endMeasurement on the failure branch.
        MetricRecorder.startMeasurement(System.currentTimeMillis(), StandardMetrics.ADDITIONAL_DALRONO_CALLS)
        // Stored as soon as the cart exists, even if adding the item fails afterwards.
        cartId = createdCartId
        val pricingOptionId = mappingValues.find { it.sourceModel == StandardIdSourceKeys.PRICING_OPTION.key }?.standardId
        val contractId = mappingValues.find { it.sourceModel == StandardIdSourceKeys.CONTRACT.key }?.standardId
        // A pricing option wins over a contract when both resolve, so contractAdded only says a
        // contract id was resolved, not that the contract item was added.
        val cartItemId = pricingOptionId ?: contractId
            ?: return CheckoutEvent.Error(
                CheckoutError.ThrowableErrors(
                    "initializeCartWithDalronoConvertedValues - Unable to retrieve location standard id"
                )
            )
        val contractAdded = contractId != null
        val addItemResponse = if (pricingOptionId != null) {
            dalroNoClient.addCartItem(createdCartId, cartItemId, userId = initializeCartValues.userId)
        } else {
            dalroNoClient.addContractItem(createdCartId, cartItemId, initializeCartValues.userId)
        }
        val addItemEvent = convertResponse(addItemResponse)
        // A contract item in the returned cart gets its start date set
        val addedCart = (addItemEvent as? CheckoutEvent.DalroNoCartResponse)?.cart
        val cartItem = addedCart?.items?.firstOrNull {
            it.itemType == CartItem.CONTRACT.value
        }
        // Only the first contract item is updated, and only when its cart item id, contract id and
        // the cart's start date are all present. Otherwise the add-item result stands.
        val updatedCartEvent: CheckoutEvent = if (addedCart != null && cartItem != null) {
            val cartItemIdForUpdate = cartItem.cartItemId
            val contractIdForUpdate = cartItem.contractId
            val startDateForOptions = addedCart.contractStartDate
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
        val guestAdded = (updatedCartEvent as? CheckoutEvent.DalroNoCartResponse)?.cart?.guests?.let {
            it.size > initialGuestCount
        } == true
        val cartWithCard = (updatedCartEvent as? CheckoutEvent.DalroNoCartResponse)?.cart
        return if (cartWithCard != null) {
            // The payment method is applied only when autoApplyPaymentMethod is exactly true and a
            // default exists. Otherwise the cart is returned as is, with hasPaymentMethod false.
            findDefaultPaymentMethod(cartWithCard)
                ?.takeIf { initializeCartValues.autoApplyPaymentMethod == true }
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
            MetricRecorder.endMeasurement(StandardMetrics.ADDITIONAL_DALRONO_CALLS)
            // Keeps the specific error from the add or update call rather than the generic one.
            if (updatedCartEvent is CheckoutEvent.Error) {
                updatedCartEvent
            } else {
                CheckoutEvent.Error(
                    CheckoutError.ThrowableErrors(
                        "Unable to add item to cart"
                    )
                )
            }
        }
    }

    private fun recordCartMetrics(withPaymentMethod: Boolean, addGuest: Boolean, addContract: Boolean) {
        // When no open measurement is found, nothing is tracked.
        MetricRecorder.findMetric(System.currentTimeMillis(), StandardMetrics.ADDITIONAL_DALRONO_CALLS)?.apply {
            putAdditionalData(
                "hasPaymentMethod",
                withPaymentMethod
            )
            putAdditionalData(
                "hasGuest",
                addGuest
            )
            putAdditionalData(
                "isContract",
                addContract
            )
        }?.also { trackTimedMetric(StandardMetrics.ADDITIONAL_DALRONO_CALLS, it) }
    }

}
