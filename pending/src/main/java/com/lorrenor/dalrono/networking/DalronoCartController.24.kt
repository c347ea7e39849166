package com.lorrenor.dalrono.networking

import app.dalrono.response.ApiErrorKind
import result.Result
import com.lorrenor.dalrono.data.DalronoCart
import io.ktor.client.call.NoTransformationFoundException
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.serialization.JsonConvertException
import io.ktor.util.reflect.typeInfo
import java.nio.channels.UnresolvedAddressException
import kotlinx.serialization.SerializationException

/**
 * Turns cart HTTP calls into Result values, mapping transport and status failures to ApiErrorKind
 * and caching any returned cart on the client.
 */
class DalronoCartController internal constructor(
    private val dalronoClient: DalroNoClient
) {

    // --- Remove payment method (DELETE) ---
    suspend fun removePaymentMethod(
        cartId: String,
        paymentMethodId: String
    ): Result<DalronoCart, ApiErrorKind> {
        val url = "${dalronoClient.cartsBaseUrl}/${cartId}/paymentMethods/${paymentMethodId}"
        val headers = emptyMap<String, String>()
        val stringQueryParameters = emptyList<String>()

        // App-Id goes in first, so a caller header with the same key would replace it.
        val mergedHeaders = LinkedHashMap<String, String>()
        mergedHeaders["App-Id"] = dalronoClient.appId
        mergedHeaders.putAll(headers)

        val builder = io.ktor.client.request.HttpRequestBuilder()
        builder.method = HttpMethod.Delete
        builder.url(url)
        // body and the remaining query parameters keep their defaults
        dalronoClient.buildRequest(builder, headers = mergedHeaders, stringQueryParameters = stringQueryParameters)
        // Set again after buildRequest so the request is sent as DELETE whatever that call left in
        // the builder.
        builder.method = HttpMethod.Delete

        val statement = HttpStatement(builder, dalronoClient.httpClient)
        // The specific catches come before Exception; moving Exception first would turn every
        // failure into Unknown.
        val httpResponse = try {
            statement.execute()
        } catch (_: UnresolvedAddressException) {
            return Result.Error(ApiErrorKind.NoInternet)
        } catch (_: SerializationException) {
            return Result.Error(ApiErrorKind.Serialization)
        } catch (e: Exception) {
            e.printStackTrace()
            return Result.Error(ApiErrorKind.Unknown)
        }

        val code = httpResponse.status.value
        if (code == 204) return Result.Success(Unit as DalronoCart) // no body on success

        // Only 400, 404, 422 and 5xx read the error body; a cart in that body still updates the
        // last cart.
        if (code !in 200..299) {
            return when (code) {
                400 -> {
                    val e = dalronoClient.errorBodyOrFallback(httpResponse, code)
                    e.cart?.let { dalronoClient.setLastCart(it) }
                    Result.Error(ApiErrorKind.BadRequest(e))
                }

                401 -> Result.Error(ApiErrorKind.Unauthorized)
                404 -> {
                    val e = dalronoClient.errorBodyOrFallback(httpResponse, code)
                    e.cart?.let { dalronoClient.setLastCart(it) }
                    Result.Error(ApiErrorKind.NotFound(e))
                }

                405 -> Result.Error(ApiErrorKind.MethodNotAllowed)
                409 -> Result.Error(ApiErrorKind.Conflict)
                408 -> Result.Error(ApiErrorKind.RequestTimeOut)
                413 -> Result.Error(ApiErrorKind.PayloadTooLarge)
                422 -> {
                    val e = dalronoClient.errorBodyOrFallback(httpResponse, code)
                    e.cart?.let { dalronoClient.setLastCart(it) }
                    // Only these two 422 types get their own kind; any other type is reported as
                    // BadRequest.
                    when (e.type) {
                        "GiftCardPurchasedInStore" -> Result.Error(ApiErrorKind.GcNotConsumerModel)
                        "GiftCardInsufficientFunds" -> Result.Error(ApiErrorKind.GcNoBalance)
                        else -> Result.Error(ApiErrorKind.BadRequest(e))
                    }
                }

                in 500..599 -> {
                    val e = dalronoClient.errorBodyOrFallback(httpResponse, httpResponse.status.value)
                    e.cart?.let { dalronoClient.setLastCart(it) }
                    Result.Error(ApiErrorKind.ServerError2(e))
                }

                else -> Result.Error(ApiErrorKind.Unknown)
            }
        }

        // If 2xx but not 204, try parsing DalronoCart body
        val parsed: DalronoCart? = try {
            // A missing or malformed body becomes null here and ends as a Serialization error.
            httpResponse.call.bodyNullable(
                typeInfo<DalronoCart>()
            ) as DalronoCart
        } catch (_: NoTransformationFoundException) { null
        } catch (_: JsonConvertException) { null
        } catch (_: SerializationException) { null }

        // The last cart changes only when a cart was actually parsed.
        return if (parsed != null) {
            dalronoClient.setLastCart(parsed)
            Result.Success(parsed)
        } else Result.Error(ApiErrorKind.Serialization)
    }

}
