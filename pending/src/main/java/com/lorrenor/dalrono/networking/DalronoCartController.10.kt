package com.lorrenor.dalrono.networking

import com.lorrenor.dalrono.data.DalronoCart
import com.lorrenor.dalrono.data.apiPostModels.AddPaymentMethodRequest
import io.ktor.client.call.NoTransformationFoundException
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.serialization.JsonConvertException
import java.nio.channels.UnresolvedAddressException
import kotlinx.serialization.SerializationException
import app.dalrono.response.ApiErrorKind
import app.dalrono.response.Result2

internal class DalronoCartController(
    private val dalronoClient: DalroNoClient,
    private val paymentMethodIds: (DalronoCart) -> List<String>,
) {

    /**
     * Adds a new payment method to the cart via POST.
     */
    suspend fun addPaymentMethod(
        cartId: String,
        standardIdPaymentMethod: String,
        removeOnValidationFail: Boolean,
    ): Result2<DalronoCart, ApiErrorKind> {
        // Captured before the request, because the 400, 404, 422, 5xx and parsed-success branches
        // below may replace lastCart before removeAttachedEntityIfInvalid needs the earlier cart.
        val oldCart = dalronoClient.lastCart

        val url = "${dalronoClient.cartsBaseUrl}/$cartId/paymentMethods"
        val requestBody = AddPaymentMethodRequest(standardIdPaymentMethod)
        val headers = linkedMapOf("App-Id" to dalronoClient.appId)

        // Wrapping in run lets each catch return an error for the whole block while a received
        // response falls through to status handling.
        val result: Result2<DalronoCart, ApiErrorKind> = run {
            val response: HttpResponse = try {
                val client = dalronoClient.httpClient
                val builder = HttpRequestBuilder()
                builder.method = HttpMethod.Post
                builder.url(url)
                dalronoClient.buildRequest(builder, requestBody, headers, emptyList(), emptyList(), emptyMap())
                // Set again after buildRequest, so the request goes out as POST whatever
                // buildRequest left in builder.method.
                builder.method = HttpMethod.Post
                HttpStatement(builder, client).execute()
            } catch (_: UnresolvedAddressException) {
                // The host could not be resolved.
                return@run Result2.Error(ApiErrorKind.NoInternet)
            } catch (_: SerializationException) {
                return@run Result2.Error(ApiErrorKind.Serialization)
            } catch (e: Exception) {
                e.printStackTrace()
                return@run Result2.Error(ApiErrorKind.Unknown)
            }

            // Branch order matters: 204 is matched before 200..299, so an empty 204 body is never
            // read as a cart.
            when (response.status.value) {
                204 -> {
                    /**
                     * A 204 response code means success without a cart body.
                     */
                    Result2.Success(Unit as DalronoCart)
                }

                in 200..299 -> {
                    val newCart = try {
                        response.body<DalronoCart>()
                    } catch (_: NoTransformationFoundException) {
                        // The body could not be converted to a cart.
                        null
                    } catch (_: JsonConvertException) {
                        // The body was not of the expected type.
                        null
                    } catch (_: SerializationException) {
                        // The server answered with a success code but the body of the response
                        // was not in the correct JSON format.
                        null
                    }
                    // lastCart changes only when the body parsed; an unreadable success body
                    // leaves the previous cart in place.
                    if (newCart != null) {
                        dalronoClient.lastCart = newCart
                        Result2.Success(newCart)
                    } else {
                        // The body could not be read as a cart.
                        Result2.Error(ApiErrorKind.Serialization)
                    }
                }

                400 -> {
                    // The error body's cart, when present, replaces lastCart even though the call
                    // returns an error.
                    val e = dalronoClient.errorBodyOrFallback(response, 400)
                    e.cart?.let {
                        dalronoClient.lastCart = it
                    }
                    Result2.Error(ApiErrorKind.BadRequest(error = e))
                }

                401 -> {
                    Result2.Error(ApiErrorKind.Unauthorized)
                }

                404 -> {
                    val e = dalronoClient.errorBodyOrFallback(response, 404)
                    e.cart?.let {
                        dalronoClient.lastCart = it
                    }
                    Result2.Error(ApiErrorKind.NotFound(error = e))
                }

                405 -> {
                    Result2.Error(ApiErrorKind.MethodNotAllowed)
                }

                409 -> {
                    Result2.Error(ApiErrorKind.Conflict)
                }

                408 -> {
                    Result2.Error(ApiErrorKind.RequestTimeOut)
                }

                413 -> {
                    Result2.Error(ApiErrorKind.PayloadTooLarge)
                }

                422 -> {
                    val e = dalronoClient.errorBodyOrFallback(response, 422)

                    /**
                     * Store the cart returned with the error if it exists.
                     */
                    e.cart?.let {
                        dalronoClient.lastCart = it
                    }
                    // Only these two detail strings get their own kinds; any other 422 detail,
                    // including null, is reported as BadRequest.
                    when (e.detail) {
                        "GiftCardPurchasedInStore" -> Result2.Error(ApiErrorKind.GcNotConsumerModel)
                        "GiftCardInsufficientFunds" -> Result2.Error(ApiErrorKind.GcNoBalance)
                        else -> Result2.Error(ApiErrorKind.BadRequest(e))
                    }
                }

                in 500..599 -> {
                    // The actual status code is passed, so a fallback error carries e.g. 503
                    // rather than a fixed 500.
                    val e = dalronoClient.errorBodyOrFallback(response, response.status.value)
                    e.cart?.let {
                        dalronoClient.lastCart = it
                    }
                    Result2.Error(ApiErrorKind.ServerError2(error = e))
                }

                else -> {
                    // Reached for codes with no branch above, such as 1xx, 3xx, 403 or 429.
                    Result2.Error(ApiErrorKind.Unknown)
                }
            }
        }

        // Every outcome, including transport errors, goes through this step with the cart from
        // before the call.
        return result.removeAttachedEntityIfInvalid(
            cartId,
            removeOnValidationFail,
            oldCart,
            paymentMethodIds,
        )
    }

    /**
     * Attaches items of the last cart to the user given in the request through the dependents API.
     * Fails with [ApiErrorKind.NoPreviousCart] when there is no cart or no result.
     */
    suspend fun attachCartItemsToUser(
        switchUserRequest: AttachItemsToUserRequest,
    ): Result2<DalronoCart, ApiErrorKind> {
        // With no stored cart, no request is made; a null from the dependents controller is
        // reported the same way.
        val cart = dalronoClient.lastCart ?: return Result2.Error(ApiErrorKind.NoPreviousCart)
        return dalronoClient.dependentsApiController.attachCartItemsToUser(switchUserRequest, cart)
            ?: Result2.Error(ApiErrorKind.NoPreviousCart)
    }
}
