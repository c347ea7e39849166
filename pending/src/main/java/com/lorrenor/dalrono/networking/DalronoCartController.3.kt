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
import kotlinx.serialization.SerializationException
import app.dalrono.response.ApiErrorKind
import result.Result
import java.nio.channels.UnresolvedAddressException

class DalronoCartController(private val dalronoClient: DalroNoClient) {
    /**
     * Reduces a cart to the standard IDs of its catalog items, in cart order, for
     * removeAttachedEntityIfInvalid.
     */
    private val itemIds: (DalronoCart) -> List<String> = { it.catalogItems.map { item -> item.catalogItemStandardId } }

    /**
     * Adds a catalog item to the shopping cart.
     *
     * The request is sent through addCartItemWithUserAssociation, which supplies the user identifier
     * for the request. The result is then passed to removeAttachedEntityIfInvalid together with the
     * cart that was known before the request.
     *
     * @param cartId The unique identifier of the cart to add the item to
     * @param catalogItemStandardId The standard ID of the catalog item to add
     * @param quantity The quantity of the item to add
     * @param userIdentifier The optional user identifier for cart association
     * @param removeOnValidationFail Passed on to removeAttachedEntityIfInvalid
     */
    suspend fun addCartItem(
        cartId: String,
        catalogItemStandardId: String,
        quantity: Int,
        userIdentifier: String?,
        removeOnValidationFail: Boolean
    ): Result<DalronoCart, ApiErrorKind> {
        // Captured before the request because a 2xx body or an error body carrying a cart replaces
        // lastCart; removeAttachedEntityIfInvalid needs the cart as it was before this call.
        val cart = dalronoClient.lastCart
        val addCartItemResult = addCartItemWithUserAssociation(
            userIdentifier = userIdentifier,
            pricingOptionIds = listOf(CartItem.PRICING_OPTION.value)
        ) { mappedUserIdentifier ->
            val endpoint = "${dalronoClient.cartsBaseUrl}/$cartId/items"
            val httpMethod = DalroNoClient.RequestType.POST
            val requestBody = AddCartItemPostRequest.AddPurchaseOptionRequest(
                catalogItemStandardId = catalogItemStandardId,
                quantity = quantity,
                userIdentifier = mappedUserIdentifier
            )
            val headers = LinkedHashMap<String, String>()
            // Every request carries App-Id taken from the client.
            headers["App-Id"] = dalronoClient.appId
            headers.putAll(emptyMap())

            // Network and serialization failures while sending map to error results.
            val response = try {
                when (httpMethod) {
                    DalroNoClient.RequestType.POST -> dalronoClient.httpClient.post(endpoint) {
                        dalronoClient.buildRequest(this, requestBody, headers, emptyList(), emptyList(), emptyMap())
                    }

                    DalroNoClient.RequestType.GET -> dalronoClient.httpClient.get(endpoint) {
                        dalronoClient.buildRequest(this, headers = headers, queryParameters = emptyList())
                    }

                    DalroNoClient.RequestType.PUT -> dalronoClient.httpClient.put(endpoint) {
                        dalronoClient.buildRequest(this, requestBody, headers, emptyList())
                    }

                    DalroNoClient.RequestType.DELETE -> dalronoClient.httpClient.delete(endpoint) {
                        dalronoClient.buildRequest(this, headers = headers, queryParameters = emptyList())
                    }

                    DalroNoClient.RequestType.PATCH -> dalronoClient.httpClient.patch(endpoint) {
                        dalronoClient.buildRequest(this, requestBody, headers, emptyList())
                    }
                }
            } catch (exception: UnresolvedAddressException) {
                return@addCartItemWithUserAssociation Result.Error(ApiErrorKind.NoConnection)
            } catch (exception: SerializationException) {
                return@addCartItemWithUserAssociation Result.Error(ApiErrorKind.Serialization)
            } catch (exception: Exception) {
                // Only unexpected exceptions are printed; connection and serialization failures
                // return silently.
                exception.printStackTrace()
                return@addCartItemWithUserAssociation Result.Error(ApiErrorKind.Unknown)
            }

            // Status codes not matched below, such as 3xx, 403 or other 4xx, fall through to
            // Unknown.
            when (response.status.value) {
                // A 204 response carries no cart; Unit stands in for the success value.
                204 -> @Suppress("UNCHECKED_CAST") (Result.Success(Unit) as Result<DalronoCart, ApiErrorKind>)
                in 200..299 -> {
                    val newCart = try {
                        response.body<DalronoCart>()
                    } catch (exception: NoTransformationFoundException) {
                        null
                    } catch (exception: JsonConvertException) {
                        null
                    } catch (exception: SerializationException) {
                        null
                    }
                    // A body that cannot be converted yields a Serialization error even though the
                    // server accepted the request.
                    if (newCart == null) {
                        Result.Error(ApiErrorKind.Serialization)
                    } else {
                        // lastCart changes only when the body parses; a 2xx with an unreadable
                        // body leaves it untouched.
                        dalronoClient.lastCart = newCart
                        Result.Success(newCart)
                    }
                }

                400 -> {
                    val error = dalronoClient.errorBodyOrFallback(response, 400)

                    // An error body may carry the server's current cart; when present it replaces
                    // lastCart so local state follows the server after a rejected add.
                    error.cart?.let { exceptionCart -> dalronoClient.lastCart = exceptionCart }

                    Result.Error(ApiErrorKind.BadRequest(error))
                }

                401 -> {
                    Result.Error(ApiErrorKind.Unauthorized)
                }

                404 -> {
                    val error = dalronoClient.errorBodyOrFallback(response, 404)

                    error.cart?.let { exceptionCart -> dalronoClient.lastCart = exceptionCart }

                    Result.Error(ApiErrorKind.NotFound(error))
                }

                405 -> {
                    Result.Error(ApiErrorKind.MethodNotAllowed)
                }

                408 -> {
                    Result.Error(ApiErrorKind.RequestTimeOut)
                }

                409 -> {
                    Result.Error(ApiErrorKind.Conflict)
                }

                413 -> {
                    Result.Error(ApiErrorKind.PayloadTooLarge)
                }

                422 -> {
                    val error = dalronoClient.errorBodyOrFallback(response, 422)

                    error.cart?.let { exceptionCart -> dalronoClient.lastCart = exceptionCart }

                    // Only these two error types get dedicated gift card kinds; any other 422 type
                    // is reported as BadRequest.
                    when (error.type) {
                        "GiftCardInsufficientFunds" -> Result.Error(ApiErrorKind.GcNoBalance)
                        "GiftCardPurchasedInStore" -> Result.Error(ApiErrorKind.GcNotConsumerModel)
                        else -> Result.Error(ApiErrorKind.BadRequest(error))
                    }
                }

                in 500..599 -> {
                    // The actual 5xx code is passed on, so the fallback error reflects, for
                    // example, 503 rather than a fixed 500.
                    val errorStatus = response.status.value
                    val error = dalronoClient.errorBodyOrFallback(response, errorStatus)

                    error.cart?.let { exceptionCart -> dalronoClient.lastCart = exceptionCart }

                    Result.Error(ApiErrorKind.ServerError2(error))
                }

                else -> Result.Error(ApiErrorKind.Unknown)
            }
        }

        // Runs on every outcome, success or error, with the pre-request cart and the
        // removeOnValidationFail flag.
        return addCartItemResult.removeAttachedEntityIfInvalid(
            cartId = cartId,
            removeOnValidationFail = removeOnValidationFail,
            cart = cart,
            itemIds = itemIds
        )
    }

}
