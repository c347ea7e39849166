package com.lorrenor.dalrono.networking

import app.dalrono.response.ApiErrorKind
import response.Result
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
 * Sends cart requests through the shared client and maps each HTTP outcome to a Result. Parsed
 * carts, and carts carried in error bodies, are stored as the client's lastCart.
 */
class DalronoCartController internal constructor(
    private val dalronoClient: DalroNoClient,
) {
    /**
     * Removes a gift card from a cart and turns the response into a result.
     */
    public suspend fun removeGiftCard(
        cartId: String,
        giftCardId: String,
    ): Result<DalronoCart, ApiErrorKind> {
        // Ids are inserted as given, with no escaping here. For example, cartId "c1" and
        // giftCardId "g9" give "<cartsBaseUrl>/c1/giftCards/g9".
        val path = "${dalronoClient.cartsBaseUrl}/$cartId/giftCards/$giftCardId"
        // The type is fixed to DELETE, so only the DELETE branch of the when below runs here.
        val type = DalroNoClient.RequestType.DELETE
        // All of these are empty, so App-Id is the only header sent and no query or form data is
        // added.
        val extraHeaders: Map<String, String> = emptyMap()
        val queryParameters: List<Pair<String, String>> = emptyList()
        val formParameters: List<Pair<String, String>> = emptyList()
        val extraParameters: Map<String, String> = emptyMap()

        // The App-Id header always comes first, followed by any extra headers.
        val headers = LinkedHashMap<String, String>()
        // extraHeaders are added after App-Id, so an extra "App-Id" entry would replace the
        // client's value.
        headers["App-Id"] = dalronoClient.appId
        headers.putAll(extraHeaders)

        // Specific exceptions are caught before Exception. An unresolvable host becomes
        // NoInternet, a serialization failure becomes Serialization, and anything else is printed
        // and reported as Unknown.
        val response = try {
            when (type) {
                DalroNoClient.RequestType.POST -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    val method = HttpMethod.Post
                    builder.method = method
                    builder.url(path)
                    dalronoClient.buildRequest(
                        builder,
                        null,
                        headers,
                        queryParameters,
                        formParameters,
                        extraParameters
                    )
                    builder.method = method
                    HttpStatement(builder, client).execute()
                }

                DalroNoClient.RequestType.GET -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    builder.url(path)
                    dalronoClient.buildRequest(
                        builder,
                        headers = headers,
                        queryParameters = queryParameters
                    )
                    builder.method = HttpMethod.Get
                    HttpStatement(builder, client).execute()
                }

                DalroNoClient.RequestType.PUT -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    val method = HttpMethod.Put
                    builder.method = method
                    builder.url(path)
                    dalronoClient.buildRequest(builder, null, headers, queryParameters)
                    builder.method = method
                    HttpStatement(builder, client).execute()
                }

                DalroNoClient.RequestType.DELETE -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    val method = HttpMethod.Delete
                    builder.method = method
                    builder.url(path)
                    dalronoClient.buildRequest(
                        builder,
                        headers = headers,
                        queryParameters = queryParameters
                    )
                    // The method is set again after buildRequest, so the request goes out as
                    // DELETE whatever buildRequest left on the builder.
                    builder.method = method
                    HttpStatement(builder, client).execute()
                }

                DalroNoClient.RequestType.PATCH -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    val method = HttpMethod.Patch
                    builder.method = method
                    builder.url(path)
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

        val statusValue = response.status.value

        if (statusValue == 204) {
            return Result.Success(
                Unit as DalronoCart,
            )
        }

        // For non-2xx codes, only 400, 404, 422 and 5xx read the error body. If that body holds a
        // cart, it replaces lastCart before the error is returned. Any unlisted code, such as 403,
        // becomes Unknown.
        if (statusValue !in 200..299) {
            if (statusValue == 400) {
                val errorData = dalronoClient.errorBodyOrFallback(response, statusValue)
                errorData.cart?.let { cart ->
                    dalronoClient.lastCart = cart
                }
                return Result.Error(
                    ApiErrorKind.BadRequest(
                        apiError = errorData
                    )
                )
            }
            if (statusValue == 401) {
                return Result.Error(ApiErrorKind.Unauthorized)
            }
            if (statusValue == 404) {
                val errorData = dalronoClient.errorBodyOrFallback(response, statusValue)
                errorData.cart?.let { cart ->
                    dalronoClient.lastCart = cart
                }

                return Result.Error(
                    ApiErrorKind.NotFound(
                        apiError = errorData
                    )
                )
            }
            if (statusValue == 405) {
                return Result.Error(ApiErrorKind.MethodNotAllowed)
            }
            if (statusValue == 409) {
                return Result.Error(ApiErrorKind.Conflict)
            }
            if (statusValue == 408) {
                return Result.Error(ApiErrorKind.RequestTimeOut)
            }
            if (statusValue == 413) {
                return Result.Error(ApiErrorKind.PayloadTooLarge)
            }
            if (statusValue == 422) {
                val errorData = dalronoClient.errorBodyOrFallback(response, statusValue)
                errorData.cart?.let { cart ->
                    dalronoClient.lastCart = cart
                }
                // Only the two gift card types map to dedicated kinds. Any other type, including
                // null, is reported as BadRequest with the body attached.
                val type: String? = errorData.type

                return when (type) {
                    "GiftCardPurchasedInStore" -> {
                        Result.Error(ApiErrorKind.GcNotConsumerModel)
                    }

                    "GiftCardInsufficientFunds" -> {
                        Result.Error(ApiErrorKind.GcNoBalance)
                    }

                    else -> {
                        Result.Error(
                            ApiErrorKind.BadRequest(
                                apiError = errorData
                            )
                        )
                    }
                }
            }
            if (statusValue in 500..599) {
                val errorData = dalronoClient.errorBodyOrFallback(response, response.status.value)
                errorData.cart?.let { cart ->
                    dalronoClient.lastCart = cart
                }
                return Result.Error(
                    ApiErrorKind.ServerError2(
                        apiError = errorData
                    )
                )
            }

            return Result.Error(ApiErrorKind.Unknown)
        }

        // Any of these parse failures turns into null, which is then reported as a Serialization
        // error.
        val deserializedResponse = try {
            response.call.body<DalronoCart>()
        } catch (_: NoTransformationFoundException) {
            // No transformer could turn the body into a cart.
            null
        } catch (_: JsonConvertException) {
            // Thrown if the JSON body cannot be mapped.
            null
        } catch (_: SerializationException) {
            // Base class for serialization/parsing failures.
            null
        }

        if (deserializedResponse == null) {
            return Result.Error(ApiErrorKind.Serialization)
        }

        // lastCart is updated only after a successful parse, so a failed parse keeps the previous
        // cart.
        dalronoClient.lastCart = deserializedResponse

        return Result.Success(deserializedResponse)
    }
}
