package com.lorrenor.dalrono.networking

import app.dalrono.response.ApiErrorKind
import app.dalrono.response.Result2
import com.lorrenor.dalrono.data.DalronoCart
import io.ktor.client.call.NoTransformationFoundException
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.serialization.JsonConvertException
import java.nio.channels.UnresolvedAddressException
import kotlinx.serialization.SerializationException

/**
 * Sends cart contract requests through DalroNoClient and caches in lastCart any cart returned, on
 * success or in an error body.
 */
class DalronoCartController(private val dalronoClient: DalroNoClient) {

    suspend fun signContract(
        cartId: String,
        cartItemId: String,
        signatureImageData: ByteArray,
    ) : Result2<DalronoCart, ApiErrorKind> {
        // The IDs are joined in as given, e.g. cart "c1" and item "i1" give cartsBaseUrl +
        // "/c1/contracts/i1/sign".
        val requestUrl = dalronoClient.cartsBaseUrl + "/" + cartId + "/contracts/" + cartItemId + "/sign"
        val type = DalroNoClient.RequestType.POST
        // One multipart part named signatureImage, sent as JPEG with the filename signature.jpg.
        val formData = listOf(
            FormDataKeyValue(
                "signatureImage",
                signatureImageData,
                listOf(
                    FormDataHeaderKeyValue("Content-Type", ContentType.Image.JPEG.toString()),
                    FormDataHeaderKeyValue("Content-Disposition", "form-data; name=\"signatureImage\"; filename=\"signature.jpg\""),
                ),
            )
        )
        val headers = emptyMap<String, String>()
        val queryParams = emptyList<Pair<String, String>>()
        val formParameters = emptyMap<String, String>()
        // Insertion order is kept, so App-Id goes first, and a same-named key in headers would
        // overwrite it through putAll.
        val requestHeaders = LinkedHashMap<String, String>()
        requestHeaders["App-Id"] = dalronoClient.appId
        requestHeaders.putAll(headers)

        val response: HttpResponse = try {
            when (type) {
                DalroNoClient.RequestType.POST -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    builder.method = HttpMethod.Post
                    builder.url(requestUrl)
                    dalronoClient.buildRequest(builder, null, requestHeaders, queryParams, formData, formParameters)
                    // The method is set again after buildRequest, so the request goes out as POST
                    // whatever buildRequest does to the builder.
                    builder.method = HttpMethod.Post
                    HttpStatement(builder, client).execute()
                }
                DalroNoClient.RequestType.GET -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    builder.url(requestUrl)
                    dalronoClient.buildRequest(builder, headers = requestHeaders, queryParams = queryParams)
                    builder.method = HttpMethod.Get
                    HttpStatement(builder, client).execute()
                }
                DalroNoClient.RequestType.PUT -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    builder.method = HttpMethod.Put
                    builder.url(requestUrl)
                    dalronoClient.buildRequest(builder, null, requestHeaders, queryParams)
                    builder.method = HttpMethod.Put
                    HttpStatement(builder, client).execute()
                }
                DalroNoClient.RequestType.DELETE -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    builder.method = HttpMethod.Delete
                    builder.url(requestUrl)
                    dalronoClient.buildRequest(builder, headers = requestHeaders, queryParams = queryParams)
                    builder.method = HttpMethod.Delete
                    HttpStatement(builder, client).execute()
                }
                DalroNoClient.RequestType.PATCH -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    builder.method = HttpMethod.Patch
                    builder.url(requestUrl)
                    dalronoClient.buildRequest(builder, null, requestHeaders, queryParams)
                    builder.method = HttpMethod.Patch
                    HttpStatement(builder, client).execute()
                }
            }
        } catch (e: UnresolvedAddressException) {
            // A host that cannot be resolved counts as no connection. These specific catches must
            // stay ahead of the Exception catch, which would otherwise take them.
            return Result2.Error(ApiErrorKind.NoConnection)
        } catch (e: SerializationException) {
            return Result2.Error(ApiErrorKind.SerializationFailed)
        } catch (e: Exception) {
            e.printStackTrace()
            return Result2.Error(ApiErrorKind.Unknown)
        }

        // Any 2xx other than 204 falls through to body parsing below.
        val status = response.status.value
        if (status == 204) {
            return Result2.Success(Unit as DalronoCart)
        }
        if (status !in 200..299) {
            return when (status) {
                // For 404, 400 and 5xx, the error body is read and any cart it holds replaces
                // lastCart before the error is returned.
                404 -> Result2.Error(ApiErrorKind.NotFound(dalronoClient.errorBodyOrFallback(response, status).apply{ cart?.let{cart -> dalronoClient.lastCart = cart} }))
                408 -> Result2.Error(ApiErrorKind.RequestTimeOut)
                409 -> Result2.Error(ApiErrorKind.Conflict)
                413 -> Result2.Error(ApiErrorKind.PayloadTooLarge)
                400 -> Result2.Error(ApiErrorKind.BadRequest(dalronoClient.errorBodyOrFallback(response, status).apply{ cart?.let{cart -> dalronoClient.lastCart = cart} }))
                401 -> Result2.Error(ApiErrorKind.Unauthorized)
                405 -> Result2.Error(ApiErrorKind.MethodNotAllowed)
                422 -> {
                    val body = dalronoClient.errorBodyOrFallback(response, status)
                    body.cart?.let{cart -> dalronoClient.lastCart = cart}
                    // A 422 is mapped by the body's type string, and unknown types become
                    // BadRequest.
                    when (body.type) {
                        "GiftCardInsufficientFunds" -> Result2.Error(ApiErrorKind.GcNoBalance)
                        "GiftCardPurchasedInStore" -> Result2.Error(ApiErrorKind.GcNotConsumerModel)
                        else -> Result2.Error(ApiErrorKind.BadRequest(body))
                    }
                }
                in 500..599 -> Result2.Error(ApiErrorKind.ServerError2(dalronoClient.errorBodyOrFallback(response, response.status.value).apply{ cart?.let{cart -> dalronoClient.lastCart = cart} }))
                else -> Result2.Error(ApiErrorKind.Unknown)
            }
        }

        // A body that cannot be converted is reported as a serialization failure
        val cart: DalronoCart? = try {
            // Only these conversion exceptions turn into null, and any other exception from
            // reading the body propagates.
            response.body<DalronoCart>()
        } catch (e: NoTransformationFoundException) {
            null
        } catch (e: JsonConvertException) {
            null
        } catch (e: SerializationException) {
            null
        }
        if (cart == null) {
            return Result2.Error(ApiErrorKind.SerializationFailed)
        }
        // lastCart is updated only after the body has parsed into a cart.
        dalronoClient.lastCart = cart
        return Result2.Success(cart)
    }
}
