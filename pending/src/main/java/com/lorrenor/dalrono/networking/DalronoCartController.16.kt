package com.lorrenor.dalrono.networking

import apiresult.ConsPlatApiErrorKind
import apiresult.Result
import com.lorrenor.dalrono.data.DalronoCart
import io.ktor.client.call.NoTransformationFoundException
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.serialization.JsonConvertException
import kotlinx.serialization.SerializationException
import java.nio.channels.UnresolvedAddressException

class DalronoCartController(private val dalronoClient: DalroNoClient) {

    /**
     * Retrieves the cart data for Cart ID provided
     *
     * @param cartId The unique identifier for the cart
     * @param refresh Force refresh the cart data
     * @return Result
     */
    suspend fun getCart(
        cartId: String,
        refresh: Boolean
    ): Result<DalronoCart, ConsPlatApiErrorKind> {
        val client = dalronoClient.httpClient
        // For cartId "abc" and refresh true this builds "<cartsBaseUrl>/abc?refresh=true". The
        // cartId is inserted as given.
        val url = "${dalronoClient.cartsBaseUrl}/$cartId?refresh=$refresh"
        val headers = emptyMap<String, String>()
        val paths = emptyList<String>()
        val mutableHeaders = mutableMapOf<String, String>()
        // App-Id is set before the extra headers are merged, so an entry with the same key in
        // headers would replace it.
        mutableHeaders["App-Id"] = dalronoClient.appId
        mutableHeaders.putAll(headers)
        val builder = HttpRequestBuilder().apply {
            url(url)
            dalronoClient.buildRequest(
                builder = this,
                headers = mutableHeaders,
                methodPaths = paths
            )
            // The method is set after buildRequest, so this request is always a GET whatever the
            // builder set before.
            method = HttpMethod.Get
        }
        val statement = HttpStatement(builder = builder, client = client)
        // Failures while sending the request are handled in onFailure below. Errors that happen
        // while handling a response are not.
        val result = runCatching { statement.execute() }
        return result.fold(onSuccess = { response ->
            val status = response.status.value
            when (status) {
                in 200..299 -> {
                    if (status == 204) {
                        Result.Success<DalronoCart, ConsPlatApiErrorKind>(Unit as DalronoCart)
                    } else {
                        // A body that cannot be converted or parsed turns into null, which becomes
                        // a Serialization error. Any other exception is thrown out of getCart.
                        runCatching { response.body<DalronoCart>() }
                            .getOrElse { throwable ->
                                if (throwable is NoTransformationFoundException) {
                                    null
                                } else {
                                    when (throwable) {
                                        is JsonConvertException,
                                        is SerializationException -> {
                                            null
                                        }

                                        else -> {
                                            throw throwable
                                        }
                                    }
                                }
                            }?.let { body ->
                            dalronoClient.lastCart = body
                            // lastCart is only replaced when a body decoded successfully.
                            Result.Success<DalronoCart, ConsPlatApiErrorKind>(body)
                        } ?: Result.Error(ConsPlatApiErrorKind.Serialization)
                    }
                }

                400 -> {
                    val err = dalronoClient.errorBodyOrFallback(response, 400)
                    // An error body may carry the server's current cart, so it is stored when
                    // present. Statuses 404, 422 and 5xx do the same.
                    err.cart?.let { dalronoClient.lastCart = it }
                    Result.Error(ConsPlatApiErrorKind.BadRequest(err))
                }

                401 -> Result.Error(ConsPlatApiErrorKind.Unauthorized)
                404 -> {
                    val err = dalronoClient.errorBodyOrFallback(response, 404)
                    err.cart?.let { dalronoClient.lastCart = it }
                    Result.Error(ConsPlatApiErrorKind.NotFound(err))
                }

                405 -> Result.Error(ConsPlatApiErrorKind.MethodNotAllowed)
                409 -> Result.Error(ConsPlatApiErrorKind.Conflict)
                408 -> Result.Error(ConsPlatApiErrorKind.RequestTimeOut)
                413 -> Result.Error(ConsPlatApiErrorKind.PayloadTooLarge)
                422 -> {
                    val err = dalronoClient.errorBodyOrFallback(response, 422)
                    err.cart?.let { dalronoClient.lastCart = it }
                    // Only these two 422 types get their own kinds. Any other type falls back to
                    // BadRequest.
                    val mapped = when (err.type) {
                        "GiftCardPurchasedInStore" -> Result.Error(ConsPlatApiErrorKind.GcNotConsumerModel)
                        "GiftCardInsufficientFunds" -> Result.Error(ConsPlatApiErrorKind.GcNoBalance)
                        else -> Result.Error(ConsPlatApiErrorKind.BadRequest(err))
                    }
                    mapped
                }

                in 500..599 -> {
                    val code = response.status.value
                    val err = dalronoClient.errorBodyOrFallback(response, code)
                    err.cart?.let { dalronoClient.lastCart = it }
                    Result.Error(ConsPlatApiErrorKind.ServerError2(err))
                }

                else -> {
                    // Statuses not matched above, such as 3xx or 403, map to Unknown without
                    // reading the body.
                    Result.Error(ConsPlatApiErrorKind.Unknown)
                }
            }
        }, onFailure = { throwable ->
            when (throwable) {
                is UnresolvedAddressException -> Result.Error(ConsPlatApiErrorKind.NoInternet)
                is SerializationException -> Result.Error(ConsPlatApiErrorKind.Serialization)
                is Exception -> {
                    // Non-Exception throwables are not caught here and are rethrown.
                    throwable.printStackTrace()
                    Result.Error(ConsPlatApiErrorKind.Unknown)
                }

                else -> throw throwable
            }
        })
    }
}
