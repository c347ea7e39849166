package com.lorrenor.dalrono.networking

import com.lorrenor.dalrono.data.DalronoCart
import com.lorrenor.dalrono.data.apiPostModels.CheckoutPostRequest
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
import result.Result

/**
 * Runs checkout calls against the carts endpoint and turns each HTTP status into a Result, keeping
 * dalronoClient.lastCart current whenever a cart comes back.
 */
class DalronoCartController(private val dalronoClient: DalroNoClient) {

    /**
     * Posts to "<cartsBaseUrl>/<cartId>/checkout"; with base ".../carts" and cartId "abc" that is
     * ".../carts/abc/checkout". A body is sent only when a callback URL is given.
     */
    suspend fun checkoutCart(
        cartId: String,
        paymentAuthenticationCallbackUrl: String?,
        randomRequestIdentifier: String?
    ): Result<DalronoCart, ApiErrorKind> {
        val url = "${dalronoClient.cartsBaseUrl}/$cartId/checkout"
        val type = DalroNoClient.RequestType.POST
        val requestBody = if (paymentAuthenticationCallbackUrl != null) {
            CheckoutPostRequest(paymentAuthenticationCallbackUrl)
        } else {
            null
        }
        // The value may be null, which is why the header map takes nullable values.
        val extraHeaders = mapOf("Idempotency-Key" to randomRequestIdentifier)
        // LinkedHashMap keeps App-Id ahead of the idempotency key, in insertion order.
        val headers = LinkedHashMap<String, String?>()
        headers["App-Id"] = dalronoClient.appId
        headers.putAll(extraHeaders)

        val response: HttpResponse = try {
            when (type) {
                DalroNoClient.RequestType.POST -> {
                    val httpClient = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    builder.method = HttpMethod.Post
                    builder.url(url)
                    dalronoClient.buildRequest(builder, requestBody, headers, emptyList(), emptyList(), emptyMap())
                    // Set again after buildRequest, so the request goes out as POST whatever
                    // buildRequest left on the builder.
                    builder.method = HttpMethod.Post
                    HttpStatement(builder, httpClient).execute()
                }

                DalroNoClient.RequestType.GET -> {
                    val httpClient = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    builder.url(url)
                    dalronoClient.buildRequest(builder, headers = headers, queryParameters = emptyList())
                    builder.method = HttpMethod.Get
                    HttpStatement(builder, httpClient).execute()
                }

                DalroNoClient.RequestType.PUT -> {
                    val httpClient = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    builder.method = HttpMethod.Put
                    builder.url(url)
                    dalronoClient.buildRequest(builder, requestBody, headers, emptyList())
                    builder.method = HttpMethod.Put
                    HttpStatement(builder, httpClient).execute()
                }

                DalroNoClient.RequestType.DELETE -> {
                    val httpClient = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    builder.method = HttpMethod.Delete
                    builder.url(url)
                    dalronoClient.buildRequest(builder, headers = headers, queryParameters = emptyList())
                    builder.method = HttpMethod.Delete
                    HttpStatement(builder, httpClient).execute()
                }

                DalroNoClient.RequestType.PATCH -> {
                    val httpClient = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    builder.method = HttpMethod.Patch
                    builder.url(url)
                    dalronoClient.buildRequest(builder, requestBody, headers, emptyList())
                    builder.method = HttpMethod.Patch
                    HttpStatement(builder, httpClient).execute()
                }
            }
        } catch (e: UnresolvedAddressException) {
            return Result.Error(ApiErrorKind.NoInternet)
        } catch (e: SerializationException) {
            return Result.Error(ApiErrorKind.Serialization)
        } catch (e: Exception) {
            // Any other failure is printed and reported as Unknown rather than thrown.
            e.printStackTrace()
            return Result.Error(ApiErrorKind.Unknown)
        }

        val status = response.status.value
        // Checked before the 2xx range so a 204 body is never parsed as a cart.
        if (status == 204) {
            return Result.Success(Unit as DalronoCart)
        }
        return when (status) {
            in 200..299 -> {
                // A body that cannot be read counts as a serialization failure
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
                    Result.Error(ApiErrorKind.Serialization)
                } else {
                    // The cart is stored only after it parsed, so a bad body leaves the last good
                    // cart in place.
                    dalronoClient.lastCart = cart
                    Result.Success(cart)
                }
            }

            400 -> {
                val errorBody = dalronoClient.errorBodyOrFallback(response, 400)
                // Error responses that carry a cart still refresh lastCart; 401, 405, 408, 409 and
                // 413 never do.
                errorBody.cart?.let { dalronoClient.lastCart = it }
                Result.Error(ApiErrorKind.BadRequest(errorBody = errorBody))
            }

            401 -> {
                Result.Error(ApiErrorKind.Unauthorized)
            }

            404 -> {
                val errorBody = dalronoClient.errorBodyOrFallback(response, 404)
                errorBody.cart?.let { dalronoClient.lastCart = it }
                Result.Error(ApiErrorKind.NotFound(serverResponse = errorBody))
            }

            405 -> {
                Result.Error(ApiErrorKind.MethodNotAllowed)
            }

            409 -> {
                Result.Error(ApiErrorKind.Conflict)
            }

            408 -> {
                Result.Error(ApiErrorKind.RequestTimeOut)
            }

            413 -> {
                Result.Error(ApiErrorKind.PayloadTooLarge)
            }

            422 -> {
                val errorBody = dalronoClient.errorBodyOrFallback(response, 422)
                errorBody.cart?.let { dalronoClient.lastCart = it }
                val errorType = errorBody.type
                // Only these two error types get their own kinds; any other 422 is reported the
                // same way as a 400.
                if (errorType == "GiftCardPurchasedInStore") {
                    Result.Error(ApiErrorKind.GcNotConsumerModel)
                } else if (errorType == "GiftCardInsufficientFunds") {
                    Result.Error(ApiErrorKind.GcNoBalance)
                } else {
                    Result.Error(ApiErrorKind.BadRequest(errorBody = errorBody))
                }
            }

            in 500..599 -> {
                // The real status is passed so the fallback body shows which 5xx came back.
                val errorBody = dalronoClient.errorBodyOrFallback(response, response.status.value)
                errorBody.cart?.let { dalronoClient.lastCart = it }
                Result.Error(ApiErrorKind.ServerError(serverResponse = errorBody))
            }

            else -> Result.Error(ApiErrorKind.Unknown)
        }
    }

}
