package com.lorrenor.dalrono.networking

import app.dalrono.response.ApiErrorKind
import app.dalrono.response.Result2
import com.lorrenor.dalrono.data.DalroNoApiError
import com.lorrenor.dalrono.data.DalronoCart
import io.ktor.client.call.NoTransformationFoundException
import io.ktor.client.call.body
import io.ktor.client.request.request
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpMethod
import io.ktor.serialization.JsonConvertException
import java.nio.channels.UnresolvedAddressException
import java.util.LinkedHashMap
import kotlinx.serialization.SerializationException

class DalronoCartController(private val dalronoClient: DalroNoClient) {

    suspend fun removeCartItem(
        cartId: String,
        catalogItemStandardId: String
    ): Result2<DalronoCart, ApiErrorKind> {
        val path = "${dalronoClient.cartsBaseUrl}/$cartId/items/$catalogItemStandardId"
        val headers = mapOf<String, String>()
        val customHeaders = emptyList<Pair<String, String>>()

        // Every request carries the app id ahead of the caller's headers.
        val requestHeaders = LinkedHashMap<String, String>()
        requestHeaders["App-Id"] = dalronoClient.appId
        // Added after App-Id, so a caller header with the same key replaces it.
        requestHeaders.putAll(headers)

        // Transport failures become error kinds instead of throwing. The specific catches must
        // stay ahead of the general Exception catch.
        val response: HttpResponse = try {
            dalronoClient.httpClient.request {
                method = HttpMethod.Delete
                url(path)
                dalronoClient.buildRequest(
                    builder = this,
                    headers = requestHeaders,
                    customHeaders = customHeaders
                )
                // Set again after buildRequest so the request is a DELETE whatever the builder
                // assigns.
                method = HttpMethod.Delete
            }
        } catch (e: UnresolvedAddressException) {
            return Result2.Error(ApiErrorKind.NoInternet)
        } catch (e: SerializationException) {
            return Result2.Error(ApiErrorKind.Serialization)
        } catch (t: Exception) {
            t.printStackTrace()
            return Result2.Error(ApiErrorKind.Unknown)
        }

        val statusCode = response.status.value
        // 204 has no body, so it returns before body parsing.
        when (statusCode) {
            204 -> return Result2.Success(Unit as DalronoCart)
        }

        // Non-2xx statuses return here. Error bodies that carry a cart still update lastCart, so
        // the client's cart follows the server even when the removal fails.
        if (statusCode !in 200..299) {
            return when (statusCode) {
                400 -> {
                    val cpError: DalroNoApiError = dalronoClient.errorBodyOrFallback(response, 400)
                    cpError.cart?.let { dalronoClient.lastCart = it }
                    Result2.Error(ApiErrorKind.BadRequest(cpError))
                }
                401 -> Result2.Error(ApiErrorKind.Unauthorized)
                404 -> {
                    val cpError: DalroNoApiError = dalronoClient.errorBodyOrFallback(response, 404)
                    cpError.cart?.let { dalronoClient.lastCart = it }
                    Result2.Error(ApiErrorKind.NotFound(cpError))
                }
                405 -> Result2.Error(ApiErrorKind.MethodNotAllowed)
                409 -> Result2.Error(ApiErrorKind.Conflict)
                408 -> Result2.Error(ApiErrorKind.RequestTimeOut)
                413 -> Result2.Error(ApiErrorKind.PayloadTooLarge)
                422 -> {
                    val cpError: DalroNoApiError = dalronoClient.errorBodyOrFallback(response, 422)
                    cpError.cart?.let { dalronoClient.lastCart = it }
                    // A 422 maps to a gift-card kind only for these two types; any other type is
                    // reported as BadRequest.
                    when (cpError.type) {
                        "GiftCardPurchasedInStore" -> Result2.Error(ApiErrorKind.GcNotConsumerModel)
                        "GiftCardInsufficientFunds" -> Result2.Error(ApiErrorKind.GcNoBalance)
                        else -> Result2.Error(ApiErrorKind.BadRequest(cpError))
                    }
                }
                in 500..599 -> {
                    val cpError: DalroNoApiError = dalronoClient.errorBodyOrFallback(response, statusCode)
                    cpError.cart?.let { dalronoClient.lastCart = it }
                    Result2.Error(ApiErrorKind.ServerError2(cpError))
                }
                else -> Result2.Error(ApiErrorKind.Unknown)
            }
        }

        // Any 2xx body that cannot be read as a cart becomes null and is reported as a
        // Serialization error.
        val cart: DalronoCart? = try {
            response.body<DalronoCart>()
        } catch (e: NoTransformationFoundException) {
            null
        } catch (e: JsonConvertException) {
            null
        } catch (e: SerializationException) {
            null
        }

        if (cart == null) {
            return Result2.Error(ApiErrorKind.Serialization)
        }

        // lastCart changes only once the body has parsed.
        dalronoClient.lastCart = cart
        return Result2.Success(cart)
    }
}
