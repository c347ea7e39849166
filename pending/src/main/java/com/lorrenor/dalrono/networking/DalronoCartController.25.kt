package com.lorrenor.dalrono.networking

import app.dalrono.response.ApiErrorKind
import app.dalrono.response.Result2
import com.lorrenor.dalrono.data.DalroNoApiError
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

/**
 * Runs cart requests through the shared DalroNoClient and reports each outcome as a Result2.
 */
class DalronoCartController(
    private val dalronoClient: DalroNoClient
) {
    // Sends the resume-checkout request for the cart, turns the HTTP status into a result
    // and maps failures to the matching API error kind.
    suspend fun resumeCheckout(cartId: String): Result2<DalronoCart, ApiErrorKind> {
        // cartId goes into the path unencoded, e.g. "abc" gives
        // "<cartsBaseUrl>/abc/resumeCheckout".
        val url = "${dalronoClient.cartsBaseUrl}/$cartId/resumeCheckout"
        val type = DalroNoClient.RequestType.POST
        // App-Id is always sent. A LinkedHashMap keeps header insertion order.
        val headers = linkedMapOf("App-Id" to dalronoClient.appId)
        headers.putAll(emptyMap())

        val response = try {
            when (type) {
                DalroNoClient.RequestType.POST -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    builder.method = HttpMethod.Post
                    builder.url(url)
                    dalronoClient.buildRequest(builder, null, headers, emptyList(), emptyList(), emptyMap())
                    // The method is set again after buildRequest, which receives and may change
                    // the builder, so the request still goes out as POST.
                    builder.method = HttpMethod.Post
                    HttpStatement(builder, client).execute()
                }

                DalroNoClient.RequestType.GET -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    builder.url(url)
                    dalronoClient.buildRequest(builder, null, headers, emptyList())
                    builder.method = HttpMethod.Get
                    HttpStatement(builder, client).execute()
                }

                DalroNoClient.RequestType.PUT -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    builder.method = HttpMethod.Put
                    builder.url(url)
                    dalronoClient.buildRequest(builder, null, headers, emptyList())
                    builder.method = HttpMethod.Put
                    HttpStatement(builder, client).execute()
                }

                DalroNoClient.RequestType.DELETE -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    builder.method = HttpMethod.Delete
                    builder.url(url)
                    dalronoClient.buildRequest(builder, null, headers, emptyList())
                    builder.method = HttpMethod.Delete
                    HttpStatement(builder, client).execute()
                }

                DalroNoClient.RequestType.PATCH -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    builder.method = HttpMethod.Patch
                    builder.url(url)
                    dalronoClient.buildRequest(builder, null, headers, emptyList())
                    builder.method = HttpMethod.Patch
                    HttpStatement(builder, client).execute()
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

        // 204 is checked before the 2xx range test, so a reply with no content never reaches the
        // body decoding below.
        if (response.status.value == 204) {
            return Result2.Success(Unit as DalronoCart)
        } else if (response.status.value !in 200..<300) {
            return when (response.status.value) {
                400 -> {
                    val errorBody = dalronoClient.errorBodyOrFallback<DalroNoApiError>(
                        response,
                        response.status.value
                    )
                    // A 400 error body may still carry a cart. It is stored as the last cart even
                    // though the call fails.
                    errorBody.cart?.let { dalronoClient.setLastCart(it) }
                    Result2.Error(ApiErrorKind.BadRequest(errorBody))
                }

                401 -> {
                    Result2.Error(ApiErrorKind.Unauthorized)
                }

                404 -> {
                    val errorBody = dalronoClient.errorBodyOrFallback<DalroNoApiError>(
                        response,
                        response.status.value
                    )
                    errorBody.cart?.let { dalronoClient.setLastCart(it) }
                    Result2.Error(ApiErrorKind.NotFound(errorBody))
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
                    val errorBody = dalronoClient.errorBodyOrFallback<DalroNoApiError>(
                        response,
                        response.status.value
                    )
                    errorBody.cart?.let { dalronoClient.setLastCart(it) }

                    // A 422 with one of these two type strings maps to a gift-card kind. Any other
                    // type, including null, falls back to BadRequest with the body.
                    when (errorBody.type) {
                        "GiftCardPurchasedInStore" -> Result2.Error(ApiErrorKind.GcNotConsumerModel)
                        "GiftCardInsufficientFunds" -> Result2.Error(ApiErrorKind.GcNoBalance)
                        else -> Result2.Error(ApiErrorKind.BadRequest(errorBody))
                    }
                }

                in 500..<600 -> {
                    val errorBody = dalronoClient.errorBodyOrFallback<DalroNoApiError>(
                        response,
                        response.status.value
                    )
                    errorBody.cart?.let { dalronoClient.setLastCart(it) }
                    Result2.Error(ApiErrorKind.ServerError2(errorBody))
                }

                else -> {
                    Result2.Error(ApiErrorKind.Unknown)
                }
            }
        }

        // These three decode failures become null and are reported as Serialization. Any other
        // exception from body() propagates to the caller.
        val body = try {
            response.body<DalronoCart>()
        } catch (e: NoTransformationFoundException) {
            null
        } catch (e: JsonConvertException) {
            null
        } catch (e: SerializationException) {
            null
        }
        return if (body == null) {
            Result2.Error(ApiErrorKind.Serialization)
        } else {
            // On success, only a cart that decoded is stored as the last cart.
            dalronoClient.setLastCart(body)
            Result2.Success(body)
        }
    }

}
