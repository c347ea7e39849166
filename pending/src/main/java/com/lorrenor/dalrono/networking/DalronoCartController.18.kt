package com.lorrenor.dalrono.networking

import com.lorrenor.dalrono.data.DalronoCart
import com.lorrenor.dalrono.data.apiPostModels.GuestModifyPutRequest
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
import app.dalrono.response.ApiErrorKind
import response.Result

// Part of the cart controller: the guest update call. It sends the request for the
// given guest on the given cart, maps the HTTP status to a result, and parses the cart.
class DalronoCartController {
    private val dalronoClient: DalroNoClient

    suspend fun modifyGuest(
        cartId: String,
        guestStandardId: String,
        modifyInformation: GuestModifyPutRequest
    ): Result<DalronoCart, ApiErrorKind> {
        val url = "${dalronoClient.getCartsBaseUrl()}/${cartId}/guests/${guestStandardId}"
        val requestType = DalroNoClient.RequestType.PUT
        val sendBody = modifyInformation
        val additionalHeaders = emptyMap<String, String>()
        val urlParams = emptyList<Pair<String, String>>()
        val formParams = emptyList<Pair<String, String>>()
        val formFields = emptyMap<String, String>()

        // The App-Id header goes in first; any additional headers are added after it.
        val headers = mutableMapOf<String, String>().apply {
            put("App-Id", dalronoClient.getAppId())
            // Because these are put after App-Id, an extra header with the same key replaces it.
            putAll(additionalHeaders)
        }

        val httpRes: HttpResponse = try {
            when (requestType) {
                DalroNoClient.RequestType.POST -> dalronoClient.getHttpClient().post(url) {
                    dalronoClient.buildRequest(this, sendBody, headers, urlParams, formParams, formFields)
                }
                DalroNoClient.RequestType.GET -> dalronoClient.getHttpClient().get(url) {
                    dalronoClient.buildRequest(this, headers = headers, urlParams = urlParams)
                }
                DalroNoClient.RequestType.PUT -> dalronoClient.getHttpClient().put(url) {
                    dalronoClient.buildRequest(this, sendBody, headers, urlParams)
                }
                DalroNoClient.RequestType.DELETE -> dalronoClient.getHttpClient().delete(url) {
                    dalronoClient.buildRequest(this, headers = headers, urlParams = urlParams)
                }
                DalroNoClient.RequestType.PATCH -> dalronoClient.getHttpClient().patch(url) {
                    dalronoClient.buildRequest(this, sendBody, headers, urlParams)
                }
            }
        } catch (e: UnresolvedAddressException) {
            return Result.Error(ApiErrorKind.NoInternet)
        } catch (e: SerializationException) {
            return Result.Error(ApiErrorKind.Serialization)
        } catch (e: Exception) {
            e.printStackTrace()
            return Result.Error(ApiErrorKind.Unknown)
        }

        val status = httpRes.status.value
        return when (status) {
            // This must stay before the 200..299 branch, because `when` takes the first match and
            // a 204 has no cart body to parse.
            204 -> {
                // 204 No Content - this is a successful response.
                // There is no cart returned here.
                Result.Success(Unit as DalronoCart)
            }
            in 200..299 -> {
                // Any parse failure becomes null, so a 2xx response with an unreadable body
                // returns a Serialization error instead of throwing.
                val possibleCart = try {
                    httpRes.body<DalronoCart>()
                } catch (_: NoTransformationFoundException) {
                    null
                } catch (_: JsonConvertException) {
                    null
                } catch (_: SerializationException) {
                    null
                }

                if (possibleCart != null) {
                    // The stored last cart is updated only when a cart was actually parsed.
                    dalronoClient.setLastCart(possibleCart)
                    Result.Success(possibleCart)
                } else {
                    Result.Error(ApiErrorKind.Serialization)
                }
            }
            400 -> {
                // An error body can still carry a cart. When it does, it is stored so the last
                // cart matches the server's state even on failure.
                val err = dalronoClient.errorBodyOrFallback(httpRes, fallbackStatus = 400)
                err.cart?.let {
                    dalronoClient.setLastCart(it)
                }
                Result.Error(ApiErrorKind.BadRequest(err))
            }
            401 -> {
                Result.Error(ApiErrorKind.Unauthorized)
            }
            404 -> {
                val err = dalronoClient.errorBodyOrFallback(httpRes, fallbackStatus = 404)
                err.cart?.let {
                    dalronoClient.setLastCart(it)
                }
                Result.Error(ApiErrorKind.NotFound(err))
            }
            405 -> {
                Result.Error(ApiErrorKind.MethodNotAllowed)
            }
            409 -> {
                Result.Error(ApiErrorKind.Conflict)
            }
            408 -> {
                Result.Error(ApiErrorKind.RequestTimeOut)
            }
            413 -> {
                Result.Error(ApiErrorKind.PayloadTooLarge)
            }
            422 -> {
                val err = dalronoClient.errorBodyOrFallback(httpRes, fallbackStatus = 422)
                err.cart?.let {
                    dalronoClient.setLastCart(it)
                }
                // Do not return a BadRequest in these two cases.
                when (err.type) {
                    "GiftCardPurchasedInStore" -> {
                        Result.Error(ApiErrorKind.GcNotConsumerModel)
                    }
                    "GiftCardInsufficientFunds" -> {
                        Result.Error(ApiErrorKind.GcNoBalance)
                    }
                    else -> {
                        Result.Error(ApiErrorKind.BadRequest(err))
                    }
                }
            }
            in 500..599 -> {
                // The real status is passed as the fallback, so the specific 5xx code survives
                // when the body cannot be read.
                val err = dalronoClient.errorBodyOrFallback(httpRes, fallbackStatus = status)
                err.cart?.let {
                    dalronoClient.setLastCart(it)
                }
                Result.Error(ApiErrorKind.ServerError2(err))
            }
            else -> {
                // Other statuses, such as 3xx, 403 or 429, return Unknown without reading the
                // body.
                Result.Error(ApiErrorKind.Unknown)
            }
        }
    }
}
