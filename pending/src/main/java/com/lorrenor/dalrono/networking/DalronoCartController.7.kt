package com.lorrenor.dalrono.networking

import app.dalrono.response.ApiErrorKind
import app.dalrono.response.Result2
import com.lorrenor.dalrono.data.DalronoCart
import com.lorrenor.dalrono.data.apiPostModels.AddPromoCodePostRequest
import io.ktor.client.call.NoTransformationFoundException
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.serialization.JsonConvertException
import java.nio.channels.UnresolvedAddressException
import kotlinx.serialization.SerializationException

class DalronoCartController(
    private val dalronoClient: DalroNoClient,
    private val discountIds: (DalronoCart) -> List<String>
) {

    suspend fun addDiscount(
        cartId: String,
        promoCodeEntered: String,
        removeOnValidationFail: Boolean
    ): Result2<DalronoCart, ApiErrorKind> {
            // Captured before the request because later branches overwrite lastCart with whatever
            // cart the server returns, including carts inside error bodies.
            val startingCart = dalronoClient.lastCart
            val endpoint = "${dalronoClient.cartsBaseUrl}/$cartId/discounts"
            val body = AddPromoCodePostRequest(promoCodeEntered)
            val hdrs = mutableMapOf("App-Id" to dalronoClient.appId)
            val result: Result2<DalronoCart, ApiErrorKind> = run {
                // Only the request itself is guarded; status handling below runs outside the try
                val response = try {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    builder.method = HttpMethod.Post
                    builder.url(endpoint)
                    dalronoClient.buildRequest(builder, body, hdrs, emptyList(), emptyList(), emptyMap())
                    // Set again after buildRequest so the request goes out as POST whatever
                    // buildRequest left in the builder.
                    builder.method = HttpMethod.Post
                    HttpStatement(builder, client).execute()
                } catch (e: UnresolvedAddressException) {
                    return@run Result2.Error(ApiErrorKind.NoInternet)
                } catch (e: SerializationException) {
                    return@run Result2.Error(ApiErrorKind.Serialization)
                } catch (e: Exception) {
                    e.printStackTrace()
                    return@run Result2.Error(ApiErrorKind.Unknown)
                }
                // when takes the first matching branch, so 204 is handled before the 200..299
                // range.
                when (response.status.value) {
                    204 -> Result2.Success(Unit as DalronoCart)
                    in 200..299 -> {
                        // Any of these three decoding failures turns a 2xx into a Serialization
                        // error, and lastCart is left unchanged.
                        val cart = try {
                            response.body<DalronoCart>()
                        } catch (e: NoTransformationFoundException) {
                            null
                        } catch (e: JsonConvertException) {
                            null
                        } catch (e: SerializationException) {
                            null
                        }
                        if (cart == null) {
                            Result2.Error(ApiErrorKind.Serialization)
                        } else {
                            dalronoClient.lastCart = cart
                            Result2.Success(cart)
                        }
                    }
                    400 -> {
                        val error = dalronoClient.errorBodyOrFallback(response, 400)
                        // A 400 body may carry the current cart; keep lastCart in step with it
                        // even though the call failed.
                        error.cart?.let { dalronoClient.lastCart = it }
                        Result2.Error(ApiErrorKind.BadRequest(error))
                    }
                    401 -> Result2.Error(ApiErrorKind.Unauthorized)
                    404 -> {
                        val error = dalronoClient.errorBodyOrFallback(response, 404)
                        error.cart?.let { dalronoClient.lastCart = it }
                        Result2.Error(ApiErrorKind.NotFound(error))
                    }
                    405 -> Result2.Error(ApiErrorKind.MethodNotAllowed)
                    409 -> Result2.Error(ApiErrorKind.Conflict)
                    408 -> Result2.Error(ApiErrorKind.RequestTimeOut)
                    413 -> Result2.Error(ApiErrorKind.PayloadTooLarge)
                    422 -> {
                        val error = dalronoClient.errorBodyOrFallback(response, 422)
                        error.cart?.let { dalronoClient.lastCart = it }
                        // Only these two error types get their own kinds; any other 422 is
                        // reported as BadRequest.
                        when (error.type) {
                            "GiftCardPurchasedInStore" -> Result2.Error(ApiErrorKind.GcNotConsumerModel)
                            "GiftCardInsufficientFunds" -> Result2.Error(ApiErrorKind.GcNoBalance)
                            else -> Result2.Error(ApiErrorKind.BadRequest(error))
                        }
                    }
                    in 500..599 -> {
                        val error = dalronoClient.errorBodyOrFallback(response, response.status.value)
                        error.cart?.let { dalronoClient.lastCart = it }
                        Result2.Error(ApiErrorKind.ServerError2(error))
                    }
                    else -> Result2.Error(ApiErrorKind.Unknown)
                }
            }
        // Only NotFound errors are tagged with the source action; other error kinds pass through
        // unchanged.
        if (result is Result2.Error) {
            // Set the source action on the error response
            val action = "ADD_DISCOUNT"
            result.error.let {
                if (it is ApiErrorKind.NotFound) {
                    it.error.sourceAction = action
                }
            }
        }
        // Gets the cart from before this request, not lastCart, which may already hold the
        // server's newer cart.
        return removeAttachedEntityIfInvalid(
            result,
            cartId,
            removeOnValidationFail,
            startingCart,
            discountIds
        )
    }

}
