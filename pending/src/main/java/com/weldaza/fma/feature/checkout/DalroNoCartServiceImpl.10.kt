package com.weldaza.fma.feature.checkout

import androidx.compose.runtime.internal.StabilityInferred
import app.cart.state.BookingRequest
import app.cart.state.CartRequest
import cart.CheckoutEvent
import app.cart.state.CheckoutState2
import app.cart.state.CheckoutSuccessData
import app.cart.state.DiscountAction
import app.cart.state.RemovePaymentAction
import com.weldaza.fma.feature.checkout.interfaces.CoroutineCartService
import com.weldaza.fma.feature.ftc.ScreenshotUploader
import com.lorrenor.dalrono.data.DalronoCart
import com.lorrenor.dalrono.networking.DalroNoClient
import interactor.CartDomainInteractor
import io.ktor.client.HttpClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import payment.PaymentProcessor

@StabilityInferred(parameters = 0)
internal class DalroNoCartServiceImpl @JvmOverloads constructor(
    private val deferredHelper: Lazy<DeferredPaymentHelper> = lazy { DeferredPaymentHelper() },
    private val authServiceLazy: Lazy<AuthService> = lazy { StaticFMACoreDependencyManager.getStaticObjectForTypeClass<AuthService>() },
) : CoroutineCartService, PaymentProcessor, ScreenshotUploader, CartDomainInteractor {
    // These lateinit fields must be assigned before any cart call, or the first access throws
    // UninitializedPropertyAccessException.
    private lateinit var dalroNoClient: DalroNoClient
    private var cart: DalronoCart? = null
    private lateinit var cartId: String
    private lateinit var httpClient: HttpClient
    private val cartState: CheckoutEvent.DalroNoCartResponse = CheckoutEvent.DalroNoCartResponse(DalronoCart())

    fun resolveQrPaymentCheckout(): CheckoutEvent {
        // The local copy lets the mutable property be smart-cast to non-null for the success
        // branch.
        val cart = cart
        if (cart == null) {
            return CheckoutEvent.Error(CheckoutState2.ThrowableErrors("Unable to resolve checkout after QR payment"))
        }
        return CheckoutEvent.CheckoutSuccess(CheckoutSuccessData(cart))
    }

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
                // is dropped and FurtherActionsPending is returned instead.
                return response ?: CheckoutEvent.FurtherActionsPending()
            }

            is RemovePaymentAction.DalroNoRemoveGiftCards -> {
                // Removes every gift card of the cached cart, keeping the last response
                val doRemoveAction = CoroutineScope(Dispatchers.IO).launch {
                    // A null cart or an empty gift card list makes no calls, so cartResponse stays
                    // null and the error below is returned.
                    cart?.giftCards?.forEach {
                        // Each removal overwrites cartResponse, so only the last gift card's
                        // response reaches the caller.
                        cartResponse = dalroNoClient.removeGiftCard(
                            cartId,
                            it.id ?: ""
                        ).mapToCartResponse().resumeCartResponse()
                    }
                }

                // Waiting here ensures every removal has finished writing cartResponse before it
                // is read.
                doRemoveAction.join()
                return cartResponse ?: CheckoutEvent.Error(CheckoutState2.ThrowableErrors("Unable to remove gift card from cart"))
            }

            else -> return CheckoutEvent.Error(CheckoutState2.ThrowableErrors("Incorrect parameters passed into removePaymentMethodFromCart"))
        }
    }

    // Both parameters are ignored; the cart is always fetched by the stored cartId.
    override suspend fun getCurrentCart(
        currentCartValues: CartRequest,
        furtherProcessingRequired: Boolean
    ): CheckoutEvent = dalroNoClient.getCart(cartId).convertResponse()

    override suspend fun updateCartItem(
        updateItemRequestType: BookingRequest
    ): CheckoutEvent {
        return when (updateItemRequestType) {
            is BookingRequest.DalroNoAppointmentRequest -> {
                with(updateItemRequestType.data) {
                    // Appointment updates through this path always send isFromWaitingList as
                    // false.
                    dalroNoClient.updateAppointmentService(
                        cartId = cartId,
                        appointmentId = appointmentId,
                        staffId = staffId,
                        serviceId = serviceId,
                        isFromWaitingList = false,
                        startDate = startDate,
                        addOnsIds = addOnsIds?.toTypedArray(),
                        programId = programId,
                        quantity = quantity
                    )

                }.convertResponse().let {
                    // Only a cart response or an error passes through; any other event type
                    // becomes an error.
                    when (it) {
                        is CheckoutEvent.DalroNoCartResponse -> CheckoutEvent.DalroNoCartResponse(it.cart)
                        is CheckoutEvent.Error -> it
                        else -> CheckoutEvent.Error(CheckoutState2.ThrowableErrors("Error: Cart Response Type not support"))
                    }
                }
            }

            is BookingRequest.DalroNoClassRequest -> {
                with(updateItemRequestType.data) {
                    dalroNoClient.updateClassInstance(
                        cartId,
                        classId,
                        programId,
                        waitlistEntryId,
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

    // Only RemoveDiscountCartAction is handled; any other action yields an error without a network
    // call.
    override suspend fun removeDiscountItemFromCart(removeDiscountValues: DiscountAction): CheckoutEvent {
        when (removeDiscountValues) {
            is DiscountAction.RemoveDiscountCartAction -> {
                val response = dalroNoClient.removeDiscount(
                    cartId,
                    removeDiscountValues.discountId
                ).convertResponse()

                return processDiscountRemovalResponse(response)
            }
            else -> return CheckoutEvent.Error(CheckoutState2.ThrowableErrors("Incorrect parameters passed into removeDiscountItemFromCart"))
        }
    }
}
