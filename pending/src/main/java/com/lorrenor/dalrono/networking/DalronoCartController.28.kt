package com.lorrenor.dalrono.networking

import app.dalrono.response.ApiErrorKind
import app.dalrono.response.Result2
import com.lorrenor.dalrono.data.DalronoCart
import io.ktor.client.call.NoTransformationFoundException
import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.patch
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.url
import io.ktor.serialization.JsonConvertException
import java.nio.channels.UnresolvedAddressException
import kotlinx.serialization.SerializationException

// Updates the checkout status of a cart. Sends the request for the chosen HTTP method,
// then maps the response, error body or exception to a Result2 value.
internal class DalronoCartController(
    private val dalronoClient: DalroNoClient
) {
    suspend fun updateCheckoutStatus(
        cartId: String,
    ): Result2<DalronoCart, ApiErrorKind> {
        // For cartId "42" this ends in "/42/updateCheckoutStatus".
        val url = "${dalronoClient.cartsBaseUrl}/$cartId/updateCheckoutStatus"
        val headers = mutableMapOf<String, String>()
        val params = mutableListOf<String>()
        val fields = mutableListOf<String>()
        val fileParams: Map<String, Any> = emptyMap()
        
        headers["App-Id"] = dalronoClient.appId


        val response = try {
            // The subject is the constant POST, so only the POST branch ever runs; the other
            // branches never execute.
            when(DalroNoClient.RequestType.POST) {
                DalroNoClient.RequestType.GET -> dalronoClient.httpClient.get {
                    url(url)
                    dalronoClient.buildRequest(this, headers = headers, params = params)
                }
                DalroNoClient.RequestType.POST -> dalronoClient.httpClient.post {
                    url(url)
                    // POST is the only branch that passes fields and fileParams, and both are
                    // empty here.
                    dalronoClient.buildRequest(this, null, headers, params, fields, fileParams)
                }
                DalroNoClient.RequestType.PUT -> dalronoClient.httpClient.put {
                    url(url)
                    dalronoClient.buildRequest(this, null, headers, params)
                }
                DalroNoClient.RequestType.PATCH -> dalronoClient.httpClient.patch {
                    url(url)
                    dalronoClient.buildRequest(this, null, headers, params)
                }
                DalroNoClient.RequestType.DELETE -> dalronoClient.httpClient.delete {
                    url(url)
                    dalronoClient.buildRequest(this, headers = headers, params = params)
                }
            }
        } catch (e: UnresolvedAddressException) {
            return Result2.Error(ApiErrorKind.NoInternet)
        } catch (e: SerializationException) {
            return Result2.Error(ApiErrorKind.Serialization)
        } catch (e: Exception) {
            e.printStackTrace()
            return Result2.Error(ApiErrorKind.Unknown)
        }
        return when (response.status.value) {
            // This must stay above the 200..299 range, since when takes the first matching branch.
            204 -> {
                Result2.Success(Unit as DalronoCart)
            }

            in 200..299 -> {
                // Any decoding failure becomes null, so a 2xx with an unreadable body returns
                // Serialization instead of throwing.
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
                    return Result2.Error(ApiErrorKind.Serialization)
                }

                // The last cart is stored only after a successful decode.
                dalronoClient.setLastCart(cart)

                Result2.Success(cart)
            }

            400 -> {
                val error = dalronoClient.errorBodyOrFallback(response, 400)
                // An error body may carry the cart, so the stored last cart follows the server
                // even on failure.
                error.cart?.let { dalronoClient.setLastCart(cart = it) }
                Result2.Error(ApiErrorKind.BadRequest(error))
            }

            401 -> {
                Result2.Error(ApiErrorKind.Unauthorized)
            }

            404 -> {
                val error = dalronoClient.errorBodyOrFallback(response, 404)
                error.cart?.let { dalronoClient.setLastCart(cart = it) }
                Result2.Error(ApiErrorKind.NotFound(error))
            }

            405 -> {
                Result2.Error(ApiErrorKind.MethodNotAllowed)
            }

            408 -> {
                Result2.Error(ApiErrorKind.RequestTimeOut)
            }

            409 -> {
                Result2.Error(ApiErrorKind.Conflict)
            }

            413 -> {
                Result2.Error(ApiErrorKind.PayloadTooLarge)
            }

            422 -> {
                val error = dalronoClient.errorBodyOrFallback(response, 422)
                error.cart?.let { dalronoClient.setLastCart(cart = it) }
                // Only these two 422 types get their own kinds; any other type falls back to
                // BadRequest with the body.
                when (error.type) {
                    "GiftCardInsufficientFunds" -> {
                        Result2.Error(ApiErrorKind.GcNoBalance)
                    }

                    "GiftCardPurchasedInStore" -> {
                        Result2.Error(ApiErrorKind.GcNotConsumerModel)
                    }

                    else -> {
                        Result2.Error(ApiErrorKind.BadRequest(error))
                    }
                }
            }

            in 500..599 -> {
                // The real status is passed through, for example 503 rather than a fixed 500.
                val error = dalronoClient.errorBodyOrFallback(response, response.status.value)
                error.cart?.let { dalronoClient.setLastCart(cart = it) }
                Result2.Error(ApiErrorKind.ServerError2(error))

            }

            else -> {
                // Any status not matched above, such as 403 or a 3xx, maps to Unknown.
                Result2.Error(ApiErrorKind.Unknown)
            }
        }
    }
}
