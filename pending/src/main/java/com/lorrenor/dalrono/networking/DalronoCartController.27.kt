package com.lorrenor.dalrono.networking

import com.lorrenor.dalrono.data.DalroNoApiError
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
import io.ktor.client.statement.HttpResponse
import io.ktor.serialization.JsonConvertException
import java.nio.channels.UnresolvedAddressException
import kotlinx.serialization.SerializationException
import app.dalrono.response.ApiErrorKind
import response.Result

class DalronoCartController(
    private val dalronoClient: DalroNoClient
) {

    /**
     * Updates an appointment service in the cart.
     *
     * @param cartId The ID of the cart.
     * @param cartItemId The ID of the cart item.
     * @param appointmentServiceStandardId The ID of the appointment service.
     * @param staffStandardId The ID of the staff member.
     * @param staffRequested Indicates whether the staff member is requested.
     * @param startDateTime The start date and time of the appointment.
     * @param addons The optional list of appointment add-ons.
     * @param notes The optional notes for the appointment.
     * @param userIdentifier The identifier associated with the guest.
     * @return The result of the operation.
     */
    suspend fun updateAppointmentService(
        cartId: String,
        cartItemId: String,
        appointmentServiceStandardId: String,
        staffStandardId: String,
        staffRequested: Boolean,
        startDateTime: String,
        addons: Array<String>?,
        notes: String?,
        userIdentifier: String
    ): Result<DalronoCart, ApiErrorKind> {
        // The service type is always sent. The add-on type is added only when addons holds at
        // least one entry, so both null and an empty array give a single-item list.
        val cartItems = buildList {
            add(CartItem.APPOINTMENT_SERVICE.value)
            if (addons.isNullOrEmpty().not()) {
                add(CartItem.APPOINTMENT_ADDON.value)
            }
        }
        return addCartItemWithUserAssociation(
            userIdentifier = userIdentifier,
            cartItemTypes = cartItems,
        ) {
            val url = "${dalronoClient.cartsBaseUrl}/$cartId/items/$cartItemId"
            val type = DalroNoClient.RequestType.PUT
            val body = AddCartItemPostRequest.AddServiceRequest(
                appointmentServiceStandardId = appointmentServiceStandardId,
                staffStandardId = staffStandardId,
                staffRequested = staffRequested,
                startDateTime = startDateTime,
                addons = addons,
                notes = notes
            )
            // The App-Id header is the only extra header sent with this request.
            val headers = linkedMapOf("App-Id" to dalronoClient.appId)

            // SerializationException is caught before the generic Exception so it maps to
            // SerializationError rather than Unknown. An unresolved host maps to
            // NetworkUnavailable.
            val response: HttpResponse = try {
                when (type) {
                    DalroNoClient.RequestType.POST -> dalronoClient.httpClient.post(url) {
                        dalronoClient.buildRequest(this, body, headers, emptyList(), emptyList(), emptyMap())
                    }
                    DalroNoClient.RequestType.GET -> dalronoClient.httpClient.get(url) {
                        dalronoClient.buildRequest(this, null, headers, emptyList())
                    }
                    DalroNoClient.RequestType.PUT -> dalronoClient.httpClient.put(url) {
                        dalronoClient.buildRequest(this, body, headers, emptyList())
                    }
                    DalroNoClient.RequestType.DELETE -> dalronoClient.httpClient.delete(url) {
                        dalronoClient.buildRequest(this, null, headers, emptyList())
                    }
                    DalroNoClient.RequestType.PATCH -> dalronoClient.httpClient.patch(url) {
                        dalronoClient.buildRequest(this, body, headers, emptyList())
                    }
                }
            } catch (e: UnresolvedAddressException) {
                return@addCartItemWithUserAssociation Result.Failure(ApiErrorKind.NetworkUnavailable)
            } catch (e: SerializationException) {
                return@addCartItemWithUserAssociation Result.Failure(ApiErrorKind.SerializationError)
            } catch (e: Exception) {
                e.printStackTrace()
                return@addCartItemWithUserAssociation Result.Failure(ApiErrorKind.Unknown)
            }

            val status = response.status.value
            // No content: success without a cart body
            if (status == 204) {
                return@addCartItemWithUserAssociation Result.Success(Unit as DalronoCart)
            }
            // Any other 2xx must carry a cart body. A body that cannot be converted fails as
            // SerializationError and leaves lastCart unchanged.
            if (status in 200..299) {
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
                    return@addCartItemWithUserAssociation Result.Failure(ApiErrorKind.SerializationError)
                }
                // lastCart is replaced only after the body has parsed into a cart.
                dalronoClient.lastCart = cart
                return@addCartItemWithUserAssociation Result.Success(cart)
            }

            // Map error statuses; error bodies may carry the current cart
            when (status) {
                400 -> {
                    val error: DalroNoApiError = dalronoClient.errorBodyOrFallback(response, 400)
                    // The cached cart is updated only when the error body includes one. A null
                    // cart keeps the previous lastCart.
                    error.cart?.let { dalronoClient.lastCart = it }
                    Result.Failure(ApiErrorKind.BadRequest(error))
                }
                401 -> Result.Failure(ApiErrorKind.Unauthorized)
                404 -> {
                    val error: DalroNoApiError = dalronoClient.errorBodyOrFallback(response, 404)
                    error.cart?.let { dalronoClient.lastCart = it }
                    Result.Failure(ApiErrorKind.NotFound(error))
                }
                405 -> Result.Failure(ApiErrorKind.MethodNotAllowed)
                409 -> Result.Failure(ApiErrorKind.Conflict)
                408 -> Result.Failure(ApiErrorKind.RequestTimeout)
                413 -> Result.Failure(ApiErrorKind.PayloadTooLarge)
                422 -> {
                    val error: DalroNoApiError = dalronoClient.errorBodyOrFallback(response, 422)
                    error.cart?.let { dalronoClient.lastCart = it }
                    // Codes are matched by exact string. Any other 422 code is reported as
                    // BadRequest carrying the parsed error.
                    when (error.code) {
                        "GiftCardPurchasedInStore" -> Result.Failure(ApiErrorKind.GiftCardPurchasedInStore)
                        "GiftCardInsufficientFunds" -> Result.Failure(ApiErrorKind.GiftCardInsufficientFunds)
                        else -> Result.Failure(ApiErrorKind.BadRequest(error))
                    }
                }
                in 500..599 -> {
                    // The actual status is passed through, so a 503 reaches the fallback as 503
                    // and not as a fixed 500.
                    val error: DalroNoApiError =
                        dalronoClient.errorBodyOrFallback(response, response.status.value)
                    error.cart?.let { dalronoClient.lastCart = it }
                    Result.Failure(ApiErrorKind.ServerError(error))
                }
                else -> Result.Failure(ApiErrorKind.Unknown)
            }
        }
    }
}
