package com.lorrenor.dalrono.networking

import com.lorrenor.dalrono.data.DalronoCart
import com.lorrenor.dalrono.data.apiPostModels.AssignItemActionType
import com.lorrenor.dalrono.data.apiPostModels.AssignItemToGuestAction
import com.lorrenor.dalrono.data.apiPostModels.AssignItemToGuestPostRequest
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
 * Sends cart requests through dalronoClient and keeps dalronoClient.lastCart in step with the
 * carts the server returns.
 */
class DalronoCartController(private val dalronoClient: DalroNoClient) {

    /**
     * Links an item of the cart to a guest or unlinks it, depending on [action].
     *
     * @return the updated cart on success, otherwise the kind of error that occurred
     */
    suspend fun linkUnlinkItemToGuest(
        cartId: String,
        guestId: String,
        itemId: String,
        action: AssignItemActionType
    ): Result2<DalronoCart, ApiErrorKind> {
        val requestType = DalroNoClient.RequestType.POST
        // The request carries exactly one action, built for the single item and guest passed in.
        val body = AssignItemToGuestPostRequest(
            actions = listOf(
                AssignItemToGuestAction(
                    cartItemMetadataId = itemId,
                    guestId = guestId,
                    action = action.value
                )
            )
        )
        val queryParams: List<Pair<String, String>> = emptyList()
        val formParams: List<Pair<String, String>> = emptyList()
        val pathParams: Map<String, String> = emptyMap()
        val headerParams = mutableMapOf<String, String>()
        val additionalHeaders2: Map<String, String> = emptyMap()
        // Extra headers are merged after App-Id, so a matching key there would replace it. Here
        // the extra map is empty.
        headerParams["App-Id"] = dalronoClient.appId
        headerParams.putAll(additionalHeaders2)

        // cartId is inserted as is, so cartId "c1" gives a path ending in "/c1/guestItems".
        val url = dalronoClient.cartsBaseUrl + "/" + cartId + "/guestItems"
        val response: HttpResponse = try {
            val client = dalronoClient.httpClient
            // requestType is fixed to POST above, so only the first branch runs. The others keep
            // this when expression exhaustive.
            when (requestType) {
                DalroNoClient.RequestType.POST -> {
                    val builder = HttpRequestBuilder()
                    builder.method = HttpMethod.Post
                    builder.url(url)
                    dalronoClient.buildRequest(builder, body, headerParams, queryParams, formParams, pathParams)
                    // Set again after buildRequest, so the request goes out as POST whatever
                    // buildRequest left in builder.method.
                    builder.method = HttpMethod.Post
                    HttpStatement(builder, client).execute()
                }
                DalroNoClient.RequestType.GET -> {
                    val builder = HttpRequestBuilder()
                    builder.url(url)
                    dalronoClient.buildRequest(builder, headers = headerParams, queryParams = queryParams)
                    builder.method = HttpMethod.Get
                    HttpStatement(builder, client).execute()
                }
                DalroNoClient.RequestType.PUT -> {
                    val builder = HttpRequestBuilder()
                    builder.method = HttpMethod.Put
                    builder.url(url)
                    dalronoClient.buildRequest(builder, body, headerParams, queryParams)
                    builder.method = HttpMethod.Put
                    HttpStatement(builder, client).execute()
                }
                DalroNoClient.RequestType.DELETE -> {
                    val builder = HttpRequestBuilder()
                    builder.method = HttpMethod.Delete
                    builder.url(url)
                    dalronoClient.buildRequest(builder, headers = headerParams, queryParams = queryParams)
                    builder.method = HttpMethod.Delete
                    HttpStatement(builder, client).execute()
                }
                DalroNoClient.RequestType.PATCH -> {
                    val builder = HttpRequestBuilder()
                    builder.method = HttpMethod.Patch
                    builder.url(url)
                    dalronoClient.buildRequest(builder, body, headerParams, queryParams)
                    builder.method = HttpMethod.Patch
                    HttpStatement(builder, client).execute()
                }
            }
        } catch (e: UnresolvedAddressException) {
            return Result2.Error(ApiErrorKind.NoInternet)
        } catch (e: SerializationException) {
            return Result2.Error(ApiErrorKind.Serialization)
        } catch (exception: Exception) {
            exception.printStackTrace()
            return Result2.Error(ApiErrorKind.Unknown)
        }

        val statusCode = response.status.value
        // A 204 has no body, so it returns before the body is read below.
        if (statusCode == 204) {
            return Result2.Success(Unit as DalronoCart)
        } else if (statusCode !in 200..299) {
            return when (statusCode) {
                400 -> {
                    val error = dalronoClient.errorBodyOrFallback(response, 400)
                    // On 400, 404, 422 and 5xx, a cart in the error body replaces lastCart. Other
                    // codes leave it unchanged.
                    if(error.cart != null) dalronoClient.lastCart = error.cart
                    Result2.Error(ApiErrorKind.BadRequest(error))
                }
                401 -> Result2.Error(ApiErrorKind.Unauthorized)
                404 -> {
                    val error = dalronoClient.errorBodyOrFallback(response, statusCode)
                    if(error.cart != null) dalronoClient.lastCart = error.cart
                    Result2.Error(ApiErrorKind.NotFound(error))
                }
                405 -> Result2.Error(ApiErrorKind.MethodNotAllowed)
                409 -> Result2.Error(ApiErrorKind.Conflict)
                408 -> Result2.Error(ApiErrorKind.RequestTimeOut)
                413 -> Result2.Error(ApiErrorKind.PayloadTooLarge)
                422 -> {
                    val error = dalronoClient.errorBodyOrFallback(response, 422)
                    if(error.cart != null) dalronoClient.lastCart = error.cart
                    // Only these two error types map to gift-card kinds. Any other 422 is reported
                    // as BadRequest.
                    when (error.type) {
                        "GiftCardPurchasedInStore" -> Result2.Error(ApiErrorKind.GcNotConsumerModel)
                        "GiftCardInsufficientFunds" -> Result2.Error(ApiErrorKind.GcNoBalance)
                        else -> Result2.Error(ApiErrorKind.BadRequest(error))
                    }
                }
                in 500..599 -> {
                    val error = dalronoClient.errorBodyOrFallback(response, statusCode)
                    if(error.cart != null) dalronoClient.lastCart = error.cart
                    Result2.Error(ApiErrorKind.ServerError2(error))
                }
                else -> Result2.Error(ApiErrorKind.Unknown)
            }
        }

        // Only these three decode failures become null. Any other exception from body() propagates
        // to the caller.
        val cart: DalronoCart? = try {
            response.body<DalronoCart>()
        } catch (e: NoTransformationFoundException) {
            null
        } catch (e: JsonConvertException) {
            null
        } catch (e: SerializationException) {
            null
        }
        // lastCart changes here only when the body decoded into a cart.
        if(cart == null) return Result2.Error(ApiErrorKind.Serialization) else { dalronoClient.lastCart = cart }
        return Result2.Success(cart)
    }
}
