package com.lorrenor.dalrono.networking

import com.lorrenor.dalrono.data.DalronoCart
import com.lorrenor.dalrono.data.apiPostModels.AddGiftCardPostRequest
import io.ktor.client.call.NoTransformationFoundException
import io.ktor.client.call.body
import io.ktor.client.request.prepareDelete
import io.ktor.client.request.prepareGet
import io.ktor.client.request.preparePatch
import io.ktor.client.request.preparePost
import io.ktor.client.request.preparePut
import io.ktor.client.request.url
import io.ktor.http.HttpMethod
import io.ktor.serialization.JsonConvertException
import java.nio.channels.UnresolvedAddressException
import kotlinx.serialization.SerializationException
import app.dalrono.response.ApiErrorKind
import app.dalrono.response.Result2

/**
 * Sends gift card requests for a cart and maps HTTP outcomes to ApiErrorKind values. giftCardIds
 * is passed unchanged to the removal step.
 */
internal class DalronoCartController(
    private val dalronoClient: DalroNoClient,
    private val giftCardIds: (DalronoCart) -> List<String>,
) {
    suspend fun addGiftCard(
        cartId: String,
        enteredGiftCardNumber: String,
        removeOnValidationFail: Boolean = true
    ): Result2<DalronoCart, ApiErrorKind> {
        // Captured before the request because the call below may overwrite lastCart, on success or
        // from an error body that carries a cart. The removal step gets this earlier state.
        val currentCart = dalronoClient.lastCart

        // For example, base ".../carts" and cartId "abc" give ".../carts/abc/giftCards". cartId is
        // not checked, so an empty id yields ".../carts//giftCards".
        val requestUrl = dalronoClient.cartsBaseUrl + "/" + cartId + "/giftCards"
        val requestType = DalroNoClient.RequestType.POST
        // The gift card number is sent in the request body.
        val request = AddGiftCardPostRequest(enteredGiftCardNumber)
        // LinkedHashMap keeps the headers in insertion order.
        val headers = LinkedHashMap<String, String>()
        headers["App-Id"] = dalronoClient.appId

        // run lets each failure path return early with return@run and still reach the 404
        // remapping and the removal step below.
        val firstResult: Result2<DalronoCart, ApiErrorKind> = run {
            val response = try {
                when (requestType) {
                    DalroNoClient.RequestType.POST -> dalronoClient.httpClient.preparePost {
                        method = HttpMethod.Post
                        url(requestUrl)
                        dalronoClient.buildRequest(this, request, headers, emptyList(), emptyList(), emptyMap())
                    }.execute()

                    DalroNoClient.RequestType.GET -> dalronoClient.httpClient.prepareGet {
                        url(requestUrl)
                        dalronoClient.buildRequest(this, null, headers, emptyList())
                    }.execute()

                    DalroNoClient.RequestType.PUT -> dalronoClient.httpClient.preparePut {
                        method = HttpMethod.Put
                        url(requestUrl)
                        dalronoClient.buildRequest(this, request, headers, emptyList())
                    }.execute()

                    DalroNoClient.RequestType.DELETE -> dalronoClient.httpClient.prepareDelete {
                        method = HttpMethod.Delete
                        url(requestUrl)
                        dalronoClient.buildRequest(this, null, headers, emptyList())
                    }.execute()

                    DalroNoClient.RequestType.PATCH -> dalronoClient.httpClient.preparePatch {
                        method = HttpMethod.Patch
                        url(requestUrl)
                        dalronoClient.buildRequest(this, request, headers, emptyList())
                    }.execute()
                }
            }
            catch (_: UnresolvedAddressException) {
                return@run Result2.Error(ApiErrorKind.NoInternet)
            }
            catch (_: SerializationException) {
                return@run Result2.Error(ApiErrorKind.Serialization)
            }
            catch (e: Exception) {
                e.printStackTrace()
                return@run Result2.Error(ApiErrorKind.Unknown)
            }

            // Branches are matched top to bottom, so 204 is taken before the general 2xx range.
            when (val httpCode = response.status.value) {
                204 -> {
                    // Add gift card was success.
                    val cart = Unit as DalronoCart
                    Result2.Success(cart)
                }

                in 200..299 -> {
                    // Add gift card was success.
                    val cart = try {
                        response.body<DalronoCart>()
                    } catch (_: NoTransformationFoundException) {
                        null
                    } catch (_: JsonConvertException) {
                        null
                    } catch (_: SerializationException) {
                        null
                    } ?: return@run Result2.Error(ApiErrorKind.Serialization)

                    // Remember the returned cart.
                    dalronoClient.lastCart = cart

                    Result2.Success(cart)
                }

                400 -> { // Bad request
                    val errorBody = dalronoClient.errorBodyOrFallback(response, httpCode)

                    // Keep the cart returned with the error.
                    errorBody.cart?.let { dalronoClient.lastCart = it }

                    // Add gift card failed. Descriptive reason in error.
                    Result2.Error(ApiErrorKind.BadRequest(errorBody))
                }

                // The body is not read here, so lastCart keeps its value.
                401 -> { // Unauthorized
                    Result2.Error(ApiErrorKind.Unauthorized)
                }

                404 -> { // Not Found
                    val errorBody = dalronoClient.errorBodyOrFallback(response, httpCode)

                    // Keep the cart returned with the error.
                    errorBody.cart?.let { dalronoClient.lastCart = it }

                    Result2.Error(ApiErrorKind.NotFound(errorBody))
                }

                405 -> Result2.Error(ApiErrorKind.MethodNotAllowed)
                409 -> Result2.Error(ApiErrorKind.Conflict)
                408 -> Result2.Error(ApiErrorKind.RequestTimeOut)
                413 -> Result2.Error(ApiErrorKind.PayloadTooLarge)
                422 -> {
                    val errorBody = dalronoClient.errorBodyOrFallback(response, httpCode)

                    // Keep the cart returned with the error.
                    errorBody.cart?.let { dalronoClient.lastCart = it }

                    // The error type string selects a gift-card-specific error. Any other type,
                    // including a missing one, falls back to BadRequest with the body.
                    when (errorBody.type) {
                        "GiftCardPurchasedInStore" -> Result2.Error(ApiErrorKind.GcNotConsumerModel)
                        "GiftCardInsufficientFunds" -> Result2.Error(ApiErrorKind.GcNoBalance)
                        else -> Result2.Error(ApiErrorKind.BadRequest(errorBody))
                    }
                }

                in 500..599 -> {
                    val errorBody = dalronoClient.errorBodyOrFallback(response, httpCode)

                    // Keep the cart returned with the error.
                    errorBody.cart?.let { dalronoClient.lastCart = it }

                    // Request failed due to a server error.
                    Result2.Error(ApiErrorKind.ServerError2(errorBody))
                }

                else -> Result2.Error(ApiErrorKind.Unknown)
            }
        }

        val result =
            when (firstResult) {
                is Result2.Error -> {
                    // A 404 on this request is reported as an unrecognized gift card. The body
                    // kept in NotFound is dropped, though any cart in it was already stored.
                    when (firstResult.error) {
                        is ApiErrorKind.NotFound -> {
                            Result2.Error(ApiErrorKind.GcNotRecognized)
                        }

                        else -> firstResult
                    }
                }

                else -> firstResult
            }

        // Takes the mapped result, the cart from before the call and the flag, so that step can
        // compare the two states.
        return removeAttachedEntityIfInvalid(
            result,
            cartId,
            removeOnValidationFail,
            currentCart,
            giftCardIds
        )
    }
}
