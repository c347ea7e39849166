package com.lorrenor.dalrono.networking

import com.lorrenor.dalrono.data.DalronoCart
import com.lorrenor.dalrono.data.apiPostModels.AddCartItemPostRequest
import com.lorrenor.dalrono.data.enums.CartItem
import io.ktor.client.call.NoTransformationFoundException
import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.patch
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.serialization.JsonConvertException
import java.nio.channels.UnresolvedAddressException
import kotlinx.serialization.SerializationException
import app.dalrono.response.ApiErrorKind
import app.dalrono.response.Result2

// This file holds a section of the DalronoCartController class: the flow that adds a course
// schedule to the cart, sends the request for the chosen user, and maps the response to a result.
// Members used here and declared in other sections of the class:
// addCartItemWithUserAssociation(userIdentifier: String, itemTypes: List<String>, block: suspend (String) -> Result2<DalronoCart, ApiErrorKind>): Result2<DalronoCart, ApiErrorKind>
// removeAttachedEntityIfInvalid(result: Result2<DalronoCart, ApiErrorKind>, cartId: String, removeOnValidationFail: Boolean, cart: DalronoCart?, itemIds: (DalronoCart) -> List<String>): Result2<DalronoCart, ApiErrorKind>
public class DalronoCartController internal constructor(
    private val dalronoClient: DalroNoClient,
    private val itemIds: (DalronoCart) -> List<String>
) {

    suspend fun addCourseScheduleToCart(
        cartId: String,
        courseScheduleId: String,
        selectedInstances: List<String>,
        userIdentifier: String,
        removeOnValidationFail: Boolean
    ): Result2<DalronoCart, ApiErrorKind> {
        // Snapshot taken before the request, because the block below can overwrite client.lastCart
        // on success and on error bodies that carry a cart. removeAttachedEntityIfInvalid gets
        // this pre-request cart.
        val oldCart = dalronoClient.lastCart

        // guestId is supplied to the block by addCartItemWithUserAssociation for the given
        // userIdentifier.
        val result = addCartItemWithUserAssociation(
            userIdentifier = userIdentifier,
            itemTypes = listOf(CartItem.COURSE_SCHEDULE.value)
        ) { guestId ->
            val client = dalronoClient
            // For base "B" and cartId "42" this gives "B/42/items".
            val url = "${dalronoClient.cartsBaseUrl}/${cartId}/items"
            val type = DalroNoClient.RequestType.POST
            val request = AddCartItemPostRequest.AddCourseScheduleRequest(
                courseScheduleId = courseScheduleId,
                selectedInstances = selectedInstances,
                guestId = guestId
            )
            val headers = linkedMapOf("App-Id" to client.appId)

            // Transport failures leave the block early through the labelled return, so the status
            // mapping below only runs when a response exists. The specific catches must stay ahead
            // of the catch-all Exception, or it would take them first.
            val response = try {
                when (type) {
                    DalroNoClient.RequestType.POST -> client.httpClient.post(url) {
                        client.buildRequest(this, request, headers, emptyList(), emptyList(), emptyMap())
                    }
                    DalroNoClient.RequestType.GET -> client.httpClient.get(url) {
                        client.buildRequest(this, headers = headers, queryParams = emptyList())
                    }
                    DalroNoClient.RequestType.PUT -> client.httpClient.put(url) {
                        client.buildRequest(this, request, headers, emptyList())
                    }
                    DalroNoClient.RequestType.DELETE -> client.httpClient.delete(url) {
                        client.buildRequest(this, headers = headers, queryParams = emptyList())
                    }
                    DalroNoClient.RequestType.PATCH -> client.httpClient.patch(url) {
                        client.buildRequest(this, request, headers, emptyList())
                    }
                }
            } catch (e: UnresolvedAddressException) {
                return@addCartItemWithUserAssociation Result2.Failure(ApiErrorKind.NetworkUnavailable)
            } catch (e: SerializationException) {
                return@addCartItemWithUserAssociation Result2.Failure(ApiErrorKind.Serialization)
            } catch (e: Exception) {
                e.printStackTrace()
                return@addCartItemWithUserAssociation Result2.Failure(ApiErrorKind.Unknown)
            }

            // 204 is matched before the 200..299 range, so an empty success never reaches body
            // decoding.
            when (response.status.value) {
                204 -> Result2.Success(Unit as DalronoCart)
                in 200..299 -> {
                    // A body that cannot be decoded becomes null and then a Serialization failure.
                    // lastCart is only replaced with a decoded cart.
                    val cart = try {
                        response.body<DalronoCart>()
                    } catch (e: NoTransformationFoundException) {
                        null
                    } catch (e: JsonConvertException) {
                        null
                    } catch (e: SerializationException) {
                        null
                    }
                    if (cart == null) {
                        Result2.Failure(ApiErrorKind.Serialization)
                    } else {
                        client.lastCart = cart
                        Result2.Success(cart)
                    }
                }
                400 -> {
                    // For 400, 404, 422 and 5xx, any cart in the error body replaces lastCart, so
                    // the cached cart follows the server even when the call fails.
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
                    // Only the two gift card codes get their own kinds. Any other 422 code falls
                    // back to BadRequest carrying the error body.
                    when (error.errorCode) {
                        "GiftCardPurchasedInStore" -> Result2.Failure(ApiErrorKind.GiftCardPurchasedInStore)
                        "GiftCardInsufficientFunds" -> Result2.Failure(ApiErrorKind.GiftCardInsufficientFunds)
                        else -> Result2.Failure(ApiErrorKind.BadRequest(error))
                    }
                }
                in 500..599 -> {
                    // The 5xx branch passes the actual status to errorBodyOrFallback, while the
                    // branches above pass fixed codes.
                    val error = client.errorBodyOrFallback(response, response.status.value)
                    error.cart?.let { client.lastCart = it }
                    Result2.Failure(ApiErrorKind.ServerError(error))
                }
                else -> Result2.Failure(ApiErrorKind.Unknown)
            }
        }
        // The result, the pre-request cart and removeOnValidationFail decide whether an attached
        // entity is removed.
        return removeAttachedEntityIfInvalid(result, cartId, removeOnValidationFail, oldCart, itemIds)
    }

}
