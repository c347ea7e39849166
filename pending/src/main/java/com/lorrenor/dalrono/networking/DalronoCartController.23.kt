package com.lorrenor.dalrono.networking

import app.dalrono.response.ApiErrorKind
import app.dalrono.response.Result2
import com.lorrenor.dalrono.data.DalroNoApiError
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

class DalronoCartController internal constructor(
    private val dalronoClient: DalroNoClient
) {

    /**
     * Removes a guest from a cart and maps the response status to a result.
     */
    suspend fun removeGuestFromCart(
        cartId: String,
        standardGuestId: String
    ): Result2<DalronoCart, ApiErrorKind> {

        val url =
            "${dalronoClient.cartsBaseUrl}/$cartId/guests/$standardGuestId"
        val requestType = DalroNoClient.RequestType.DELETE
        val requestHeaders = LinkedHashMap<String, String>()
        requestHeaders["App-Id"] = dalronoClient.appId
        requestHeaders.putAll(emptyMap())

        val response = try {
            when (requestType) {
                DalroNoClient.RequestType.POST -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    builder.method = HttpMethod.Post
                    builder.url(url)
                    dalronoClient.buildRequest(builder, null, requestHeaders, emptyList(), emptyList(), emptyMap())
                    builder.method = HttpMethod.Post
                    HttpStatement(builder, client).execute()
                }

                DalroNoClient.RequestType.GET -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    builder.url(url)
                    dalronoClient.buildRequest(builder, null, requestHeaders, emptyList())
                    builder.method = HttpMethod.Get
                    HttpStatement(builder, client).execute()
                }

                DalroNoClient.RequestType.PUT -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    builder.method = HttpMethod.Put
                    builder.url(url)
                    dalronoClient.buildRequest(builder, null, requestHeaders, emptyList())
                    builder.method = HttpMethod.Put
                    HttpStatement(builder, client).execute()
                }

                DalroNoClient.RequestType.DELETE -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    builder.method = HttpMethod.Delete
                    builder.url(url)
                    dalronoClient.buildRequest(builder, null, requestHeaders, emptyList())
                    // The method is set again after buildRequest, so the request is always sent as
                    // DELETE whatever buildRequest assigns.
                    builder.method = HttpMethod.Delete
                    HttpStatement(builder, client).execute()
                }

                DalroNoClient.RequestType.PATCH -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    builder.method = HttpMethod.Patch
                    builder.url(url)
                    dalronoClient.buildRequest(builder, null, requestHeaders, emptyList())
                    builder.method = HttpMethod.Patch
                    HttpStatement(builder, client).execute()
                }
            }
        } catch (e: UnresolvedAddressException) {
            return Result2.Error(ApiErrorKind.NoInternet)
        } catch (e: SerializationException) {
            return Result2.Error(ApiErrorKind.Serialization)
        } catch (e: Exception) {
            // Only unclassified failures are printed; the cases above map straight to an error
            // kind.
            e.printStackTrace()
            return Result2.Error(ApiErrorKind.Unknown)
        }

        // Only replaces the cached cart when the error body carries one; a null cart leaves the
        // last known cart unchanged.
        fun HttpResponse.syncCart(error: DalroNoApiError) {
            error.cart?.let { dalronoClient.lastCart = it }
        }

        // Branches are tried in order, so 204 must stay ahead of the 200..299 range or it would go
        // through body decoding.
        return when (response.status.value) {

            204 ->
                Result2.Success(Unit as DalronoCart)

            in 200..299 -> {
                val data = try {
                    response.body<DalronoCart>()
                } catch (e: NoTransformationFoundException) {
                    null
                } catch (e: JsonConvertException) {
                    null
                } catch (e: SerializationException) {
                    null
                }
                    ?: return Result2.Error(ApiErrorKind.Serialization)
                // A decoded body replaces the cached cart before success is returned.
                dalronoClient.lastCart = data
                Result2.Success(data)
            }

            400 -> {
                val error = dalronoClient.errorBodyOrFallback(response, 400)
                response.syncCart(error)
                Result2.Error(ApiErrorKind.BadRequest(error))
            }

            // These statuses neither read the body nor touch the cached cart.
            401 ->
                Result2.Error(ApiErrorKind.Unauthorized)

            404 -> {
                val error = dalronoClient.errorBodyOrFallback(response, 404)
                response.syncCart(error)
                Result2.Error(ApiErrorKind.NotFound(error))
            }

            405 ->
                Result2.Error(ApiErrorKind.MethodNotAllowed)

            409 ->
                Result2.Error(ApiErrorKind.Conflict)

            408 ->
                Result2.Error(ApiErrorKind.RequestTimeOut)

            413 ->
                Result2.Error(ApiErrorKind.PayloadTooLarge)

            422 -> {
                val error = dalronoClient.errorBodyOrFallback(response, 422)
                response.syncCart(error)
                // A 422 is split by the error's type string; any type not listed here falls back
                // to BadRequest.
                when (error.type) {
                    "GiftCardPurchasedInStore" ->
                        Result2.Error(ApiErrorKind.GcNotConsumerModel)

                    "GiftCardInsufficientFunds" ->
                        Result2.Error(ApiErrorKind.GcNoBalance)

                    else ->
                        Result2.Error(ApiErrorKind.BadRequest(error))
                }
            }

            in 500..599 -> {
                // The real status is passed on, so a 503 is recorded as 503 rather than a fixed
                // 500.
                val error = dalronoClient.errorBodyOrFallback(response, response.status.value)
                response.syncCart(error)
                Result2.Error(ApiErrorKind.ServerError2(error))
            }

            else ->
                Result2.Error(ApiErrorKind.Unknown)
        }
    }
}
