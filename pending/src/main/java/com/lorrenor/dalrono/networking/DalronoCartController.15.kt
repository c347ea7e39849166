package com.lorrenor.dalrono.networking

import com.lorrenor.dalrono.data.DalronoCart
import io.ktor.client.call.NoTransformationFoundException
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.serialization.JsonConvertException
import java.nio.channels.UnresolvedAddressException
import kotlinx.serialization.SerializationException
import app.dalrono.response.ApiErrorKind
import result.Result
import result.Result.Error
import result.Result.Success

class DalronoCartController(
    private val dalronoClient: DalroNoClient,
) {

    /**
     * Deletes a cart by its unique identifier.
     */
    suspend fun deleteCart(
        cartId: String,
    ): Result<DalronoCart, ApiErrorKind> {
        // cartId is appended to the path as given, without encoding.
        val cartUrl = "${dalronoClient.cartsBaseUrl}/$cartId"
        val type = DalroNoClient.RequestType.DELETE
        val extraHeaders = emptyMap<String, String>()
        val headers = LinkedHashMap<String, String>()
        headers["App-Id"] = dalronoClient.appId
        // Extra headers go in after App-Id, so an entry with the same key replaces it.
        // LinkedHashMap keeps the insertion order.
        headers.putAll(extraHeaders)

        val response: HttpResponse = try {
            when (type) {
                DalroNoClient.RequestType.POST -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    builder.method = HttpMethod.Post
                    builder.url(cartUrl)
                    dalronoClient.buildRequest(builder, null, headers, emptyList(), emptyList(), emptyMap())
                    builder.method = HttpMethod.Post
                    HttpStatement(builder, client).execute()
                }

                DalroNoClient.RequestType.GET -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    builder.url(cartUrl)
                    dalronoClient.buildRequest(builder, headers = headers, queryParams = emptyList())
                    builder.method = HttpMethod.Get
                    HttpStatement(builder, client).execute()
                }

                DalroNoClient.RequestType.PUT -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    builder.method = HttpMethod.Put
                    builder.url(cartUrl)
                    dalronoClient.buildRequest(builder, null, headers, emptyList())
                    builder.method = HttpMethod.Put
                    HttpStatement(builder, client).execute()
                }

                DalroNoClient.RequestType.DELETE -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    builder.method = HttpMethod.Delete
                    builder.url(cartUrl)
                    dalronoClient.buildRequest(builder, headers = headers, queryParams = emptyList())
                    // The method is set again after buildRequest, so the request goes out as
                    // DELETE whatever buildRequest left in the builder.
                    builder.method = HttpMethod.Delete
                    HttpStatement(builder, client).execute()
                }

                DalroNoClient.RequestType.PATCH -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    builder.method = HttpMethod.Patch
                    builder.url(cartUrl)
                    dalronoClient.buildRequest(builder, null, headers, emptyList())
                    builder.method = HttpMethod.Patch
                    HttpStatement(builder, client).execute()
                }
            }
        } catch (e: UnresolvedAddressException) {
            // A failed host lookup maps to NoConnection. Both specific catches must stay above the
            // generic Exception catch, which would otherwise take them first.
            return Error(ApiErrorKind.NoConnection)
        } catch (e: SerializationException) {
            return Error(ApiErrorKind.Serialization)
        } catch (e: Exception) {
            e.printStackTrace()
            return Error(ApiErrorKind.Unknown)
        }

        // The 204 branch must stay above the 2xx range, since a when takes the first matching
        // branch and 204 would otherwise try to decode a cart from an empty body.
        return when (response.status.value) {
            HttpStatusCode.NoContent.value -> {
                Success(Unit as DalronoCart)
            }

            in HttpStatusCode.OK.value until HttpStatusCode.MultipleChoices.value -> {
                // A body that cannot be decoded is treated as a missing cart.
                val cart = try {
                    response.body<DalronoCart>()
                } catch (e: NoTransformationFoundException) {
                    null
                } catch (e: JsonConvertException) {
                    null
                } catch (e: SerializationException) {
                    null
                }
                // lastCart is only updated when a cart was decoded. A decode failure returns
                // Serialization and leaves lastCart as it was.
                if (cart == null) Error(ApiErrorKind.Serialization) else {
                    dalronoClient.lastCart = cart
                    Success(cart)
                }
            }

            HttpStatusCode.BadRequest.value -> {
                val error = dalronoClient.errorBodyOrFallback(response, HttpStatusCode.BadRequest.value)
                // An error body may carry a cart. When it does, lastCart takes that cart even
                // though the call returns an Error.
                error.cart?.let { dalronoClient.lastCart = it }
                Error(ApiErrorKind.BadRequest(error))
            }

            HttpStatusCode.Unauthorized.value -> {
                Error(ApiErrorKind.Unauthorized)
            }

            HttpStatusCode.NotFound.value -> {
                val error = dalronoClient.errorBodyOrFallback(response, HttpStatusCode.NotFound.value)
                error.cart?.let { dalronoClient.lastCart = it }
                Error(ApiErrorKind.NotFound(error))
            }

            HttpStatusCode.MethodNotAllowed.value -> {
                Error(ApiErrorKind.MethodNotAllowed)
            }

            HttpStatusCode.Conflict.value -> {
                Error(ApiErrorKind.Conflict)
            }

            HttpStatusCode.RequestTimeout.value -> {
                Error(ApiErrorKind.RequestTimeOut)
            }

            HttpStatusCode.PayloadTooLarge.value -> {
                Error(ApiErrorKind.PayloadTooLarge)
            }

            HttpStatusCode.UnprocessableEntity.value -> {
                val error = dalronoClient.errorBodyOrFallback(response, HttpStatusCode.UnprocessableEntity.value)
                error.cart?.let { dalronoClient.lastCart = it }
                // The error type is matched as an exact string, and any other value falls back to
                // BadRequest.
                when (error.type) {
                    "GiftCardPurchasedInStore" -> {
                        Error(ApiErrorKind.GcNotConsumerModel)
                    }

                    "GiftCardInsufficientFunds" -> Error(ApiErrorKind.GcNoBalance)
                    else -> Error(ApiErrorKind.BadRequest(error))
                }
            }

            in HttpStatusCode.InternalServerError.value until 600 -> {
                // The actual status, for example 503, is passed on, since this branch covers 500
                // through 599.
                val error = dalronoClient.errorBodyOrFallback(response, response.status.value)
                error.cart?.let { dalronoClient.lastCart = it }
                Error(ApiErrorKind.ServerError2(error))
            }

            else -> {
                // Any status not listed above ends here, including 1xx, 3xx and unlisted 4xx codes
                // such as 403.
                Error(ApiErrorKind.Unknown)
            }
        }
    }

}
