package com.lorrenor.dalrono.networking

import com.lorrenor.dalrono.data.DalronoCart
import com.lorrenor.dalrono.data.apiPostModels.CreateCartPostRequest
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
import response.Result

/**
 * Turns the cart-creation call into a Result, mapping each HTTP status to an ApiErrorKind and
 * keeping dalronoClient.lastCart in step with any cart the server returns.
 */
class DalronoCartController internal constructor(private val dalronoClient: DalroNoClient) {

    suspend fun createCart(locationStandardId: String): Result<DalronoCart, ApiErrorKind> {
        val requestUrl = dalronoClient.cartsBaseUrl
        // Creating a cart is always sent as POST
        val requestType = DalroNoClient.RequestType.POST
        val request = CreateCartPostRequest(locationStandardId, "bma")

        // --- Construct headers ---
        val reqHeaders: Map<String, String> = emptyMap() // Specific headers for this call
        val requestHeaders = mutableMapOf<String, String>()
        requestHeaders["App-Id"] = dalronoClient.appId // Required App-Id header
        // Custom headers go in after App-Id, so a custom App-Id entry would replace the client's
        // value.
        requestHeaders.putAll(reqHeaders)             // Add other custom headers
        // --- End Header Construction ---

        // --- Execute Request ---
        val response = try {
            when (requestType) {
                DalroNoClient.RequestType.POST -> dalronoClient.httpClient.post(requestUrl) {
                    dalronoClient.buildRequest(
                        builder = this,
                        request = request,
                        headers = requestHeaders,
                        queryParams = emptyList(),
                        cookies = emptyList(),
                        pathParams = emptyMap()
                    )
                }
                DalroNoClient.RequestType.GET -> dalronoClient.httpClient.get(requestUrl) {
                    dalronoClient.buildRequest(
                        builder = this,
                        headers = requestHeaders,
                        queryParams = emptyList()
                    )
                }
                DalroNoClient.RequestType.PUT -> dalronoClient.httpClient.put(requestUrl) {
                    dalronoClient.buildRequest(
                        builder = this,
                        request = request,
                        headers = requestHeaders,
                        queryParams = emptyList()
                    )
                }
                DalroNoClient.RequestType.DELETE -> dalronoClient.httpClient.delete(requestUrl) {
                    dalronoClient.buildRequest(
                        builder = this,
                        headers = requestHeaders,
                        queryParams = emptyList()
                    )
                }
                DalroNoClient.RequestType.PATCH -> dalronoClient.httpClient.patch(requestUrl) {
                    dalronoClient.buildRequest(
                        builder = this,
                        request = request,
                        headers = requestHeaders,
                        queryParams = emptyList()
                    )
                }
            }
        } catch (e: UnresolvedAddressException) {
            // An unresolvable host is reported as NoInternet. The specific catches must stay
            // before the general Exception catch or they would never match.
            return Result.Error(ApiErrorKind.NoInternet)
        } catch (e: SerializationException) {
            // Network call crashed because of serialization issues
            return Result.Error(ApiErrorKind.Serialization)
        } catch (e: Exception) {
            e.printStackTrace()
            return Result.Error(ApiErrorKind.Unknown)
        }

        val status = response.status.value

        // 204 is checked before the 2xx range, so a response with no content is never decoded as a
        // cart.
        if (status == 204) {
            return Result.Success(Unit as DalronoCart)
        } else if (status in 200..<300) {
            // Any of these three decode failures becomes null, so it is reported as Serialization
            // instead of escaping the call.
            val result = try {
                response.body<DalronoCart>()
            } catch (e: NoTransformationFoundException) {
                null
            } catch (e: JsonConvertException) {
                null
            } catch (e: SerializationException) {
                null
            }

            return if (result != null) {
                // lastCart changes only after the body decodes. A decode failure leaves the
                // earlier cart untouched.
                dalronoClient.lastCart = result
                Result.Success(result)
            } else {
                Result.Error(ApiErrorKind.Serialization)
            }
        } else if (status == 400) {
            // Bad request
            val errorModel = dalronoClient.errorBodyOrFallback(response, 400)

            // Error bodies may carry a cart. It is stored only when present, so a body without one
            // keeps the previous lastCart.
            errorModel.cart?.let {
                dalronoClient.lastCart = it
            }

            return Result.Error(ApiErrorKind.BadRequest(errorModel))
        } else if (status == 401) {
            return Result.Error(ApiErrorKind.Unauthorized)
        } else if (status == 404) {
            // Not found
            val errorModel = dalronoClient.errorBodyOrFallback(response, 404)

            errorModel.cart?.let {
                dalronoClient.lastCart = it
            }

            return Result.Error(ApiErrorKind.NotFound(errorModel))
        } else if (status == 405) {
            return Result.Error(ApiErrorKind.MethodNotAllowed)
        } else if (status == 409) {
            // Conflict
            return Result.Error(ApiErrorKind.Conflict)
        } else if (status == 408) {
            return Result.Error(ApiErrorKind.RequestTimeOut)
        } else if (status == 413) {
            return Result.Error(ApiErrorKind.PayloadTooLarge)
        } else if (status == 422) {
            // Unprocessable Entity
            val errorModel = dalronoClient.errorBodyOrFallback(response, 422)

            errorModel.cart?.let {
                dalronoClient.lastCart = it
            }

            // The 422 body's type decides the error: the two gift card types get their own kinds,
            // and any other type falls back to BadRequest carrying the model.
            when (errorModel.type) {
                "GiftCardPurchasedInStore" -> {
                    return Result.Error(ApiErrorKind.GcNotConsumerModel)
                }
                "GiftCardInsufficientFunds" -> {
                    return Result.Error(ApiErrorKind.GcNoBalance)
                }
                else -> {
                    return Result.Error(ApiErrorKind.BadRequest(errorModel))
                }
            }
        } else if (status in 500..599) {
            val statusCode = response.status.value

            // The real status (e.g. 503) is passed on, so the fallback model reflects the actual
            // server error.
            val errorModel = dalronoClient.errorBodyOrFallback(response, statusCode)

            errorModel.cart?.let {
                dalronoClient.lastCart = it
            }


            return Result.Error(ApiErrorKind.ServerError2(errorModel))
        }
        else {
            // Any status not listed, such as a 3xx or 403, ends here as Unknown.
            return Result.Error(ApiErrorKind.Unknown)
        }
    }
}
