package com.lorrenor.dalrono.networking

import com.lorrenor.dalrono.data.DalroNoApiError
import com.lorrenor.dalrono.data.DalronoCart
import com.lorrenor.dalrono.data.apiPostModels.ModifyContractRequest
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

class DalronoCartController (
    private val dalronoClient: DalroNoClient
) {

    // Updates the contract of a cart item, maps the HTTP status and body to a result and
    // records any cart the server returns.
    suspend fun updateContract(
        cartId: String,
        cartItemId: String,
        contractItemId: String?,
        agreementTermsAccepted: Boolean,
        startDate: String?,
    ): Result2<DalronoCart, ApiErrorKind> {
        val url = "${dalronoClient.cartsBaseUrl}/$cartId/items/$cartItemId"
        val requestType = DalroNoClient.RequestType.PUT
        val request = ModifyContractRequest(
            contractItemId = contractItemId,
            agreementTermsAccepted = agreementTermsAccepted,
            startDate = startDate
        )
        val extraHeaders: Map<String, String> = emptyMap()
        // Insertion order is kept, so App-Id goes first and any extra header with the same name
        // put after it replaces it.
        val headers = LinkedHashMap<String, String>()
        headers["App-Id"] = dalronoClient.appId
        headers.putAll(extraHeaders)

        val response: HttpResponse = try {
            when (requestType) {
                DalroNoClient.RequestType.POST -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    builder.method = HttpMethod.Post
                    builder.url(url)
                    dalronoClient.buildRequest(builder, request, headers, emptyList(), emptyList(), emptyMap())
                    builder.method = HttpMethod.Post
                    HttpStatement(builder, client).execute()
                }
                DalroNoClient.RequestType.GET -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    builder.url(url)
                    dalronoClient.buildRequest(builder, headers = headers, queryParams = emptyList())
                    builder.method = HttpMethod.Get
                    HttpStatement(builder, client).execute()
                }
                DalroNoClient.RequestType.PUT -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    builder.method = HttpMethod.Put
                    builder.url(url)
                    dalronoClient.buildRequest(builder, request, headers, emptyList())
                    // The method is set again after buildRequest so the request always goes out as
                    // PUT, whatever the builder holds by then.
                    builder.method = HttpMethod.Put
                    HttpStatement(builder, client).execute()
                }
                DalroNoClient.RequestType.DELETE -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    builder.method = HttpMethod.Delete
                    builder.url(url)
                    dalronoClient.buildRequest(builder, headers = headers, queryParams = emptyList())
                    builder.method = HttpMethod.Delete
                    HttpStatement(builder, client).execute()
                }
                DalroNoClient.RequestType.PATCH -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    builder.method = HttpMethod.Patch
                    builder.url(url)
                    dalronoClient.buildRequest(builder, request, headers, emptyList())
                    builder.method = HttpMethod.Patch
                    HttpStatement(builder, client).execute()
                }
            }
        } catch (e: UnresolvedAddressException) {
            return Result2.Failure(ApiErrorKind.NoConnection)
        } catch (e: SerializationException) {
            return Result2.Failure(ApiErrorKind.Serialization)
        } catch (e: Exception) {
            e.printStackTrace()
            return Result2.Failure(ApiErrorKind.Unknown)
        }

        val status = response.status.value
        if (status == 204) {
            return Result2.Success(Unit as DalronoCart)
        }
        // Any status outside 200..299 ends here. For example, 302 falls through to Unknown.
        if (200 > status || status >= 300) {
            when {
                status == 400 -> {
                    val apiError: DalroNoApiError = dalronoClient.errorBodyOrFallback(response, 400)
                    // The error body may carry the server's cart. It is recorded so lastCart
                    // follows the server even when the call fails. A missing cart keeps the
                    // previous one.
                    apiError.cart?.let { dalronoClient.lastCart = it }
                    return Result2.Failure(ApiErrorKind.BadRequest(apiError))
                }
                // These statuses return without reading the body, so lastCart stays unchanged.
                status == 401 -> return Result2.Failure(ApiErrorKind.Unauthorized)
                status == 404 -> {
                    val apiError: DalroNoApiError = dalronoClient.errorBodyOrFallback(response, 404)
                    apiError.cart?.let { dalronoClient.lastCart = it }
                    return Result2.Failure(ApiErrorKind.NotFound(apiError))
                }
                status == 405 -> return Result2.Failure(ApiErrorKind.MethodNotAllowed)
                status == 409 -> return Result2.Failure(ApiErrorKind.Conflict)
                status == 408 -> return Result2.Failure(ApiErrorKind.Timeout)
                status == 413 -> return Result2.Failure(ApiErrorKind.PayloadTooLarge)
                status == 422 -> {
                    val apiError: DalroNoApiError = dalronoClient.errorBodyOrFallback(response, 422)
                    apiError.cart?.let { dalronoClient.lastCart = it }
                    // Only these two codes get their own kind. Any other or null code is reported
                    // as BadRequest with the parsed error.
                    return when (apiError.code) {
                        "GiftCardPurchasedInStore" -> Result2.Failure(ApiErrorKind.GiftCardPurchasedInStore)
                        "GiftCardInsufficientFunds" -> Result2.Failure(ApiErrorKind.GiftCardInsufficientFunds)
                        else -> Result2.Failure(ApiErrorKind.BadRequest(apiError))
                    }
                }
                // This covers 500..599, for example 503. Its error body is parsed and its cart
                // recorded like 400 and 404.
                500 <= status && status < 600 -> {
                    val apiError: DalroNoApiError =
                        dalronoClient.errorBodyOrFallback(response, response.status.value)
                    apiError.cart?.let { dalronoClient.lastCart = it }
                    return Result2.Failure(ApiErrorKind.ServerError(apiError))
                }
                else -> return Result2.Failure(ApiErrorKind.Unknown)
            }
        }

        // Only these three decoding failures become null and then a Serialization failure. Any
        // other exception thrown here propagates to the caller.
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
            return Result2.Failure(ApiErrorKind.Serialization)
        }
        // A 2xx response updates lastCart only when it decodes to a cart.
        dalronoClient.lastCart = cart
        return Result2.Success(cart)
    }
}
