package com.weldaza.fma.feature.checkout

import auth.AccessToken2
import cartdomain.CartDomainInteractor
import app.cart.state.BookWithRequest
import cartstate.CheckoutEvent
import app.cart.state.CheckoutState
import app.cart.state.CheckoutState2
import cartutil.contractStartModes
import com.android.volley.VolleyError
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.feature.checkout.interfaces.CoroutineCartService
import com.weldaza.fma.feature.ftc.ScreenshotUploader
import com.lorrenor.dalrono.data.DalronoCart
import com.lorrenor.dalrono.data.enums.CartStatus
import com.lorrenor.dalrono.networking.AttachItemsToUserRequest
import com.lorrenor.dalrono.networking.DalroNoClient
import app.dalrono.response.ApiError
import app.dalrono.response.ApiErrorKind
import app.dalrono.response.Result2
import dateutil.toIsoOffsetNoon
import io.ktor.client.HttpClient
import kotlinx.coroutines.delay
import org.koin.java.KoinJavaComponent.inject
import payment.PaymentProcessor

class DalroNoCartServiceImpl :
    CoroutineCartService,
    PaymentProcessor,
    ScreenshotUploader,
    CartDomainInteractor {

    private val deferredHelper by inject<DeferredCheckoutHelper>(DeferredCheckoutHelper::class.java)
    private val authServiceLazy by inject<AuthService>(AuthService::class.java)

    private var cart: DalronoCart? = null

    private var httpClient: HttpClient

    private var dalroNoClient: DalroNoClient

    private var cartId = ""

    private val cartResponseState: CheckoutEvent.DalroNoCartResponse

    private fun formatForLocale(value: String, cart: DalronoCart?): String {
        // Conversion happens only when the cart has contract start modes and a location timezone.
        // Otherwise the input is returned as given, and a null cart takes this path too.
        val hasDocumentWaiver = cart?.let { contractStartModes(it) }
            ?.isNotEmpty() == true
        if (!hasDocumentWaiver) return value

        val timezone = cart?.referenceDetails
            ?.location
            ?.localeDetails
            ?.timezone
            ?: return value

        // A value that cannot be converted is returned unchanged rather than failing.
        return runCatching { value.toIsoOffsetNoon(timezone) }
            .getOrDefault(value)
    }

    // Polls the checkout status every 500 ms, up to 30 requests, until the cart reaches a final status.
    private suspend fun pollStateOfCart(): CheckoutEvent {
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
        var attempt = 0
        // A failure on the first fetch gives a ThrowableErrors event. A failure during polling
        // gives a CheckoutError instead.
        var cartResponse = convertResponse(
            dalroNoClient.updateCheckoutStatus(cartId)
        ) as? CheckoutEvent.DalroNoCartResponse ?: return CheckoutEvent.Error(
            CheckoutState.ThrowableErrors(
                "Unable to fetch cart"
            )
        )

        // At most 30 requests in all, counting the first one, so the longest wait is 29 × 500 ms =
        // 14.5 s. If the limit is reached, the last response is returned even when its status is
        // not in the final list.
        while (++attempt < 30 && !finished.contains(cartResponse.cart.status)) {
            delay(500)
            cartResponse = convertResponse(
                dalroNoClient.updateCheckoutStatus(cartId)
            ) as? CheckoutEvent.DalroNoCartResponse
                ?: return CheckoutEvent.Error(
                    CheckoutState.CheckoutError(
                        CheckoutState2.DalroNoCheckoutState(
                            message = "Unable to fetch cart during checkout polling"
                        )
                    )
                )
        }
        return wrapCartState(cartResponse)
    }

    /**
     * Clears both cart and cartId together, so later calls do not use an earlier cart's id.
     */
    private fun resetCartState() {
        cart = null
        cartId = ""
    }

    private fun <T, E : ApiError> convertResponse(result: Result2<T, E>): CheckoutEvent {
        // On success this also replaces the stored cart. If the success data is not a
        // DalronoCart, the stored cart is left unchanged.
        when (result) {
            is Result2.Error -> {
                return when (result.error) {
                    is ApiErrorKind.GcNoBalance,
                    is ApiErrorKind.GcNotConsumerModel,
                    is ApiErrorKind.GcNotRecognized -> {
                        CheckoutEvent.Error(CheckoutState.GiftCardError(result.error))
                    }

                    is ApiErrorKind.ValidationFailed -> {
                        // With the flag off, a validation failure is reported as a plain network
                        // error and the stored cart is kept.
                        if (DevelopmentFlags.DALRONO_CART_API_V2.isEnabled) {
                            // Keeps the cart returned with the validation error as the current cart
                            result.error.cart?.let { cart = it }
                            CheckoutEvent.Error(
                                CheckoutState.ValidationError(
                                    result.error.validationError.code,
                                    result.error.cart
                                )
                            )
                        } else {
                            CheckoutEvent.Error(CheckoutState.NetworkError2(result.error))
                        }
                    }

                    is ApiErrorKind.Unauthorized -> {
                        // The token request's callbacks do nothing, and this call still reports
                        // the error, so the failed request is not repeated here.
                        getApiClient().requestToken(::handleCartSuccess, ::handleCartError)
                        CheckoutEvent.Error(CheckoutState.NetworkError2(result.error))
                    }

                    is ApiErrorKind.BadRequest -> {
                        val errorCart = result.error.error.cart
                        // An expired cart is reported as the Loading state rather than as a
                        // network error.
                        if (errorCart?.status == CartStatus.EXPIRED.key) {
                            CheckoutEvent.Error(CheckoutState.Loading)
                        } else if (result.error.error.code == "InvalidCartDiscount") {
                            CheckoutEvent.Error(
                                CheckoutState.PromoCodeError(dalroNoApiError = result.error.error)
                            )
                        } else if (result.error.error.code == "ReferralCodeRejected") {
                            CheckoutEvent.Error(
                                CheckoutState.PromoCodeError(dalroNoApiError = result.error.error)
                            )
                        } else {
                            CheckoutEvent.Error(
                                CheckoutState.NetworkError2(
                                    result.error,
                                    result.error.error.cart
                                )
                            )
                        }
                    }

                    is ApiErrorKind.NotFound -> {
                        CheckoutEvent.Error(
                            CheckoutState.NetworkError2(
                                result.error,
                                result.error.error.cart
                            )
                        )
                    }

                    is ApiErrorKind.ServerError2 -> {
                        CheckoutEvent.Error(
                            CheckoutState.NetworkError2(
                                result.error,
                                result.error.error.cart
                            )
                        )
                    }

                    is ApiErrorKind -> {
                        CheckoutEvent.Error(CheckoutState.NetworkError2(result.error))
                    }

                    else -> CheckoutEvent.Error(CheckoutState.ThrowableErrors("Unknown error"))
                }
            }

            is Result2.Success -> {
                val data = result.data
                val datacart = data as? DalronoCart
                    ?: return CheckoutEvent.Error(
                        CheckoutState.ThrowableErrors(
                            "Unable to convert api response data to DalronoCart"
                        )
                    )
                cart = datacart
                return CheckoutEvent.DalroNoCartResponse(cart = datacart)
            }
        }
    }

    private fun handleCartSuccess(token: AccessToken2) { }
    private fun handleCartError(error: VolleyError) { }

    suspend fun attachCartItemsToUser(
        switchUserRequest: AttachItemsToUserRequest
    ): CheckoutEvent {
        return convertResponse(
            dalroNoClient.attachCartItemsToUser(switchUserRequest)
        )
    }

    override suspend fun bookWith(
        serviceCartItemId: String,
        pricingOptionOrPassStandardId: String
    ): CheckoutEvent {
        val dalroNoCartResponse = convertResponse(
            dalroNoClient.bookWith(
                cartId,
                serviceCartItemId,
                pricingOptionOrPassStandardId
            )
        )
        // The cart is rewrapped in a new response event. Any event type other than a response or
        // an error becomes an error.
        return when (dalroNoCartResponse) {
            is CheckoutEvent.DalroNoCartResponse -> CheckoutEvent.DalroNoCartResponse(cart = dalroNoCartResponse.cart)
            is CheckoutEvent.Error -> dalroNoCartResponse
            else -> CheckoutEvent.Error(CheckoutState.ThrowableErrors("Error: Cart Response Type not support"))
        }
    }

    override suspend fun bookWithMultiples(bookWithRequestList: List<BookWithRequest>): CheckoutEvent {
        // This local shadows the cart field. The field is still updated by each successful
        // convertResponse.
        var cart: CheckoutEvent? = null
        // Requests run one after another against the same cartId. Only the event from the last
        // request is returned.
        bookWithRequestList.forEach {
            cart = convertResponse(
                dalroNoClient.bookWith(
                    cartId,
                    it.serviceCartItemStandardId,
                    it.pricingOptionOrPassStandardId
                )
            )
        }
        // An empty list reaches this error without any request being sent.
        return cart ?: CheckoutEvent.Error(
            CheckoutState.ThrowableErrors("Error: Cart Response Type not support")
        )
    }
}
