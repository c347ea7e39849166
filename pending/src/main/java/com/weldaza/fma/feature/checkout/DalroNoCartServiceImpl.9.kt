package com.weldaza.fma.feature.checkout

import app.cart.state.CartRequest2
import app.cart.state.CheckoutEvent
import app.cart.state.CheckoutRequest
import app.cart.state.CheckoutState
import app.cart.state.CheckoutState2
import app.cart.state.PackageRequest
import app.cart.state.PaymentRequest
import app.cart.state.PricingOption2
import app.cart.state.PromoCodeAction
import app.cart2.isAuthorizationChallenged
import app.dalrono.response.Result2
import app.payment.PaymentProcessor
import com.weldaza.fma.feature.checkout.interfaces.CoroutineCartService
import com.weldaza.fma.feature.ftc.ScreenshotUploader
import com.lorrenor.dalrono.data.DalronoCart
import com.lorrenor.dalrono.data.enums.GuestType
import com.lorrenor.dalrono.networking.DalroNoClient
import com.lorrenor.dalrono.networking.createHttpClient
import com.galrelor.data.services.AuthService
import com.galrelor.domain.Token
import io.ktor.client.HttpClient
import kotlin.random.Random
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Cart, payment and screenshot-upload operations backed by DalroNoClient; every call after
 * initialization acts on the stored cartId.
 */
class DalroNoCartServiceImpl : CoroutineCartService, PaymentProcessor, ScreenshotUploader, KoinComponent {

    private var cart: DalronoCart? = null

    /**
     * Resolved lazily through Koin on first use, so it is not needed at construction time.
     */
    private val authService: AuthService by inject()

    private var httpClient: HttpClient

    private var dalroNoClient: DalroNoClient

    private var cartId: String

    private val cartState: CheckoutEvent.DalroNoCartResponse

    private var token: Token? = null

    override suspend fun enrollInClass(
        siteId: String,
        userId: String,
        classId: Long,
        isWaitlisting: Boolean
    ): CheckoutEvent {
        return cartState
    }

    override suspend fun updateCart(updateCartValues: PaymentRequest): CheckoutEvent {
        return cartState
    }

    override suspend fun initializeCart(initializeCartValues: CartRequest2): CheckoutEvent {
        // Rebuild the HTTP client whenever the signed-in user's access token has changed.
        if (authService.getAuthToken()?.accessToken != token?.accessToken) {
            httpClient = createHttpClient(
                authService.getAuthToken()?.accessToken ?: "",
                authService.getAuthToken()?.refreshToken ?: ""
            )
            dalroNoClient = createDalroNoClient()

            // Stored only after the client is rebuilt, so the next call skips the rebuild unless
            // the access token changes again. A change to the refresh token alone does not trigger
            // a rebuild.
            token = authService.getAuthToken()
        }
        // Each supported request subtype has its own initializer. Anything else returns an Error
        // event instead of throwing.
        return when (initializeCartValues) {
            is CartRequest2.ConvertedInitializeCart -> initializeCartWithDalronoConvertedValues(
                initializeCartValues
            )

            is CartRequest2.InitializeAppointmentCart -> initializeAppointmentCart(
                initializeCartValues
            )

            is CartRequest2.InitializeClassCart -> initializeClassCart(
                initializeCartValues
            )

            is CartRequest2.InitializeCourseCart -> initializeCourseCart(
                initializeCartValues
            )

            is CartRequest2.FinishStartedCart -> finishStartedCart(
                initializeCartValues
            )

            else -> CheckoutEvent.Error(
                CheckoutState2.ThrowableErrors("Incorrect parameters passed into addPaymentMethod")
            )
        }
    }

    override suspend fun uploadConfirmationScreenshots(
        cartItemId: String,
        screenshots: List<ByteArray>,
        contentType: DalroNoClient.ImageContentType,
    ): Boolean {
        val uploadedScreenshots = dalroNoClient.uploadConfirmationScreenshots(
            cartId, cartItemId, screenshots, contentType
        )
        // Any result other than Success is reported as false, and the error details are dropped.
        return uploadedScreenshots is Result2.Success
    }

    override suspend fun addPromotionalCodeToCart(addPromoValues: PromoCodeAction): CheckoutEvent {
        return when (addPromoValues) {
            is PromoCodeAction.DalroNoAddPromoCode -> handleCartResponse(
                dalroNoClient.addDiscount(
                    cartId,
                    addPromoValues.promoCodeInputted
                ).convertResponse()
            )

            else -> CheckoutEvent.Error(CheckoutState2.ThrowableErrors("Incorrect parameters passed into addDiscountItemFromCart"))
        }
    }

    override suspend fun runCheckout(checkoutValues: CheckoutRequest): CheckoutEvent {
        when (checkoutValues) {
            is CheckoutRequest.DalroNoCheckoutRequest -> {
                // Copied to a local because cart is a mutable property, which lets the null check
                // smart-cast for isAuthorizationChallenged().
                val currentCart = cart
                // A cart waiting on an authorization challenge is resumed instead of checked out again.
                val response = if (currentCart == null || !currentCart.isAuthorizationChallenged()) {
                    // A new random value is generated on every call, so two checkout attempts
                    // never send the same third argument.
                    dalroNoClient.checkoutCart(
                        cartId, checkoutValues.deeplinkUri, Random.nextLong().toString()
                    )
                } else {
                    dalroNoClient.resumeCheckout(cartId)
                }
                // Only a successful cart response leads to polling. Any other result, including an
                // Error with its own details, becomes this generic CheckoutError.
                return if (response.convertResponse() is CheckoutEvent.DalroNoCartResponse) {
                    pollStateOfCart()
                } else CheckoutEvent.Error(
                    CheckoutState2.CheckoutError(
                        CheckoutState.DalroNoCheckoutState(
                            backupUrl = "Unable to checkout cart"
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
     * Not part of any implemented interface. It uses the caller's identifiers and ignores cartId.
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

    override suspend fun addSignatureToContract(cartItemId: String, signatureData: ByteArray): CheckoutEvent {
        return dalroNoClient.signContract(
            cartId, cartItemId, signatureData
        ).convertResponse()
    }

    override suspend fun removeItemFromCart(removeItemValues: PricingOption2): CheckoutEvent {
        return when (removeItemValues) {
            is PricingOption2.DalroNoPricingOption -> {
                val response = dalroNoClient.removeCartItem(cartId, removeItemValues.itemId).convertResponse()
                // A cart response is rewrapped with only its cart, an Error is passed through
                // unchanged, and any other event type is reported as an error.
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

            else -> {
                CheckoutEvent.Error(
                    CheckoutState2.ThrowableErrors(
                        "RemoveItemRequestType provided not supported"
                    )
                )
            }
        }
    }

    override suspend fun updatePackageCart(updatedPackageValues: PackageRequest): CheckoutEvent {
        return when (updatedPackageValues) {
            is PackageRequest.DalronoUpdateContract -> dalroNoClient.updateContract(
                cartId,
                updatedPackageValues.itemId,
                updatedPackageValues.contractId,
                updatedPackageValues.termsAccepted,
                updatedPackageValues.startContractDate.formatForLocale(cart),
            ).convertResponse()

            else -> CheckoutEvent.Error(CheckoutState2.ThrowableErrors("Incorrect parameters: Expected DalronoUpdateContract"))
        }
    }
}
