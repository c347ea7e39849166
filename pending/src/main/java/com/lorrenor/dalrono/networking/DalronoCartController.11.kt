package com.lorrenor.dalrono.networking

import com.lorrenor.dalrono.data.DalroNoApiError
import com.lorrenor.dalrono.data.DalronoCart
import com.lorrenor.dalrono.data.apiPostModels.BookWithPostRequest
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

/**
 * Sends cart requests through the shared client and maps each HTTP status to a Result2, storing
 * any cart the server returns as the last cart.
 */
class DalronoCartController(private val dalronoClient: DalroNoClient) {
    companion object {
        private const val HTTP_BAD_REQUEST = 400
        private const val HTTP_NOT_FOUND = 404
        private const val HTTP_REQUEST_TIMEOUT = 408
        private const val HTTP_CONFLICT = 409
        private const val HTTP_PAYLOAD_TOO_LARGE = 413
        private const val HTTP_UNPROCESSABLE_ENTITY = 422

        private const val ERROR_PURCHASED_IN_STORE = "GiftCardPurchasedInStore"

        private const val ERROR_INSUFFICIENT_FUNDS = "GiftCardInsufficientFunds"

        /**
         * The end is exclusive, so the server-error branch covers 500 to 599.
         */
        private const val ERROR_SERVER_FAILURE_START = 500
        private const val ERROR_SERVER_FAILURE_END = 600
    }

    /**
     * Books the service cart item [serviceCartItemId] of cart [cartId] with [bookWith]
     * and maps the HTTP response to a result.
     */
    suspend fun bookWith(cartId: String, serviceCartItemId: String, bookWith: String): Result2<DalronoCart, ApiErrorKind> {
        val url = dalronoClient.cartsBaseUrl + "/$cartId/bookWith"
        val type = DalroNoClient.RequestType.POST
        val body = BookWithPostRequest(serviceCartItemId, bookWith)
        val extraHeaders = emptyMap<String, String>()
        // App-Id is put first, and extraHeaders go in after it, so a matching key in extraHeaders
        // replaces App-Id.
        val headers = LinkedHashMap<String, String>()
        headers["App-Id"] = dalronoClient.appId
        headers.putAll(extraHeaders)
        val response: HttpResponse =
            try {
                val client = dalronoClient.httpClient
                val builder = HttpRequestBuilder()
                // Builds the request according to the request type
                when (type) {
                    DalroNoClient.RequestType.POST -> {
                        builder.method = HttpMethod.Post
                        builder.url(url)
                        dalronoClient.buildRequest(builder, body, headers, emptyList(), emptyList(), emptyMap())
                        // The method is set again after buildRequest so the request still goes out
                        // as POST whatever buildRequest left on the builder.
                        builder.method = HttpMethod.Post
                    }
                    DalroNoClient.RequestType.GET -> {
                        builder.url(url)
                        dalronoClient.buildRequest(builder, headers = headers, queryParams = emptyList())
                        builder.method = HttpMethod.Get
                    }
                    DalroNoClient.RequestType.PUT -> {
                        builder.method = HttpMethod.Put
                        builder.url(url)
                        dalronoClient.buildRequest(builder, body, headers, emptyList())
                        builder.method = HttpMethod.Put
                    }
                    DalroNoClient.RequestType.DELETE -> {
                        builder.method = HttpMethod.Delete
                        builder.url(url)
                        dalronoClient.buildRequest(builder, headers = headers, queryParams = emptyList())
                        builder.method = HttpMethod.Delete
                    }
                    DalroNoClient.RequestType.PATCH -> {
                        builder.method = HttpMethod.Patch
                        builder.url(url)
                        dalronoClient.buildRequest(builder, body, headers, emptyList())
                        builder.method = HttpMethod.Patch
                    }
                }
                HttpStatement(builder, client).execute()
            } catch (e: UnresolvedAddressException) {
                return Result2.Error(ApiErrorKind.NoInternet)
            } catch (e: SerializationException) {
                return Result2.Error(ApiErrorKind.Serialization)
            } catch (e: Exception) {
                e.printStackTrace()
                return Result2.Error(ApiErrorKind.Unknown)
            }
        val statusCode = response.status.value

        // Branches are checked in order, so 204 must stay above the 200..299 range to be handled
        // on its own.
        return when (statusCode) {
            204 -> Result2.Success(Unit as DalronoCart) // No Content
            in 200..299 -> {
                // Only these three decode failures become null and a Serialization error; any
                // other exception from body() propagates.
                val cart: DalronoCart? =
                    try {
                        response.body<DalronoCart>()
                    } catch (ex: NoTransformationFoundException) {
                        null
                    } catch (ex: JsonConvertException) {
                        null
                    } catch (ex: SerializationException) {
                        null
                    }
                if (cart == null) {
                    Result2.Error(ApiErrorKind.Serialization)
                } else {
                    // The last cart is set only when a cart was decoded.
                    dalronoClient.setLastCart(cart)
                    Result2.Success(cart)
                }
            }
            HTTP_BAD_REQUEST -> {
                val error = dalronoClient.errorBodyOrFallback(response, HTTP_BAD_REQUEST)
                // An error body may still carry a cart; it is stored so the last cart follows the
                // server even on failure.
                error.cart?.let { dalronoClient.setLastCart(it) }
                Result2.Error(ApiErrorKind.BadRequest(error))
            }
            401 -> Result2.Error(ApiErrorKind.Unauthorized)
            HTTP_NOT_FOUND -> {
                val error = dalronoClient.errorBodyOrFallback(response, HTTP_NOT_FOUND)
                error.cart?.let { dalronoClient.setLastCart(it) }
                Result2.Error(ApiErrorKind.NotFound(error))
            }
            405 -> Result2.Error(ApiErrorKind.MethodNotAllowed)
            HTTP_CONFLICT -> Result2.Error(ApiErrorKind.Conflict)
            HTTP_REQUEST_TIMEOUT -> Result2.Error(ApiErrorKind.RequestTimeOut)
            HTTP_PAYLOAD_TOO_LARGE -> Result2.Error(ApiErrorKind.PayloadTooLarge)
            HTTP_UNPROCESSABLE_ENTITY -> {
                val error = dalronoClient.errorBodyOrFallback(response, HTTP_UNPROCESSABLE_ENTITY)
                error.cart?.let { dalronoClient.setLastCart(it) }
                // Only the two known gift card types get their own kinds; any other 422 type is
                // reported as BadRequest.
                when (error.type) {
                    ERROR_PURCHASED_IN_STORE -> Result2.Error(ApiErrorKind.GcNotConsumerModel)
                    ERROR_INSUFFICIENT_FUNDS -> Result2.Error(ApiErrorKind.GcNoBalance)
                    else -> Result2.Error(ApiErrorKind.BadRequest(error))
                }
            }
            in ERROR_SERVER_FAILURE_START..<ERROR_SERVER_FAILURE_END -> {
                // The real status is passed because this branch covers a range, for example 503
                // rather than a fixed code.
                val error = dalronoClient.errorBodyOrFallback(response, response.status.value)
                error.cart?.let { dalronoClient.setLastCart(it) }
                Result2.Error(ApiErrorKind.ServerError2(error))
            }
            else -> Result2.Error(ApiErrorKind.Unknown)
        }
    }

}
