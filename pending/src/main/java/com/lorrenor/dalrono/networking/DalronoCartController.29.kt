package com.lorrenor.dalrono.networking

import app.dalrono.response.ApiErrorKind
import apiresult.Result
import com.lorrenor.dalrono.data.DalronoCart
import com.lorrenor.dalrono.data.apiPostModels.ModifyClassRequest
import io.ktor.client.call.NoTransformationFoundException
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.serialization.JsonConvertException
import java.nio.channels.UnresolvedAddressException
import kotlinx.serialization.SerializationException

class DalronoCartController(
    private val dalronoClient: DalroNoClient
) {

    // Sends a PUT for the cart item with the new class instance, spot and waitlist flag, then
    // maps the HTTP status to a result; any cart returned by the server is kept as the last cart.
    suspend fun updateClassInstance(
        cartId: String,
        cartItemId: String,
        classInstanceId: String,
        spotNumber: Int?,
        waitlist: Boolean
    ): Result<DalronoCart, ApiErrorKind> {
        val requestBody = ModifyClassRequest(
            classInstanceId = classInstanceId,
            spotNumber = spotNumber,
            waitlist = waitlist
        )
        // With cartId "c1" and cartItemId "i2" this gives cartsBaseUrl + "/c1/items/i2".
        val url = dalronoClient.cartsBaseUrl + "/" + cartId + "/items/" + cartItemId
        val headers = mutableMapOf<String, String>().apply {
            put("App-Id", dalronoClient.getAppId())
        }

        val response = try {
            val builder = HttpRequestBuilder()
            builder.method = HttpMethod.Put
            builder.url(url)
            dalronoClient.buildRequest(builder, requestBody, headers, emptyList())
            // Set again after buildRequest so the request is sent as PUT whatever buildRequest
            // left in the method.
            builder.method = HttpMethod.Put
            HttpStatement(builder, dalronoClient.httpClient).execute()
        } catch (e: UnresolvedAddressException) {
            // An unresolvable host is reported as no connection, ahead of the generic catch.
            return Result.Error(ApiErrorKind.NoInternet)
        } catch (e: SerializationException) {
            return Result.Error(ApiErrorKind.Serialization)
        } catch (e: Exception) {
            e.printStackTrace()
            return Result.Error(ApiErrorKind.Unknown)
        }

        // 204 must stay ahead of the 200..299 range, because the first matching branch wins.
        return when (response.status.value) {
            204 -> Result.Success(Unit as DalronoCart)
            in 200..299 -> {
                // Any decode failure becomes null, and a 2xx reply without a readable cart is
                // reported as Serialization.
                val body: DalronoCart? = try {
                    response.body<DalronoCart>()
                } catch (e: NoTransformationFoundException) {
                    null
                } catch (e: JsonConvertException) {
                    null
                } catch (e: SerializationException) {
                    null
                }
                if (body != null) {
                    dalronoClient.setLastCart(body)
                    Result.Success(body)
                } else {
                    Result.Error(ApiErrorKind.Serialization)
                }
            }

            400, 404, 422, in 500..599 -> {
                val errorBody = dalronoClient.errorBodyOrFallback(response, response.status.value)
                // A cart in an error body is still kept as the last cart, so it tracks the server
                // even when the change fails.
                errorBody.cart?.let { dalronoClient.setLastCart(it) }
                when (response.status.value) {
                    400 -> Result.Error(ApiErrorKind.BadRequest(errorBody))
                    404 -> Result.Error(ApiErrorKind.NotFound(errorBody))
                    // Only the two gift card types get their own kinds; any other 422 type is
                    // reported as BadRequest.
                    422 -> when (errorBody.type) {
                        "GiftCardPurchasedInStore" -> Result.Error(ApiErrorKind.GcNotConsumerModel)
                        "GiftCardInsufficientFunds" -> Result.Error(ApiErrorKind.GcNoBalance)
                        else -> Result.Error(ApiErrorKind.BadRequest(errorBody))
                    }

                    else -> Result.Error(ApiErrorKind.ServerError2(errorBody))
                }
            }

            // These statuses are mapped without reading the response body.
            409 -> Result.Error(ApiErrorKind.Conflict)
            413 -> Result.Error(ApiErrorKind.PayloadTooLarge)
            401 -> Result.Error(ApiErrorKind.Unauthorized)
            405 -> Result.Error(ApiErrorKind.MethodNotAllowed)
            408 -> Result.Error(ApiErrorKind.RequestTimeOut)
            else -> Result.Error(ApiErrorKind.Unknown)
        }
    }
}
