package com.lorrenor.dalrono.networking

import com.lorrenor.dalrono.data.DalronoCart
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
import platform.appName
import app.dalrono.response.ApiErrorKind
import results.Result

class DalronoCartController internal constructor(private val dalronoClient: DalroNoClient) {

    /**
     * Uploads the given screenshots as multipart form data for one contract item of the cart.
     */
    suspend fun uploadConfirmationScreenshots(
        cartId: String,
        cartItemId: String,
        screenshots: List<ByteArray>,
        contentType: DalroNoClient.ImageContentType
    ): Result<DalronoCart, ApiErrorKind> {
        val url = "${dalronoClient.cartsBaseUrl}/$cartId/contracts/$cartItemId/confirmation-screenshots"
        val type = DalroNoClient.RequestType.POST

        // Builds one form part per screenshot, all under the same "Screenshots" name. File names
        // are numbered from 0, so two images become screenshot_0.<extension> and
        // screenshot_1.<extension>. An empty list yields no parts.
        val formDataList = screenshots.mapIndexed { index, screenshot ->
            val key = "Screenshots"
            val data = screenshot
            val headers = listOf(
                FormDataHeaderKeyValue("Content-Type", contentType.contentType.toString()),
                FormDataHeaderKeyValue(
                    "Content-Disposition",
                    "form-data; name=\"$key\"; filename=\"screenshot_$index.${contentType.extension}\""
                )
            )
            FormDataKeyValue(key, data, headers)
        }
        // The Source header goes to buildRequest separately from the headers map.
        val sourceHeaders = mapOf("Source" to "${appName()} Engage")
        val extraHeaders = emptyMap<String, String>()
        val queryParameters = emptyList<Pair<String, String>>()
        // LinkedHashMap keeps insertion order, and extraHeaders is added after App-Id, so an extra
        // header with the same name would replace it.
        val headers = LinkedHashMap<String, String>()
        headers["App-Id"] = dalronoClient.appId
        headers.putAll(extraHeaders)

        val response: HttpResponse = try {
            when (type) {
                DalroNoClient.RequestType.POST -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    val method = HttpMethod.Post
                    builder.method = method
                    builder.url(url)
                    dalronoClient.buildRequest(builder, null, headers, queryParameters, formDataList, sourceHeaders)
                    // The method is set again after buildRequest, so the request always goes out
                    // with this method whatever buildRequest assigns.
                    builder.method = method
                    HttpStatement(builder, client).execute()
                }
                DalroNoClient.RequestType.GET -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    builder.url(url)
                    dalronoClient.buildRequest(builder, headers = headers, queryParameters = queryParameters)
                    builder.method = HttpMethod.Get
                    HttpStatement(builder, client).execute()
                }
                DalroNoClient.RequestType.PUT -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    val method = HttpMethod.Put
                    builder.method = method
                    builder.url(url)
                    dalronoClient.buildRequest(builder, null, headers, queryParameters)
                    builder.method = method
                    HttpStatement(builder, client).execute()
                }
                DalroNoClient.RequestType.DELETE -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    val method = HttpMethod.Delete
                    builder.method = method
                    builder.url(url)
                    dalronoClient.buildRequest(builder, headers = headers, queryParameters = queryParameters)
                    builder.method = method
                    HttpStatement(builder, client).execute()
                }
                DalroNoClient.RequestType.PATCH -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    val method = HttpMethod.Patch
                    builder.method = method
                    builder.url(url)
                    dalronoClient.buildRequest(builder, null, headers, queryParameters)
                    builder.method = method
                    HttpStatement(builder, client).execute()
                }
            }
        } catch (e: UnresolvedAddressException) {
            return Result.Failure(ApiErrorKind.NoConnection)
        } catch (e: SerializationException) {
            return Result.Failure(ApiErrorKind.Serialization)
        } catch (e: Exception) {
            e.printStackTrace()
            return Result.Failure(ApiErrorKind.Unexpected)
        }

        val status = response.status.value
        if (status == 204) {
            return Result.Success(Unit as DalronoCart)
        }
        // For 400, 404, 422 and 5xx the error body is parsed, and any cart it carries replaces
        // lastCart. The other statuses map straight to an error kind without reading the body.
        if (status !in 200 until 300) {
            when (status) {
                400 -> {
                    val error = dalronoClient.errorBodyOrFallback(response, 400)
                    error.cart?.let { dalronoClient.lastCart = it }
                    return Result.Failure(ApiErrorKind.BadRequest(error))
                }
                401 -> return Result.Failure(ApiErrorKind.Unauthorized)
                404 -> {
                    val error = dalronoClient.errorBodyOrFallback(response, 404)
                    error.cart?.let { dalronoClient.lastCart = it }
                    return Result.Failure(ApiErrorKind.NotFound(error))
                }
                405 -> return Result.Failure(ApiErrorKind.MethodNotAllowed)
                409 -> return Result.Failure(ApiErrorKind.Conflict)
                408 -> return Result.Failure(ApiErrorKind.RequestTimeout)
                413 -> return Result.Failure(ApiErrorKind.PayloadTooLarge)
                422 -> {
                    val error = dalronoClient.errorBodyOrFallback(response, 422)
                    error.cart?.let { dalronoClient.lastCart = it }
                    // On 422, only the two gift card codes get their own error kinds. Any other
                    // code is reported as BadRequest.
                    return when (error.code) {
                        "GiftCardPurchasedInStore" -> Result.Failure(ApiErrorKind.GiftCardPurchasedInStore)
                        "GiftCardInsufficientFunds" -> Result.Failure(ApiErrorKind.GiftCardInsufficientFunds)
                        else -> Result.Failure(ApiErrorKind.BadRequest(error))
                    }
                }
                in 500 until 600 -> {
                    // The actual status is passed so the fallback error keeps the specific 5xx
                    // value.
                    val error = dalronoClient.errorBodyOrFallback(response, response.status.value)
                    error.cart?.let { dalronoClient.lastCart = it }
                    return Result.Failure(ApiErrorKind.Server(error))
                }
                else -> return Result.Failure(ApiErrorKind.Unexpected)
            }
        }

        // Every decode failure becomes null and is reported as a Serialization failure below.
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
            return Result.Failure(ApiErrorKind.Serialization)
        }
        // lastCart is updated only after a body has decoded successfully.
        dalronoClient.lastCart = cart
        return Result.Success(cart)
    }
}
