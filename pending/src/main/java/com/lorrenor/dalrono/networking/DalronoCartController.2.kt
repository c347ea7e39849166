package com.lorrenor.dalrono.networking

import com.lorrenor.dalrono.data.DalronoCart
import com.lorrenor.dalrono.data.apiPostModels.AddCartItemPostRequest
import com.lorrenor.dalrono.data.enums.CartItem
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
 * Adds cart items over HTTP; itemIds lists a cart's item ids and is handed on to
 * removeAttachedEntityIfInvalid.
 */
class DalronoCartController(private val dalronoClient: DalroNoClient, private val itemIds: (DalronoCart)->List<String>) {
    suspend fun addAppointmentService(
        cartId: String,
        appointmentServiceStandardId: String?,
        staffStandardId: String?,
        staffRequested: Boolean,
        startDateTime: String?,
        addons: Array<String>?,
        notes: String?,
        userIdentifier: String?,
        removeOnValidationFail: Boolean,
    ): Result2<DalronoCart, ApiErrorKind> {
        // Snapshot taken before the request, since both a decoded success and an error body
        // carrying a cart overwrite lastCart.
        val cart = dalronoClient.lastCart;
        // The service type is always listed; the addon type only when addons is non-null and
        // non-empty, so addons = [] gives a single entry.
        val itemTypes = mutableListOf<String>().apply{
            add(CartItem.APPOINTMENT_SERVICE.value)
            if (!addons.isNullOrEmpty()) {
                add(CartItem.APPOINTMENT_ADDON.value);
            }
        }.toList()
        // The label makes each early return leave only this lambda, so
        // removeAttachedEntityIfInvalid still runs on every outcome.
        return addCartItemWithUserAssociation(userIdentifier, itemTypes) request@{ _ ->
            val client = dalronoClient
            val url = "${dalronoClient.cartsBaseUrl}/$cartId/items"
            val type = DalroNoClient.RequestType.POST
            val body = AddCartItemPostRequest.AddServiceRequest(
                appointmentServiceStandardId = appointmentServiceStandardId,
                staffStandardId = staffStandardId,
                staffRequested = staffRequested,
                startDateTime = startDateTime,
                addonServiceStandardIds = addons,
                notes = notes
            )
            val headers = emptyMap<String, String>()
            val queryParameters = emptyList<Pair<String, String>>()
            val pathSegments = emptyList<String>()
            val formParameters = emptyMap<String, String>()
            // App-Id goes in first so an entry with the same key in headers replaces it.
            val requestHeaders = LinkedHashMap<String, String>()
            requestHeaders["App-Id"] = client.appId
            requestHeaders.putAll(headers)
            // UnresolvedAddressException and SerializationException must be caught before
            // Exception, or they would map to Unknown.
            val response: HttpResponse = try {
                when (type) {
                    DalroNoClient.RequestType.POST -> {
                        val httpClient = client.httpClient
                        val builder = HttpRequestBuilder()
                        builder.method = HttpMethod.Post
                        builder.url(url)
                        client.buildRequest(builder, body, requestHeaders, queryParameters, pathSegments, formParameters)
                        // Set again after buildRequest so the request goes out as POST whatever
                        // buildRequest left in the builder.
                        builder.method = HttpMethod.Post
                        HttpStatement(builder, httpClient).execute()
                    }
                    DalroNoClient.RequestType.GET -> {
                        val httpClient = client.httpClient
                        val builder = HttpRequestBuilder()
                        builder.url(url)
                        client.buildRequest(builder, headers = requestHeaders, queryParameters = queryParameters)
                        builder.method = HttpMethod.Get
                        HttpStatement(builder, httpClient).execute()
                    }
                    DalroNoClient.RequestType.PUT -> {
                        val httpClient = client.httpClient
                        val builder = HttpRequestBuilder()
                        builder.method = HttpMethod.Put
                        builder.url(url)
                        client.buildRequest(builder, body, requestHeaders, queryParameters)
                        builder.method = HttpMethod.Put
                        HttpStatement(builder, httpClient).execute()
                    }
                    DalroNoClient.RequestType.DELETE -> {
                        val httpClient = client.httpClient
                        val builder = HttpRequestBuilder()
                        builder.method = HttpMethod.Delete
                        builder.url(url)
                        client.buildRequest(builder, headers = requestHeaders, queryParameters = queryParameters)
                        builder.method = HttpMethod.Delete
                        HttpStatement(builder, httpClient).execute()
                    }
                    DalroNoClient.RequestType.PATCH -> {
                        val httpClient = client.httpClient
                        val builder = HttpRequestBuilder()
                        builder.method = HttpMethod.Patch
                        builder.url(url)
                        client.buildRequest(builder, body, requestHeaders, queryParameters)
                        builder.method = HttpMethod.Patch
                        HttpStatement(builder, httpClient).execute()
                    }
                }
            } catch (e: UnresolvedAddressException) {
                return@request Result2.Failure(ApiErrorKind.NoConnection)
            } catch (e: SerializationException) {
                return@request Result2.Failure(ApiErrorKind.SerializationError)
            } catch (e: Exception) {
                e.printStackTrace()
                return@request Result2.Failure(ApiErrorKind.Unknown)
            }
            val status = response.status.value
            if (status == 204) {
                return@request Result2.Success(Unit as DalronoCart)
            }
            // Only 400, 404, 422 and 5xx read an error body; a cart found there replaces lastCart
            // so later calls see the server's state. Other statuses map without reading the body.
            if (status !in 200..299) {
                return@request when (status) {
                    400 -> {
                        val error = client.errorBodyOrFallback(response, 400)
                        error.cart?.let { client.lastCart = it }
                        Result2.Failure(ApiErrorKind.BadRequest(error))
                    }
                    401 -> Result2.Failure(ApiErrorKind.Unauthorized)
                    404 -> {
                        val error = client.errorBodyOrFallback(response, 404)
                        error.cart?.let { client.lastCart = it }
                        Result2.Failure(ApiErrorKind.NotFound(error))
                    }
                    405 -> Result2.Failure(ApiErrorKind.MethodNotAllowed)
                    409 -> Result2.Failure(ApiErrorKind.Conflict)
                    408 -> Result2.Failure(ApiErrorKind.RequestTimeout)
                    413 -> Result2.Failure(ApiErrorKind.PayloadTooLarge)
                    422 -> {
                        val error = client.errorBodyOrFallback(response, 422)
                        error.cart?.let { client.lastCart = it }
                        // Gift card problems arrive as 422 with a dedicated error code
                        when (error.code) {
                            "GiftCardPurchasedInStore" -> Result2.Failure(ApiErrorKind.GiftCardPurchasedInStore)
                            "GiftCardInsufficientFunds" -> Result2.Failure(ApiErrorKind.GiftCardInsufficientFunds)
                            else -> Result2.Failure(ApiErrorKind.BadRequest(error))
                        }
                    }
                    in 500..599 -> {
                        // The real status is passed so the fallback matches it, for example 503
                        // rather than a fixed 500.
                        val error = client.errorBodyOrFallback(response, response.status.value)
                        error.cart?.let { client.lastCart = it }
                        Result2.Failure(ApiErrorKind.ServerError(error))
                    }
                    else -> Result2.Failure(ApiErrorKind.Unknown)
                }
            }
            // Only these three decode exceptions become SerializationError; any other exception
            // thrown here propagates out of the lambda.
            val decoded = try {
                response.body<DalronoCart>()
            } catch (e: NoTransformationFoundException) {
                null
            } catch (e: JsonConvertException) {
                null
            } catch (e: SerializationException) {
                null
            }
            if (decoded == null) {
                Result2.Failure(ApiErrorKind.SerializationError)
            } else {
                // lastCart changes on success only after the body decodes into a cart.
                client.lastCart = decoded
                Result2.Success(decoded)
            }
        }.removeAttachedEntityIfInvalid(cartId, removeOnValidationFail, cart, itemIds)
    }
}
