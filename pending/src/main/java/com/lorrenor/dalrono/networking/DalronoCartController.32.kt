package com.lorrenor.dalrono.networking

import com.lorrenor.dalrono.data.DalroNoApiError
import com.lorrenor.dalrono.data.DalronoCart
import com.lorrenor.dalrono.data.apiPostModels.AddPaymentMethodWithRedirectUrlRequest
import io.ktor.client.call.NoTransformationFoundException
import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.patch
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.statement.HttpResponse
import io.ktor.serialization.JsonConvertException
import java.nio.channels.UnresolvedAddressException
import kotlinx.serialization.SerializationException
import app.dalrono.response.ApiErrorKind
import app.dalrono.response.Result2

class DalronoCartController(
    private val dalronoClient: DalroNoClient,
    private val paymentMethodIds: (DalronoCart) -> List<String>,
) {

    // Posts a payment method to a cart, maps the HTTP response to a result and hands that
    // result on so that an invalid attached payment method can be removed again.
    suspend fun addPaymentMethod(
        cartId: String,
        standardIdPaymentMethod: String,
        paymentRedirectUrl: String,
        removeOnValidationFail: Boolean,
    ): Result2<DalronoCart, ApiErrorKind> {
        // Captured before the request, because every branch below that decodes a cart overwrites
        // lastCart. The removal step needs the cart as it was before this call.
        val originalCart = dalronoClient.lastCart

        val url = "${dalronoClient.cartsBaseUrl}/$cartId/paymentMethods"
        val type = DalroNoClient.RequestType.POST
        val request = AddPaymentMethodWithRedirectUrlRequest(standardIdPaymentMethod, paymentRedirectUrl)
        val headers = linkedMapOf("App-Id" to dalronoClient.appId)

        val result: Result2<DalronoCart, ApiErrorKind> = run {
            val response: HttpResponse = try {
                val client = dalronoClient.httpClient
                when (type) {
                    DalroNoClient.RequestType.POST -> client.post(url) {
                        dalronoClient.buildRequest(this, request, headers, emptyList(), emptyList(), emptyMap())
                    }
                    DalroNoClient.RequestType.GET -> client.get(url) {
                        dalronoClient.buildRequest(this, headers = headers, queryParameters = emptyList())
                    }
                    DalroNoClient.RequestType.PUT -> client.put(url) {
                        dalronoClient.buildRequest(this, request, headers, emptyList())
                    }
                    DalroNoClient.RequestType.DELETE -> client.delete(url) {
                        dalronoClient.buildRequest(this, headers = headers, queryParameters = emptyList())
                    }
                    DalroNoClient.RequestType.PATCH -> client.patch(url) {
                        dalronoClient.buildRequest(this, request, headers, emptyList())
                    }
                }
            } catch (e: UnresolvedAddressException) {
                return@run Result2.Failure(ApiErrorKind.NoConnection)
            } catch (e: SerializationException) {
                return@run Result2.Failure(ApiErrorKind.Serialization)
            } catch (e: Exception) {
                e.printStackTrace()
                return@run Result2.Failure(ApiErrorKind.Unexpected)
            }

            val status = response.status.value
            when {
                // The 204 check must come before the 200..299 range, since when picks the first
                // matching branch.
                status == 204 -> Result2.Success(Unit as DalronoCart)
                status in 200..299 -> {
                    // A 2xx body that cannot be decoded becomes a Serialization failure instead of
                    // throwing.
                    val cart: DalronoCart? = try {
                        response.body<DalronoCart>()
                    } catch (e: NoTransformationFoundException) {
                        null
                    } catch (e: JsonConvertException) {
                        null
                    } catch (e: SerializationException) {
                        null
                    }
                    if (cart == null) {
                        Result2.Failure(ApiErrorKind.Serialization)
                    } else {
                        // lastCart changes on success only after the body has decoded into a cart.
                        dalronoClient.lastCart = cart
                        Result2.Success(cart)
                    }
                }
                status == 400 -> {
                    val apiError: DalroNoApiError = dalronoClient.errorBodyOrFallback(response, 400)
                    // An error body may carry the updated cart; keep it as the last known cart.
                    apiError.cart?.let {
                        dalronoClient.lastCart = it
                    }
                    Result2.Failure(ApiErrorKind.InvalidRequest(apiError))
                }
                // These statuses are mapped without reading the response body, so lastCart stays
                // as it was.
                status == 401 -> Result2.Failure(ApiErrorKind.Unauthorized)
                status == 404 -> {
                    val apiError: DalroNoApiError = dalronoClient.errorBodyOrFallback(response, 404)
                    apiError.cart?.let {
                        dalronoClient.lastCart = it
                    }
                    Result2.Failure(ApiErrorKind.NotFound(apiError))
                }
                status == 405 -> Result2.Failure(ApiErrorKind.MethodNotAllowed)
                status == 409 -> Result2.Failure(ApiErrorKind.Conflict)
                status == 408 -> Result2.Failure(ApiErrorKind.RequestTimeout)
                status == 413 -> Result2.Failure(ApiErrorKind.PayloadTooLarge)
                status == 422 -> {
                    val apiError: DalroNoApiError = dalronoClient.errorBodyOrFallback(response, 422)
                    apiError.cart?.let {
                        dalronoClient.lastCart = it
                    }
                    // Only these two error codes get their own kinds. Any other code, or a missing
                    // one, is reported as InvalidRequest with the full error.
                    when (apiError.errorCode) {
                        "GiftCardPurchasedInStore" -> Result2.Failure(ApiErrorKind.GiftCardPurchasedInStore)
                        "GiftCardInsufficientFunds" -> Result2.Failure(ApiErrorKind.GiftCardInsufficientFunds)
                        else -> Result2.Failure(ApiErrorKind.InvalidRequest(apiError))
                    }
                }
                status in 500..599 -> {
                    val apiError: DalroNoApiError =
                        dalronoClient.errorBodyOrFallback(response, response.status.value)
                    apiError.cart?.let {
                        dalronoClient.lastCart = it
                    }
                    Result2.Failure(ApiErrorKind.ServerError(apiError))
                }
                else -> Result2.Failure(ApiErrorKind.Unexpected)
            }
        }

        // Every outcome goes through this step, failures included. It gets the cart from before
        // the request and the id extractor so it can compare payment methods.
        return removeAttachedEntityIfInvalid(
            result,
            cartId,
            removeOnValidationFail,
            originalCart,
            paymentMethodIds,
        )
    }
}
