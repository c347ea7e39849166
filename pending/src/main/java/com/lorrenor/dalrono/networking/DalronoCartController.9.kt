package com.lorrenor.dalrono.networking

import com.lorrenor.dalrono.data.DalronoCart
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
import response.Result

// Cart operations of the DalroNo client. addGuestToCart posts a new guest to a cart through
// the client's HTTP setup, maps the response status to a result, and stores any cart that the
// server returns.
class DalronoCartController internal constructor(
    private val dalronoClient: DalroNoClient
) {

    suspend fun addGuestToCart(
        cartId: String
    ): Result<DalronoCart, ApiErrorKind> {
        val url = "${dalronoClient.cartsBaseUrl}/$cartId/guests"
        val type = DalroNoClient.RequestType.POST

        val customHeaders: Map<String, String> = emptyMap()
        val includeFields = emptyList<String>()
        val appendFields = emptyList<String>()
        val queryParameters = emptyMap<String, String>()

        // App-Id goes in first and customHeaders are applied over it, so a custom header with the
        // same key replaces App-Id; linkedMapOf keeps insertion order.
        val headers: MutableMap<String, String> = linkedMapOf(
            "App-Id" to dalronoClient.appId
        ).apply { putAll(customHeaders) }

        val response: HttpResponse = try {
            when (type) {
                DalroNoClient.RequestType.POST -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    builder.method = HttpMethod.Post
                    builder.url(url)
                    dalronoClient.buildRequest(builder, null, headers, includeFields, appendFields, queryParameters)
                    // The method is set again after buildRequest, so the request goes out as POST
                    // whatever the builder holds at that point.
                    builder.method = HttpMethod.Post
                    HttpStatement(builder, client).execute()
                }

                DalroNoClient.RequestType.GET -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    builder.url(url)
                    dalronoClient.buildRequest(builder, headers = headers, fieldsToInclude = includeFields)
                    builder.method = HttpMethod.Get
                    HttpStatement(builder, client).execute()
                }

                DalroNoClient.RequestType.PUT -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    builder.method = HttpMethod.Put
                    builder.url(url)
                    dalronoClient.buildRequest(builder, null, headers, includeFields)
                    builder.method = HttpMethod.Put
                    HttpStatement(builder, client).execute()
                }

                DalroNoClient.RequestType.DELETE -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    builder.method = HttpMethod.Delete
                    builder.url(url)
                    dalronoClient.buildRequest(builder, headers = headers, fieldsToInclude = includeFields)
                    builder.method = HttpMethod.Delete
                    HttpStatement(builder, client).execute()
                }

                DalroNoClient.RequestType.PATCH -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    builder.method = HttpMethod.Patch
                    builder.url(url)
                    dalronoClient.buildRequest(builder, null, headers, includeFields)
                    builder.method = HttpMethod.Patch
                    HttpStatement(builder, client).execute()
                }
            }
        } catch (e: UnresolvedAddressException) {
            // This catch sits before the general Exception catch, so a host that cannot be
            // resolved is reported as NoInternet rather than Unknown.
            return Result.Error(ApiErrorKind.NoInternet)
        } catch (e: SerializationException) {
            return Result.Error(ApiErrorKind.Serialization)
        } catch (e: Exception) {
            e.printStackTrace()
            return Result.Error(ApiErrorKind.Unknown)
        }

        val status = response.status.value
        when (status) {

            // A 204 must be matched before the 200..299 range, because `when` takes the first
            // branch that fits and the range would otherwise try to decode an empty body.
            204 ->  {
                // A 204 carries no body; Unit stands in for the cart.
                @Suppress("UNCHECKED_CAST")
                return Result.Success(Unit) as Result<DalronoCart, ApiErrorKind>
            }

            in 200..299,
            -> {
                // Any decode failure becomes null, so a 2xx with an unreadable body is reported as
                // a Serialization error and never replaces the stored cart.
                val cart: DalronoCart? = try {
                    val result = response.body<DalronoCart>()
                    result
                } catch (e: NoTransformationFoundException) {
                    null
                } catch (e: JsonConvertException) {
                    null
                } catch (e: SerializationException) {
                    null
                }
                if (cart == null) {
                    return Result.Error(ApiErrorKind.Serialization)
                }
                // The last cart is stored only after a successful decode, before success is
                // returned.
                dalronoClient.setLastCart(cart)
                return Result.Success(cart)
            }

            400 -> {
                val err = dalronoClient.errorBodyOrFallback(response, 400)
                // A cart carried in the error body is still stored, so the kept cart follows the
                // server even when the call fails.
                err.cart?.let(dalronoClient::setLastCart)
                return Result.Error(ApiErrorKind.BadRequest(err))
            }

            401 -> {
                return Result.Error(ApiErrorKind.Unauthorized)
            }

            404 -> {
                val err = dalronoClient.errorBodyOrFallback(response, 404)
                err.cart?.let(dalronoClient::setLastCart)
                return Result.Error(ApiErrorKind.NotFound(err))
            }

            405 -> {
                return Result.Error(ApiErrorKind.MethodNotAllowed)
            }

            409 -> {
                return Result.Error(ApiErrorKind.Conflict)
            }

            408 -> {
                return Result.Error(ApiErrorKind.RequestTimeOut)
            }

            413 -> {
                return Result.Error(ApiErrorKind.PayloadTooLarge)
            }

            422 -> {
                val err = dalronoClient.errorBodyOrFallback(response, 422)
                err.cart?.let(dalronoClient::setLastCart)

                // Only these two errorType values get their own kinds; every other 422 is reported
                // as BadRequest with the parsed body.
                return when (err.errorType) {
                    "GiftCardPurchasedInStore" -> Result.Error(ApiErrorKind.GcNotConsumerModel)
                    "GiftCardInsufficientFunds" -> Result.Error(ApiErrorKind.GcNoBalance)
                    else -> Result.Error(ApiErrorKind.BadRequest(err))
                }
            }

            in 500..599 -> {
                // The actual status is passed because this branch covers the whole 5xx range.
                val err = dalronoClient.errorBodyOrFallback(response, response.status.value)
                err.cart?.let(dalronoClient::setLastCart)
                return Result.Error(ApiErrorKind.ServerError2(err))
            }

            else -> {
                // Statuses with no branch above, such as 1xx, 3xx and unlisted 4xx, all map to
                // Unknown.
                return Result.Error(ApiErrorKind.Unknown)
            }
        }
    }
}
