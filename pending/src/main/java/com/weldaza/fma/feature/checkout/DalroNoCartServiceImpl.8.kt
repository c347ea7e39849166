package com.weldaza.fma.feature.checkout

import app.dalrono.response.Result2
import app.cart.state.AddItemRequest
import app.cart.state.CartDeletion
import checkoutmodel.CheckoutEvent
import app.cart.state.CheckoutState
import app.cart.state.PaymentAction
import com.weldaza.fma.feature.checkout.interfaces.CoroutineCartService
import com.weldaza.fma.feature.checkout.thirdparty.qrpayment.QrPaymentResultMapper
import com.weldaza.fma.feature.ftc.ScreenshotUploader
import com.lorrenor.dalrono.data.DalronoCart
import com.lorrenor.dalrono.data.enums.CartItem
import com.lorrenor.dalrono.networking.DalroNoClient
import com.cyvotor.cyvalin.model.PaymentStatus
import domain.CartDomainInteractor
import io.ktor.client.HttpClient
import java.util.UUID
import logging.Logger2
import payment.CancelResult
import payment.PaymentProcessor
import app.qrpayment.PaymentStatusMapper

/**
 * Every method reads cartId and dalroNoClient, so both must be initialized before any call, or
 * the lateinit access throws UninitializedPropertyAccessException.
 */
class DalroNoCartServiceImpl : CoroutineCartService, PaymentProcessor, ScreenshotUploader, CartDomainInteractor {
    private var cart: DalronoCart? = null
    private lateinit var httpClient: HttpClient
    private lateinit var dalroNoClient: DalroNoClient
    private lateinit var cartId: String
    private lateinit var cartState: CheckoutEvent.DalroNoCartResponse

    override suspend fun addItemToCart(addItemValues: AddItemRequest, furtherProcessingRequired: Boolean): CheckoutEvent {
        return when (addItemValues) {
            is AddItemRequest.DalroNoDataRequest -> {
                val data = addItemValues.data
                // This updates the existing item named by cartItemId and passes false for booking,
                // so nothing is booked here.
                val result = dalroNoClient.updateAppointmentService(
                    cartId = cartId,
                    cartItemId = data.cartItemId,
                    appointmentServiceId = data.appointmentServiceId,
                    staffId = data.staffId,
                    bookAppointmentService = false,
                    startDateTime = data.startDateTime,
                    addOns = data.addOns?.toTypedArray(),
                    notes = data.notes,
                    locationId = data.locationId,
                )
                convertResponse(result)
            }
            is AddItemRequest.DalroNoContractRequest -> addContractAndUpdate(addItemValues)
            is AddItemRequest.DalroNoPricingOptionRequest -> {
                val addResult = dalroNoClient.addCartItem(
                    cartId = cartId,
                    pricingOptionId = addItemValues.pricingOptionId,
                    quantity = addItemValues.quantity,
                    userId = addItemValues.userId,
                )
                val cartResponse = convertResponse(addResult)

                // Results other than a cart or an error become an error, so callers only ever get
                // one of those two.
                when (cartResponse) {
                    is CheckoutEvent.DalroNoCartResponse -> {
                        // if there is no standard ID then just return the new cart with
                        // the added pricing option
                        val standardId = addItemValues.cartItemStandardId
                        // Without a standard ID nothing is booked, and the cart from the add call
                        // is returned as it is.
                        if (standardId == null) {
                            CheckoutEvent.DalroNoCartResponse(
                                cartResponse.cart
                            )
                        } else {
                            // now we are going to find the new cart item and use the book with
                            // call to commit the cart item
                            val cartItemId = cartResponse.cart?.items?.firstOrNull {
                                // The first pricing-option item with a matching pricingOptionId
                                // wins. If the cart already held that pricing option, an older
                                // item may be booked instead of the one just added.
                                it.itemType == CartItem.PRICING_OPTION.value && it.pricingOptionId == addItemValues.pricingOptionId
                            }?.cartItemId

                            // The add has already succeeded remotely at this point, so this error
                            // and the booking errors below leave the new item in the cart.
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
                                        // Any result from bookWith other than a cart or an error
                                        // is reported as a booking failure.
                                        CheckoutEvent.Error(CheckoutState.ThrowableErrors("Failed to book with pricing option"))
                                    }
                                }
                            } else {
                                // we couldn't find the pricing option cart item
                                CheckoutEvent.Error(
                                    CheckoutState.ThrowableErrors(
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
                        CheckoutEvent.Error(CheckoutState.ThrowableErrors("Error: Cart Response Type not support"))
                    }
                }
            }

            else -> {
                CheckoutEvent.Error(CheckoutState.ThrowableErrors("AddItemRequestType not implemented"))
            }
        }
    }

    override suspend fun checkPaymentStatus(): PaymentStatus {
        // The status is polled with the same cartId every time, and each success replaces the
        // cached cart.
        return when (val result = dalroNoClient.updateCheckoutStatus(cartId)) {
            is Result2.Success -> {
                cart = result.data
                // A status the mapper cannot map is treated as PENDING rather than as a failure.
                PaymentStatusMapper.toPaymentStatus(
                    paymentStatus = result.data.status,
                ) ?: PaymentStatus.PENDING
            }
            is Result2.Error -> {
                Logger2.d("DalroNo QR payment status check failed: ${result.error}")
                // Unlike cancelPayment, a failed check throws IllegalStateException instead of
                // returning an error value.
                error(result.error.toString())
            }
        }
    }

    override suspend fun addPaymentMethod(
        addPaymentValues: PaymentAction,
        furtherProcessingRequired: Boolean
    ): CheckoutEvent {
        return when (addPaymentValues) {
            is PaymentAction.DalroNoGiftCard -> {
                val result = dalroNoClient.addGiftCard(cartId, addPaymentValues.gcInputtedCode)
                // Only the gift card result goes through handleCartResponse. The explicit return
                // exits the function directly instead of yielding a value from the when.
                return handleCartResponse(convertResponse(result))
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

            else -> CheckoutEvent.Error(CheckoutState.ThrowableErrors("Incorrect parameters passed into addPaymentMethod"))
        }
    }

    override suspend fun cancelPayment(): CancelResult {
        // A new random UUID is sent on each call, so two cancel calls never carry the same value.
        return when (val result = dalroNoClient.cancelCheckout(cartId, UUID.randomUUID().toString())) {
            is Result2.Success -> {
                // The cached cart is replaced only on success, so a failed cancel keeps the
                // previous cart.
                cart = result.data
                QrPaymentResultMapper.toSuccess(result.data)
            }
            is Result2.Error -> {
                Logger2.d("DalroNo QR payment cancel failed: ${result.error}")
                QrPaymentResultMapper.toError(result.error)
            }
        }
    }

    override suspend fun deleteCart(deleteCartValues: CartDeletion) {
        // if this is not a DalroNo request then there is nothing to delete
        if (deleteCartValues !is CartDeletion.DalroNoDeleteCart) {
            return
        }

        // if harsh delete then delete the cart remotely
        if (deleteCartValues.harshDelete) {
            // Nothing here checks the delete result. If the call throws, resetCartState below is
            // never reached.
            dalroNoClient.deleteCart(cartId)
        }

        // in either case remove the cart from memory
        resetCartState()
    }

}
