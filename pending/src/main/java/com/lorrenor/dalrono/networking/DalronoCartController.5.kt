package com.lorrenor.dalrono.networking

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
import app.dalrono.response.Result2

/**
 * itemIds maps a cart to its item ids and is handed to the post-add validation cleanup.
 */
class DalronoCartController(
  private val dalronoClient: DalroNoClient,
  private val itemIds: (DalronoCart) -> List<String>
) {

  suspend fun addContractItem(
    cartId: String,
    contractStandardId: String,
    userIdentifier: String?,
    removeOnValidationFail: Boolean,
  ): Result2<DalronoCart, ApiErrorKind> {
    // Captured before the request, because every success path and error bodies that carry a cart
    // overwrite lastCart, while the cleanup step needs the cart as it was.
    val prevCart = dalronoClient.lastCart
    return addCartItemWithUserAssociation(userIdentifier, listOf(CartItem.CONTRACT.value)) {
      val url = "${dalronoClient.cartsBaseUrl}/$cartId/items"
      val requestType = DalroNoClient.RequestType.POST
      val request = AddCartItemPostRequest.AddContractRequest(
        contractId = contractStandardId,
        userGroupIdentifier = it
      )
      val headers = mutableMapOf("App-Id" to dalronoClient.appId)
      val httpClient = dalronoClient.httpClient
      // Catch order matters: SerializationException must precede the generic Exception so
      // request-encoding failures map to ParseError, not Unexpected. An unresolvable host maps to
      // NoConnection.
      val response: HttpResponse = try {
        when (requestType) {
          DalroNoClient.RequestType.POST -> httpClient.post(url) {
            dalronoClient.buildRequest(this, request, headers, emptyList(), emptyList(), emptyMap())
          }
          DalroNoClient.RequestType.GET -> httpClient.get(url) {
            dalronoClient.buildRequest(this, headers = headers, queryParameters = emptyList())
          }
          DalroNoClient.RequestType.PUT -> httpClient.put(url) {
            dalronoClient.buildRequest(this, request, headers, emptyList())
          }
          DalroNoClient.RequestType.DELETE -> httpClient.delete(url) {
            dalronoClient.buildRequest(this, headers = headers, queryParameters = emptyList())
          }
          DalroNoClient.RequestType.PATCH -> httpClient.patch(url) {
            dalronoClient.buildRequest(this, request, headers, emptyList())
          }
        }
      } catch (e: UnresolvedAddressException) {
        return@addCartItemWithUserAssociation Result2.Error(ApiErrorKind.NoConnection)
      } catch (e: SerializationException) {
        return@addCartItemWithUserAssociation Result2.Error(ApiErrorKind.ParseError)
      } catch (e: Exception) {
        e.printStackTrace()
        return@addCartItemWithUserAssociation Result2.Error(ApiErrorKind.Unexpected)
      }

      val status = response.status.value
      if (status == 204) {
        return@addCartItemWithUserAssociation Result2.Success(Unit as DalronoCart)
      }
      // Any other 2xx must decode as a cart; if decoding fails the result is ParseError and
      // lastCart is left unchanged.
      if (status in 200..299) {
        val cart = try {
          response.body<DalronoCart>()
        } catch (e: NoTransformationFoundException) {
          null
        } catch (e: JsonConvertException) {
          null
        } catch (e: SerializationException) {
          null
        }
        if (cart == null) {
          return@addCartItemWithUserAssociation Result2.Error(ApiErrorKind.ParseError)
        }
        // lastCart is replaced only after a cart was decoded, so it never holds a partial value.
        dalronoClient.lastCart = cart
        return@addCartItemWithUserAssociation Result2.Success(cart)
      }

      // An error body may carry the current cart, which is kept as the last known cart.
      when (status) {
        400 -> {
          val error = dalronoClient.errorBodyOrFallback(response, 400)
          val errorCart = error.cart
          if (errorCart != null) {
            dalronoClient.lastCart = errorCart
          }
          Result2.Error(ApiErrorKind.BadRequest(error))
        }
        // These statuses do not read the body, so lastCart keeps whatever it held before the call.
        401 -> Result2.Error(ApiErrorKind.Unauthorized)
        404 -> {
          val error = dalronoClient.errorBodyOrFallback(response, 404)
          val errorCart = error.cart
          if (errorCart != null) {
            dalronoClient.lastCart = errorCart
          }
          Result2.Error(ApiErrorKind.NotFound(error))
        }
        405 -> Result2.Error(ApiErrorKind.MethodNotAllowed)
        409 -> Result2.Error(ApiErrorKind.Conflict)
        408 -> Result2.Error(ApiErrorKind.RequestTimeout)
        413 -> Result2.Error(ApiErrorKind.PayloadTooLarge)
        422 -> {
          val error = dalronoClient.errorBodyOrFallback(response, 422)
          val errorCart = error.cart
          if (errorCart != null) {
            dalronoClient.lastCart = errorCart
          }
          // Only these two error codes get dedicated kinds; any other 422 code, including null, is
          // reported as BadRequest with the full error.
          val code = error.errorCode
          if (code == "GiftCardPurchasedInStore") {
            Result2.Error(ApiErrorKind.GiftCardPurchasedInStore)
          } else if (code == "GiftCardInsufficientFunds") {
            Result2.Error(ApiErrorKind.GiftCardInsufficientFunds)
          } else {
            Result2.Error(ApiErrorKind.BadRequest(error))
          }
        }
        in 500..599 -> {
          // The actual status is passed because this branch covers the whole 500 to 599 range.
          val error = dalronoClient.errorBodyOrFallback(response, response.status.value)
          val errorCart = error.cart
          if (errorCart != null) {
            dalronoClient.lastCart = errorCart
          }
          Result2.Error(ApiErrorKind.ServerError(error))
        }
        else -> Result2.Error(ApiErrorKind.Unexpected)
      }
    }.removeAttachedEntityIfInvalid(cartId, removeOnValidationFail, prevCart, itemIds)
  }

  /**
   * Delegates unchanged to the courses controller; this class adds no handling of its own.
   */
  suspend fun addCourseAndAssignPricingOption(
    cartId: String,
    courseScheduleId: String,
    pricingOptionId: String,
    selectedInstances: List<String>,
    userIdentifier: String,
  ) =
    dalronoClient.coursesApiController.addCourseAndAssignPricingOption(
      cartId,
      courseScheduleId,
      pricingOptionId,
      selectedInstances,
      userIdentifier
    )

}
