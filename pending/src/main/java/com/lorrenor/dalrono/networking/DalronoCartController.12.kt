package com.lorrenor.dalrono.networking

import com.lorrenor.dalrono.data.DalronoCart
import io.ktor.client.call.NoTransformationFoundException
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.serialization.JsonConvertException
import java.nio.channels.UnresolvedAddressException
import kotlinx.serialization.SerializationException
import app.dalrono.response.ApiErrorKind
import response.Result

/**
 * Cancels a cart's checkout and turns every outcome, including transport and decoding failures,
 * into a Result instead of throwing for the failures it catches.
 */
class DalronoCartController internal constructor(
    private val dalronoClient: DalroNoClient,
) {

    /**
     * Cancel checkout
     *
     * Cancels the checkout of the cart with the given id.
     */
    suspend fun cancelCheckout(cartId: String, randomRequestIdentifier: String): Result<DalronoCart, ApiErrorKind> {
        val url = "${dalronoClient.cartsBaseUrl}/${cartId}/cancelCheckout"
        val type = DalroNoClient.RequestType.POST

        // The caller supplies the key; passing the same identifier on a retry lets the server
        // recognise the repeat, while a fresh one per call makes each a separate request.
        val idempotency = mapOf("Idempotency-Key" to randomRequestIdentifier)
        val queryParameters = emptyList<Pair<String, String>>()
        val formParts = emptyList<Pair<String, String>>()
        val formFields = emptyMap<String, String>()

        // App-Id goes in first and the idempotency entry second, and LinkedHashMap keeps that
        // order.
        val headers = LinkedHashMap<String, String>()
        headers["App-Id"] = dalronoClient.appId
        headers.putAll(idempotency)

        val httpResponse = try {
            // Only POST is used here; the other branches follow the shared request setup.
            when (type) {
                DalroNoClient.RequestType.POST -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    val method = HttpMethod.Post
                    // The method is set both before and after buildRequest, so the request still
                    // goes out as POST if buildRequest changes builder.method.
                    builder.method = method
                    builder.url(url)
                    // No body and empty query and form lists: the cart id in the path is the only
                    // input.
                    dalronoClient.buildRequest(builder, null, headers, queryParameters, formParts, formFields)
                    builder.method = method
                    HttpStatement(builder, client).execute()
                }
                DalroNoClient.RequestType.GET -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    builder.url(url)
                    dalronoClient.buildRequest(builder, headers = headers, queryParameters = queryParameters)
                    builder.method = HttpMethod.Get
                    HttpStatement(builder, client).execute()
                }
                DalroNoClient.RequestType.PUT -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    val method = HttpMethod.Put
                    builder.method = method
                    builder.url(url)
                    dalronoClient.buildRequest(builder, null, headers, queryParameters)
                    builder.method = method
                    HttpStatement(builder, client).execute()
                }
                DalroNoClient.RequestType.DELETE -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    val method = HttpMethod.Delete
                    builder.method = method
                    builder.url(url)
                    dalronoClient.buildRequest(builder, headers = headers, queryParameters = queryParameters)
                    builder.method = method
                    HttpStatement(builder, client).execute()
                }
                DalroNoClient.RequestType.PATCH -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    val method = HttpMethod.Patch
                    builder.method = method
                    builder.url(url)
                    dalronoClient.buildRequest(builder, null, headers, queryParameters)
                    builder.method = method
                    HttpStatement(builder, client).execute()
                }
            }
        } catch (e: UnresolvedAddressException) {
            return Result.Error(ApiErrorKind.NoInternet)
        } catch (e: SerializationException) {
            return Result.Error(ApiErrorKind.Serialization)
        } catch (e: Exception) {
            e.printStackTrace()
            return Result.Error(ApiErrorKind.Unknown)
        }

        // Only 2xx, 400, 404, 422 and 5xx read the response body. Every other status returns
        // without touching the last cart.
        return when (httpResponse.status.value) {
            in 200..299 -> {
                if (httpResponse.status.value == 204) {
                    // 204 carries no body
                    Result.Success(Unit as DalronoCart)
                } else {
                    // Decoding failures become null and map to Serialization. Any other exception
                    // thrown while reading the body is not caught here and reaches the caller.
                    val cart = try {
                        httpResponse.body<DalronoCart>()
                    } catch (_: NoTransformationFoundException) {
                        null
                    } catch (_: JsonConvertException) {
                        null
                    } catch (_: SerializationException) {
                        null
                    }
                    if (cart != null) {
                        // The last cart is updated only after a body decodes successfully.
                        dalronoClient.setLastCart(cart)
                        Result.Success(cart)
                    } else {
                        Result.Error(ApiErrorKind.Serialization)
                    }
                }
            }
            400 -> {
                // An error body may still carry the current cart, so it is stored even though the
                // call failed.
                val err = dalronoClient.errorBodyOrFallback(httpResponse, 400)
                err.cart?.let { dalronoClient.setLastCart(it) }
                Result.Error(ApiErrorKind.BadRequest(err))
            }
            401 -> Result.Error(ApiErrorKind.Unauthorized)
            404 -> {
                val err = dalronoClient.errorBodyOrFallback(httpResponse, 404)
                err.cart?.let { dalronoClient.setLastCart(it) }
                Result.Error(ApiErrorKind.NotFound(err))
            }
            405 -> Result.Error(ApiErrorKind.MethodNotAllowed)
            409 -> Result.Error(ApiErrorKind.Conflict)
            408 -> Result.Error(ApiErrorKind.RequestTimeOut)
            413 -> Result.Error(ApiErrorKind.PayloadTooLarge)
            422 -> {
                val err = dalronoClient.errorBodyOrFallback(httpResponse, 422)
                err.cart?.let { dalronoClient.setLastCart(it) }
                // Only these two error types get their own kinds. Any other 422 type is reported
                // as BadRequest.
                when (err.type) {
                    "GiftCardPurchasedInStore" -> Result.Error(ApiErrorKind.GcNotConsumerModel)
                    "GiftCardInsufficientFunds" -> Result.Error(ApiErrorKind.GcNoBalance)
                    else -> Result.Error(ApiErrorKind.BadRequest(err))
                }
            }
            in 500..599 -> {
                // The actual status, such as 503, is passed through rather than a fixed code.
                val err = dalronoClient.errorBodyOrFallback(httpResponse, httpResponse.status.value)
                err.cart?.let { dalronoClient.setLastCart(it) }
                Result.Error(ApiErrorKind.ServerError2(err))
            }
            else -> Result.Error(ApiErrorKind.Unknown)
        }
    }

}
