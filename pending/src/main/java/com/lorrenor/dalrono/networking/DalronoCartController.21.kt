package com.lorrenor.dalrono.networking

import app.dalrono.response.ApiErrorKind
import app.dalrono.response.Result2
import com.lorrenor.dalrono.data.DalroNoApiError
import com.lorrenor.dalrono.data.DalronoCart
import io.ktor.client.call.NoTransformationFoundException
import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.patch
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.statement.HttpResponse
import io.ktor.serialization.JsonConvertException
import java.nio.channels.UnresolvedAddressException
import kotlinx.serialization.SerializationException

/**
 * Calls the carts endpoints through dalronoClient and refreshes its lastCart from whatever cart a
 * response carries.
 */
class DalronoCartController internal constructor(
    private val dalronoClient: DalroNoClient,
) {

    /**
     * Removes a discount from a cart.
     *
     * @param cartId The cart to remove the discount from.
     * @param discountId The discount to remove.
     */
    suspend fun removeDiscount(cartId: String, discountId: String): Result2<DalronoCart, ApiErrorKind> {
        val apiUrl = "${dalronoClient.cartsBaseUrl}/$cartId/discounts/$discountId"
        val requestType = DalroNoClient.RequestType.DELETE
        val extraHeaders = mapOf<String, String>()

        // The app id header goes first, caller headers may override it
        val headers = LinkedHashMap<String, String>()
        // App-Id goes on every request built below, whichever method branch runs.
        headers["App-Id"] = dalronoClient.appId
        headers.putAll(extraHeaders)

        val httpServiceResponse: HttpResponse = try {
            when (requestType) {
                DalroNoClient.RequestType.POST -> {
                    val client = dalronoClient.httpClient
                    client.post(apiUrl) {
                        dalronoClient.buildRequest(this, null, headers, emptyList(), emptyList(), emptyMap())
                    }
                }
                DalroNoClient.RequestType.GET -> {
                    val client = dalronoClient.httpClient
                    client.get(apiUrl) {
                        dalronoClient.buildRequest(this, headers = headers, parameters = emptyList())
                    }
                }
                DalroNoClient.RequestType.PUT -> {
                    val client = dalronoClient.httpClient
                    client.put(apiUrl) {
                        dalronoClient.buildRequest(this, null, headers, emptyList())
                    }
                }
                DalroNoClient.RequestType.DELETE -> {
                    val client = dalronoClient.httpClient
                    client.delete(apiUrl) {
                        dalronoClient.buildRequest(this, headers = headers, parameters = emptyList())
                    }
                }
                DalroNoClient.RequestType.PATCH -> {
                    val client = dalronoClient.httpClient
                    client.patch(apiUrl) {
                        dalronoClient.buildRequest(this, null, headers, emptyList())
                    }
                }
            }
        } catch (ex: UnresolvedAddressException) {
            return Result2.Error(ApiErrorKind.NoInternet)
        } catch (ex: SerializationException) {
            return Result2.Error(ApiErrorKind.Serialization)
        }
        catch (ex: Exception) {
            ex.printStackTrace()
            return Result2.Error(ApiErrorKind.Unknown)
        }

        return when (val code = httpServiceResponse.status.value) {
            204 -> {
                Result2.Success(Unit as DalronoCart)
            }
            in 200..299 -> {
                val result: DalronoCart? = try {
                    httpServiceResponse.body<DalronoCart>()
                } catch (ex: NoTransformationFoundException) {
                    null
                } catch (ex: JsonConvertException) {
                    null
                } catch (ex: SerializationException) {
                    null
                }
                // Any of the three decode failures ends up here as a Serialization error, and
                // lastCart keeps its previous value.
                if (result == null) return Result2.Error(ApiErrorKind.Serialization)
                dalronoClient.lastCart = result
                Result2.Success(result)
            }

            400 -> {
                val errorResponse: DalroNoApiError = dalronoClient.errorBodyOrFallback(httpServiceResponse, 400)
                // Error bodies may carry the cart. When they do, it replaces lastCart so the
                // cached cart follows the server even when the call fails.
                errorResponse.cart?.let { dalronoClient.lastCart = it }
                Result2.Error(ApiErrorKind.BadRequest(errorResponse))
            }
            // Statuses mapped straight to a fixed kind never read the body, so lastCart is left
            // unchanged.
            401 -> Result2.Error(ApiErrorKind.Unauthorized)
            404 -> {
                val errorResponse: DalroNoApiError = dalronoClient.errorBodyOrFallback(httpServiceResponse, 404)
                errorResponse.cart?.let { dalronoClient.lastCart = it }
                Result2.Error(ApiErrorKind.NotFound(errorResponse))
            }
            405 -> Result2.Error(ApiErrorKind.MethodNotAllowed)
            409 -> Result2.Error(ApiErrorKind.Conflict)
            408 -> Result2.Error(ApiErrorKind.RequestTimeOut)
            413 -> Result2.Error(ApiErrorKind.PayloadTooLarge)
            422 -> {
                val errorResponse: DalroNoApiError = dalronoClient.errorBodyOrFallback(httpServiceResponse, 422)
                errorResponse.cart?.let { dalronoClient.lastCart = it }
                // A 422 is split by the error type string. Unlisted types fall back to BadRequest
                // and keep the decoded body.
                when (errorResponse.type) {
                    "GiftCardPurchasedInStore" -> Result2.Error(ApiErrorKind.GcNotConsumerModel)
                    "GiftCardInsufficientFunds" -> Result2.Error(ApiErrorKind.GcNoBalance)
                    else -> Result2.Error(ApiErrorKind.BadRequest(errorResponse))
                }
            }
            in 500..599 -> {
                // The actual status is passed on, so the fallback body records which 5xx came
                // back.
                val errorResponse: DalroNoApiError = dalronoClient.errorBodyOrFallback(httpServiceResponse, code)
                errorResponse.cart?.let { dalronoClient.lastCart = it }
                Result2.Error(ApiErrorKind.ServerError2(errorResponse))
            }
            else -> {
                // Any status not matched above, such as 3xx or 403, becomes Unknown without
                // reading the body.
                Result2.Error(ApiErrorKind.Unknown)
            }
        }
    }
}
