package com.weldaza.fma.feature.checkout

import androidx.compose.runtime.internal.StabilityInferred
import app.api.ApiClient
import app.cart.state.AddItemRequest
import cart.CheckoutEvent
import app.cart.state.CheckoutState
import com.weldaza.fma.core.domain.interactor.GetStandardId
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.feature.checkout.interfaces.CoroutineCartService
import com.weldaza.fma.feature.ftc.ScreenshotUploader
import com.lorrenor.dalrono.data.DalronoCart
import com.lorrenor.dalrono.data.enums.CartItem
import com.lorrenor.dalrono.networking.DalroNoClient
import com.lorrenor.dalrono.networking.changeAuthTokens
import com.lorrenor.dalrono.networking.createHttpClient
import com.galrelor.data.services.TokenService
import com.galrelor.domain.Token
import domain.CartDomainInteractor
import enrollment.AppointmentEnrollmentStatus
import extensions.contractStartDate
import extensions.hasPositiveTotal
import io.ktor.client.HttpClient
import org.koin.core.component.inject
import payment.PaymentProcessor
import validation.toCheckoutState

@StabilityInferred(parameters = 0)
class DalroNoCartServiceImpl : CoroutineCartService, PaymentProcessor, ScreenshotUploader,
    CartDomainInteractor {

    private var cart: DalronoCart? = null
    private val getStandardId: GetStandardId by inject()
    private val authService: TokenService by inject()
    private val apiClient: ApiClient by inject()
    private var httpClient: HttpClient
    private var dalroNoClient: DalroNoClient
    private var cartId: String
    private val cartState: CheckoutEvent.DalroNoCartResponse
    private var token: Token?

    init {
        // A missing token turns into empty strings, so the client is still built even when signed
        // out.
        val accessToken = authService.currentToken()?.accessToken ?: ""
        val refreshToken = authService.currentToken()?.refreshToken ?: ""
        httpClient = createHttpClient(accessToken, refreshToken)
        // Must run after httpClient is assigned, since createDalroNoClient passes that field into
        // the new client.
        dalroNoClient = createDalroNoClient()
        cartId = ""
        cartState = CheckoutEvent.DalroNoCartResponse(
            AppointmentEnrollmentStatus.normalizeCart(DalronoCart())
        )
        token = authService.currentToken()
        // Refresh the stored token and the HTTP client's auth tokens whenever the API client reports back
        apiClient.addCallback { jsonApiResponse ->
            token = authService.currentToken()
            // Updates the tokens on the existing httpClient instead of building a new client, so
            // dalroNoClient is never recreated here.
            changeAuthTokens(
                httpClient,
                authService.currentToken()?.accessToken ?: "",
                authService.currentToken()?.refreshToken ?: ""
            )
        }
    }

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
                    CheckoutState.ThrowableErrors("Error: Failed to add contract to cart")
                )
            val cartItemId = contractItem.cartItemId
            val contractId = contractItem.contractId
            val startDate = contractStartDate(cart)
            // If the cart item id, contract id or start date is missing, the update step is
            // skipped and an error is returned.
            if (cartItemId == null || contractId == null || startDate == null) {
                return CheckoutEvent.Error(
                    CheckoutState.ThrowableErrors("Error: Failed to update contract in cart")
                )
            }
            val updateContractEvent = convertResponse(
                dalroNoClient.updateContract(
                    cartId,
                    cartItemId,
                    contractId,
                    true,
                    startDate.formatForLocale(cart)
                )
            )
            // Any non-cart result from the update becomes the same generic error, so the
            // underlying event is not passed on.
            if (updateContractEvent is CheckoutEvent.DalroNoCartResponse) {
                updateContractEvent
            } else {
                CheckoutEvent.Error(
                    CheckoutState.ThrowableErrors("Error: Failed to update contract in cart")
                )
            }
        } else {
            CheckoutEvent.Error(
                CheckoutState.ThrowableErrors("Error: Failed to add contract to cart")
            )
        }
    }

    private suspend fun assignPricingOptionToExistingCourseCart(
        courseCartItemId: String,
        pricingOptionStandardId: String,
        userIdentifier: String
    ): CheckoutEvent {
        val bookability = cart?.referenceDetails?.bookabilities
            ?.firstOrNull { it.cartItemId == courseCartItemId }
        // Default to 1 credit when unknown to avoid 0 quantity
        val totalCredits = (bookability?.totalCreditsCount ?: 1).coerceAtLeast(1)
        // Quantity is the credit count divided by the option's durationValue, rounded up: 5
        // credits with durationValue 2 gives 3. Without a matching bookability or pricing option,
        // or with durationValue of 0 or less, it falls back to 1.
        val pricingOption = cart?.referenceDetails?.pricingOptions
            ?.firstOrNull { it.id == pricingOptionStandardId }

        // Default to a quantity of 1 when the pricing option has no positive duration value
        val quantity = pricingOption?.durationValue?.takeIf { it > 0 }?.let { durationValue ->
            kotlin.math.ceil(totalCredits.toDouble() / durationValue).toInt().coerceAtLeast(1)
        } ?: 1

        val assignCartEvent = addItemToCart(
            AddItemRequest.DalroNoPricingOptionRequest(
                pricingOptionStandardId = pricingOptionStandardId,
                quantity = quantity,
                courseCartItemId = courseCartItemId,
                userIdentifier = userIdentifier
            ),
            furtherProcessingRequired = false
        )

        return attachInitialCardIfAmountDue(assignCartEvent)
    }

    private suspend fun attachInitialCardIfAmountDue(
        cartResponse: CheckoutEvent
    ): CheckoutEvent {
        // A non-cart event, an empty or zero-total cart, or no preferred card with an id all
        // return the incoming response unchanged rather than an error.
        if (cartResponse !is CheckoutEvent.DalroNoCartResponse) {
            return cartResponse
        }
        val cart = cartResponse.cart
        if (cart == null || !hasPositiveTotal(cart)) {
            return cartResponse
        }
        val paymentMethod = findPreferredCreditCard(cart)
            ?: return cartResponse
        val paymentMethodId = paymentMethod.id ?: return cartResponse

        // The payment-method response replaces the assign response as the result.
        return convertResponse(
            dalroNoClient.addPaymentMethod(cartId, paymentMethodId)
        )
    }

    private fun wrapCartState(cartState: CheckoutEvent.DalroNoCartResponse): CheckoutEvent {
        return cartState.cart.toCheckoutState()
    }

    private fun createDalroNoClient(): DalroNoClient {
        val client = DalroNoClient(httpClient, "8.8.1", DalroNoClient.DalronoEnvironment.PRODUCTION)
        // The flag is read once when the client is created, so changing it later does not affect
        // this instance.
        client.useApiVersion(
            if (DevelopmentFlags.DALRONO_CART_API_V2.isEnabled()) {
                DalroNoClient.CartApiVersion.V2
            } else {
                DalroNoClient.CartApiVersion.V1
            }
        )
        return client
    }
}
