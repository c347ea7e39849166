/*
 * Wraps the cart endpoints of the remote API. Each public method builds a URL under cartsBaseUrl,
 * sends it through the Ktor client held by DalroNoClient, and folds the outcome into a Result2 of
 * a DalronoCart or an ApiErrorKind. Send failures map to NoInternet, Serialization or Unknown, and
 * the statuses 204, 2xx, 400, 401, 404, 405, 408, 409, 413, 422 and 5xx each map to a fixed kind;
 * 422 bodies typed as gift card problems get their own kinds. The client's lastCart is the shared
 * state: it is overwritten by each cart decoded here and by any cart embedded in an error body,
 * and the add methods read it first. Item adds go through addCartItemWithUserAssociation, which
 * may attach new items to a user through the dependents controller. Most add methods then pass
 * their result to removeAttachedEntityIfInvalid, which on the V2 cart API deletes a newly attached
 * entity that the returned cart flags as invalid.
 */
package com.lorrenor.dalrono.networking

import app.dalrono.response.ApiErrorKind
import app.dalrono.response.Result2
import com.lorrenor.dalrono.data.DalroNoApiError
import com.lorrenor.dalrono.data.DalronoCart
import com.lorrenor.dalrono.data.ValidationTarget
import com.lorrenor.dalrono.data.apiPostModels.AddCartItemPostRequest
import com.lorrenor.dalrono.data.apiPostModels.AddGiftCardPostRequest
import com.lorrenor.dalrono.data.apiPostModels.AddPaymentMethodRequest
import com.lorrenor.dalrono.data.apiPostModels.AddPaymentMethodWithRedirectUrlRequest
import com.lorrenor.dalrono.data.apiPostModels.AddPromoCodePostRequest
import com.lorrenor.dalrono.data.apiPostModels.AssignItemActionType
import com.lorrenor.dalrono.data.apiPostModels.AssignItemToGuestAction
import com.lorrenor.dalrono.data.apiPostModels.AssignItemToGuestPostRequest
import com.lorrenor.dalrono.data.apiPostModels.BookWithPostRequest
import com.lorrenor.dalrono.data.apiPostModels.CheckoutPostRequest
import com.lorrenor.dalrono.data.apiPostModels.CreateCartPostRequest
import com.lorrenor.dalrono.data.apiPostModels.GuestModifyPutRequest
import com.lorrenor.dalrono.data.apiPostModels.ModifyClassRequest
import com.lorrenor.dalrono.data.apiPostModels.ModifyContractRequest
import com.lorrenor.dalrono.data.enums.CartItem
import com.lorrenor.dalrono.data.enums.GuestType
import com.lorrenor.dalrono.data.enums.ValidationErrorCode
import com.lorrenor.dalrono.data.enums.ValidationTargetKind
import io.ktor.client.call.NoTransformationFoundException
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.patch
import io.ktor.client.request.post
import io.ktor.client.request.prepareDelete
import io.ktor.client.request.prepareGet
import io.ktor.client.request.preparePatch
import io.ktor.client.request.preparePost
import io.ktor.client.request.preparePut
import io.ktor.client.request.put
import io.ktor.client.request.request
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.serialization.JsonConvertException
import io.ktor.util.reflect.typeInfo
import java.nio.channels.UnresolvedAddressException
import java.util.LinkedHashMap
import kotlinx.serialization.SerializationException
import users.findCartUser

/**
 * All mutable state lives in the injected client: the HTTP client, base URL, app id, cart API
 * version and the lastCart field. The controller keeps only fixed sets and lambdas of its own, so
 * any other code holding the same client sees and changes the same lastCart as these methods.
 */
class DalronoCartController(
    private val dalronoClient: DalroNoClient
) {
    /**
     * Validation codes that removeAttachedEntityIfInvalid refuses to act on. A validation error on
     * a newly added id whose code is in this set leaves the add result untouched. Any other code
     * on a new id triggers a delete of that entity. Adding a code here therefore stops automatic
     * removal for it, and removing one lets such errors delete the new item, discount or payment.
     */
    private val nonAutoRemovableCodes: Set<ValidationErrorCode> = setOf(
        ValidationErrorCode.SERVICE_PASS_REQUIRED,
        ValidationErrorCode.CONTRACT_TERMS_NOT_ACCEPTED,
        ValidationErrorCode.CONTRACT_PAYMENT_METHOD_INVALID,
        ValidationErrorCode.UNKNOWN,
    )

    /**
     * Id extractors passed as attachedIds to removeAttachedEntityIfInvalid. Each one lists the ids
     * of one kind of attached entity in a cart and drops null ids, so an entity without an id can
     * never count as newly added. This extractor reads cartItemId from the items list.
     */
    private val itemIds: (DalronoCart) -> List<String> = { cart -> cart.items.mapNotNull { it.cartItemId } }
    /**
     * Discount ids for addDiscount's cleanup; discounts with a null id are skipped.
     */
    private val discountIds: (DalronoCart) -> List<String> = { cart -> cart.discounts.mapNotNull { it.id } }
    /**
     * Payment method ids come only from selectedPaymentMethods. Gift cards have their own
     * extractor below, although removeByValidationTarget treats both lists as PAYMENT_METHOD
     * targets when it deletes.
     */
    private val paymentMethodIds: (DalronoCart) -> List<String> = { cart -> cart.selectedPaymentMethods.mapNotNull { it.id } }
    /**
     * Gift card ids, used by addGiftCard so that only a newly added gift card can be removed
     * again.
     */
    private val giftCardIds: (DalronoCart) -> List<String> = { cart -> cart.giftCards.mapNotNull { it.id } }

    /**
     * Shared wrapper for item adds and appointment updates. It resolves the user from the cart
     * known before the call and hands that user's guest id to apiCall. When the conditions below
     * hold, it then attaches the matching items of the returned cart to the user through the
     * dependents controller. The wrapper sends no request of its own. apiCall must return the
     * server's cart as Success for the attach step to work.
     */
    private suspend fun addCartItemWithUserAssociation(
        userIdentifier: String?,
        itemTypes: List<String>,
        apiCall: suspend (String?) -> Result2<DalronoCart, ApiErrorKind>
    ): Result2<DalronoCart, ApiErrorKind> {
        // Without a previous cart there is no user to resolve. In that case no request is sent and
        // NoPreviousCart comes back at once, so a cart has to be created or fetched before any
        // add.
        val lastCart = dalronoClient.lastCart ?: return Result2.Error(ApiErrorKind.NoPreviousCart)
        // The user is looked up in the snapshot held before the request, not in the cart that the
        // request returns.
        val user = findCartUser(lastCart, userIdentifier)
        // A user without a guests entry yields a null guest id. That null is what apiCall
        // receives, and most request bodies here send it as guestId.
        val guestId = user.guests?.id

        // The request runs exactly once here; nothing below retries it.
        val cartResult = apiCall(guestId)

        // items added without a guest, or appointment add-ons, are attached to the user via the dependents API
        if (cartResult is Result2.Error || user.guests != null && CartItem.APPOINTMENT_ADDON.value !in itemTypes) {
            return cartResult
        }
        // Reached only when cartResult is not an Error; the cast takes Success as the remaining
        // outcome.
        val success = cartResult as Result2.Success<DalronoCart>
        // Every item of the returned cart whose type is in itemTypes is picked, not just the one
        // added by this call. Earlier items of the same type are therefore part of the attach
        // request as well.
        val updatedItems = success.data.items.filter { it.itemType in itemTypes }
        // Items with a null cartItemId are dropped. For example, three matching items of which one
        // lacks an id give a list of two ids.
        val activeItemIds = updatedItems.mapNotNull { it.cartItemId }
        // When no item matched, the add was accepted by the server but the caller receives
        // Unknown. The server cart already holds the change at that point, and lastCart was
        // updated by apiCall.
        if (activeItemIds.isEmpty()) return Result2.Error(ApiErrorKind.Unknown)

        val dependentsController = dalronoClient.dependentsApiController
        // A missing identity falls back to an empty id. A missing guest type falls back to
        // ORGANIZER.
        val userId = user.identity ?: ""
        val guestType = user.guestType ?: GuestType.ORGANIZER
        val request = AttachItemsToUserRequest(userId, activeItemIds, guestType)
        // The dependents controller gets the request together with the cart just returned. Its
        // result replaces the add result, so callers see the cart after attachment. A null from it
        // is reported as Unknown.
        return dependentsController.attachCartItemsToUser(request, success.data) ?: Result2.Error(ApiErrorKind.Unknown)
    }

    // Removes a newly attached entity that the cart reports as invalid and returns the validation failure.
    private suspend fun Result2<DalronoCart, ApiErrorKind>.removeAttachedEntityIfInvalid(
        cartId: String,
        removeOnValidationFail: Boolean,
        beforeCart: DalronoCart?,
        attachedIds: (DalronoCart) -> List<String>,
    ): Result2<DalronoCart, ApiErrorKind> {
        // Cleanup only runs when the caller asked for it and the client is on the V2 cart API.
        // Otherwise the result passes through unchanged, including any validation errors inside a
        // successful cart.
        if (!removeOnValidationFail || dalronoClient.cartApiVersion != DalroNoClient.CartApiVersion.V2) return this
        // Error results pass straight through; only a successful add can be undone.
        val success = this as? Result2.Success<DalronoCart> ?: return this
        // data is treated as nullable, so a Success without a cart also passes through unchanged.
        val after = success.data ?: return this
        // Ids present before the request. A null beforeCart counts as an empty set, so every id in
        // the new cart is then treated as new and is a candidate for removal.
        val before = beforeCart?.let { attachedIds(it).toSet() } ?: emptySet()
        // Example: before ids {a, b} and after ids [a, b, c] give newIds {c}. If the call left the
        // id list unchanged, newIds is empty and the result is returned as is.
        val newIds = attachedIds(after).filter { it !in before }.toSet()
        if (newIds.isEmpty()) return this
        // Picks the first validation error that targets a new id with a removable code. Errors on
        // entities that were in the cart before the call are ignored. Example: errors [(a, X), (c,
        // SERVICE_PASS_REQUIRED), (c, Y)] with newIds {c} skip the first two and pick (c, Y). Only
        // that one entity is removed, even if other new ids also have errors.
        val newlyInvalid = after.validationErrors.firstOrNull { error ->
            val targetId = error.target?.id
            targetId != null && targetId in newIds && error.getErrorCode() !in nonAutoRemovableCodes
        } ?: return this
        // The delete goes to the same cartId. On success, the delete method has already stored its
        // cart as lastCart.
        val removeResult = removeByValidationTarget(after, cartId, newlyInvalid.target)
        // A failed delete, or a null from an unknown target kind, leaves removeCart null. The
        // caller still gets ValidationFailed in that case.
        val removeCart = (removeResult as? Result2.Success<DalronoCart>)?.data
        // The add is reported as a failure although the server accepted it. The error carries the
        // validation error that caused removal and, when the delete succeeded, the cart after
        // removal.
        return Result2.Error(ApiErrorKind.ValidationFailed(newlyInvalid, removeCart))
    }

    /**
     * Turns a validation target into the matching delete call on this controller and returns that
     * call's result. It returns null without sending anything when the target or its id is
     * missing.
     */
    private suspend fun removeByValidationTarget(
        cart: DalronoCart,
        cartId: String,
        target: ValidationTarget?,
    ): Result2<DalronoCart, ApiErrorKind>? {
        // With no target id there is nothing to delete, so the caller gets null and keeps
        // removeCart null.
        val id = target?.id ?: return null
        return when (target.validationTargetKind) {
            ValidationTargetKind.ITEM -> removeCartItem(cartId, id)
            ValidationTargetKind.DISCOUNT -> removeDiscount(cartId, id)
            // A PAYMENT_METHOD target may name a selected payment method or a gift card, so the
            // cart is searched to choose the endpoint. Selected payment methods are checked first.
            // An id found in neither list falls back to the payment method delete.
            ValidationTargetKind.PAYMENT_METHOD -> {
                when {
                    cart.selectedPaymentMethods.any { it.id == id } -> removePaymentMethod(cartId, id)
                    cart.giftCards.any { it.id == id } -> removeGiftCard(cartId, id)
                    else -> removePaymentMethod(cartId, id)
                }
            }
            // UNKNOWN and a null kind send no request.
            ValidationTargetKind.UNKNOWN, null -> null
        }
    }

    /**
     * Adds an appointment service, with optional add-ons, through addCartItemWithUserAssociation,
     * then runs the V2 validation cleanup against the cart held before the call. The guest id
     * supplied by the wrapper is ignored, since the request body has no guest field.
     */
    suspend fun addAppointmentService(
        cartId: String,
        appointmentServiceStandardId: String?,
        staffStandardId: String?,
        staffRequested: Boolean,
        startDateTime: String?,
        addons: Array<String>?,
        notes: String?,
        userIdentifier: String?,
        removeOnValidationFail: Boolean,
    ): Result2<DalronoCart, ApiErrorKind> {
        // Snapshot for the cleanup step. It is read before the request so that item ids added by
        // this call can be told apart from earlier ones.
        val cart = dalronoClient.lastCart;
        // The add-on type is listed only when add-ons are given, and its presence makes the
        // wrapper run the attach step even for a user with a guest. Example: one add-on gives
        // [APPOINTMENT_SERVICE, APPOINTMENT_ADDON]; null or an empty array gives only the service
        // type.
        val itemTypes = mutableListOf<String>().apply{
            add(CartItem.APPOINTMENT_SERVICE.value)
            if (!addons.isNullOrEmpty()) {
                add(CartItem.APPOINTMENT_ADDON.value);
            }
        }.toList()
        // The lambda is labelled request, so each return@request below ends only the lambda and
        // hands its result back to the wrapper, not out of addAppointmentService.
        return addCartItemWithUserAssociation(userIdentifier, itemTypes) request@{ _ ->
            val client = dalronoClient
            // POSTs to the items collection of the given cart.
            val url = "${dalronoClient.cartsBaseUrl}/$cartId/items"
            val type = DalroNoClient.RequestType.POST
            val body = AddCartItemPostRequest.AddServiceRequest(
                appointmentServiceId = appointmentServiceStandardId,
                staffSpecificationId = staffStandardId,
                staffRequested = staffRequested,
                startDateTime = startDateTime,
                addons = addons,
                notes = notes
            )
            // These empty collections mean no extra headers, query pairs, form parts or form
            // fields are sent. They fill the matching slots of buildRequest in the POST branch.
            val headers = emptyMap<String, String>()
            val queryParameters = emptyList<Pair<String, String>>()
            val pathSegments = emptyList<FormDataKeyValue>()
            val formParameters = emptyMap<String, String>()
            // LinkedHashMap keeps insertion order, so App-Id is the first header.
            val requestHeaders = LinkedHashMap<String, String>()
            requestHeaders["App-Id"] = client.appId
            // putAll runs after App-Id, so a key App-Id in headers would replace the app id value
            // while keeping its first position.
            requestHeaders.putAll(headers)
            val response: HttpResponse = try {
                // type is fixed to POST just above, so only the first branch runs. The other
                // branches set up GET, PUT, DELETE and PATCH builders with the same URL and
                // headers.
                when (type) {
                    DalroNoClient.RequestType.POST -> {
                        val httpClient = client.httpClient
                        val builder = HttpRequestBuilder()
                        // The method is set before buildRequest and again after it. Whatever
                        // buildRequest does to the builder, the request goes out as POST.
                        builder.method = HttpMethod.Post
                        builder.url(url)
                        // Passes the service body, the headers and the empty query, form-part and
                        // field collections, in that order.
                        client.buildRequest(builder, body, requestHeaders, queryParameters, pathSegments, formParameters)
                        builder.method = HttpMethod.Post
                        // Sends the built request with the shared client. Exceptions thrown while
                        // sending land in the catch blocks below, in the order listed.
                        HttpStatement(builder, httpClient).execute()
                    }
                    DalroNoClient.RequestType.GET -> {
                        val httpClient = client.httpClient
                        val builder = HttpRequestBuilder()
                        builder.url(url)
                        // GET and DELETE pass no body, only headers and query pairs.
                        client.buildRequest(builder, headers = requestHeaders, queryParams = queryParameters)
                        builder.method = HttpMethod.Get
                        HttpStatement(builder, httpClient).execute()
                    }
                    DalroNoClient.RequestType.PUT -> {
                        val httpClient = client.httpClient
                        val builder = HttpRequestBuilder()
                        builder.method = HttpMethod.Put
                        builder.url(url)
                        // PUT and PATCH pass the body but no form parts or fields.
                        client.buildRequest(builder, body, requestHeaders, queryParameters)
                        builder.method = HttpMethod.Put
                        HttpStatement(builder, httpClient).execute()
                    }
                    DalroNoClient.RequestType.DELETE -> {
                        val httpClient = client.httpClient
                        val builder = HttpRequestBuilder()
                        builder.method = HttpMethod.Delete
                        builder.url(url)
                        client.buildRequest(builder, headers = requestHeaders, queryParams = queryParameters)
                        builder.method = HttpMethod.Delete
                        HttpStatement(builder, httpClient).execute()
                    }
                    DalroNoClient.RequestType.PATCH -> {
                        val httpClient = client.httpClient
                        val builder = HttpRequestBuilder()
                        builder.method = HttpMethod.Patch
                        builder.url(url)
                        client.buildRequest(builder, body, requestHeaders, queryParameters)
                        builder.method = HttpMethod.Patch
                        HttpStatement(builder, httpClient).execute()
                    }
                }
            } catch (e: UnresolvedAddressException) {
                // A failed host lookup is reported as NoInternet rather than Unknown.
                return@request Result2.Error(ApiErrorKind.NoInternet)
            } catch (e: SerializationException) {
                // This catch sits before the generic one because catch clauses are tried in order.
                // With Exception first, these cases would be reported as Unknown.
                return@request Result2.Error(ApiErrorKind.Serialization)
            } catch (e: Exception) {
                // Any other exception is printed and reported as Unknown; the request is not
                // retried.
                e.printStackTrace()
                return@request Result2.Error(ApiErrorKind.Unknown)
            }
            // The numeric status drives every branch below.
            val status = response.status.value
            // 204 is tested before the 2xx range so the decoding step never runs on an empty body.
            if (status == 204) {
                return@request Result2.Success(Unit as DalronoCart)
            }
            // Non-2xx statuses each map to one kind. A status not listed, such as 403 or 302,
            // becomes Unknown.
            if (status !in 200..299) {
                return@request when (status) {
                    400 -> {
                        // The status is passed as the fallback for errorBodyOrFallback. When the
                        // returned error carries a cart, that cart becomes lastCart even though
                        // the call failed.
                        val error = client.errorBodyOrFallback(response, 400)
                        error.cart?.let { client.lastCart = it }
                        Result2.Error(ApiErrorKind.BadRequest(error))
                    }
                    // 401 reads no body and leaves lastCart unchanged.
                    401 -> Result2.Error(ApiErrorKind.Unauthorized)
                    404 -> {
                        // 404 is handled like 400, except that the kind is NotFound.
                        val error = client.errorBodyOrFallback(response, 404)
                        error.cart?.let { client.lastCart = it }
                        Result2.Error(ApiErrorKind.NotFound(error))
                    }
                    // 405, 409, 408 and 413 read no body and leave lastCart alone.
                    405 -> Result2.Error(ApiErrorKind.MethodNotAllowed)
                    409 -> Result2.Error(ApiErrorKind.Conflict)
                    408 -> Result2.Error(ApiErrorKind.RequestTimeOut)
                    413 -> Result2.Error(ApiErrorKind.PayloadTooLarge)
                    422 -> {
                        // Reads the error body for 422 so that its type string can be checked.
                        val error = client.errorBodyOrFallback(response, 422)
                        error.cart?.let { client.lastCart = it }
                        // Gift card problems arrive as 422 with a dedicated error code
                        when (error.type) {
                            "GiftCardPurchasedInStore" -> Result2.Error(ApiErrorKind.GcNotConsumerModel)
                            "GiftCardInsufficientFunds" -> Result2.Error(ApiErrorKind.GcNoBalance)
                            else -> Result2.Error(ApiErrorKind.BadRequest(error))
                        }
                    }
                    in 500..599 -> {
                        // Every 5xx passes its own status as the fallback, so a 503 is not
                        // recorded as 500.
                        val error = client.errorBodyOrFallback(response, response.status.value)
                        error.cart?.let { client.lastCart = it }
                        Result2.Error(ApiErrorKind.ServerError(error))
                    }
                    else -> Result2.Error(ApiErrorKind.Unknown)
                }
            }
            // Decoding failures of a 2xx body become null instead of propagating. Exceptions of
            // other types from body() are not caught here.
            val decoded = try {
                response.body<DalronoCart>()
            } catch (e: NoTransformationFoundException) {
                null
            } catch (e: JsonConvertException) {
                null
            } catch (e: SerializationException) {
                null
            }
            // Only a decoded cart replaces lastCart. A body that cannot be read leaves the
            // previous cart in place and yields Serialization.
            if (decoded == null) {
                Result2.Error(ApiErrorKind.Serialization)
            } else {
                client.lastCart = decoded
                Result2.Success(decoded)
            }
        }.removeAttachedEntityIfInvalid(cartId, removeOnValidationFail, cart, itemIds)
    }


    /**
     * Adds a catalog item to the shopping cart.
     *
     * The request is sent through addCartItemWithUserAssociation, which supplies the user identifier
     * for the request. The result is then passed to removeAttachedEntityIfInvalid together with the
     * cart that was known before the request.
     *
     * @param cartId The unique identifier of the cart to add the item to
     * @param catalogItemStandardId The standard ID of the catalog item to add
     * @param quantity The quantity of the item to add
     * @param userIdentifier The optional user identifier for cart association
     * @param removeOnValidationFail Passed on to removeAttachedEntityIfInvalid
     */
    suspend fun addCartItem(
        cartId: String,
        catalogItemStandardId: String,
        quantity: Int,
        userIdentifier: String?,
        removeOnValidationFail: Boolean
    ): Result2<DalronoCart, ApiErrorKind> {
        // Snapshot for the cleanup step, read before the wrapper sends anything.
        val cart = dalronoClient.lastCart
        // PRICING_OPTION is the only type the wrapper may attach. With no add-on type listed, the
        // attach step runs only for a user without a guests entry.
        val addCartItemResult = addCartItemWithUserAssociation(
            userIdentifier = userIdentifier,
            itemTypes = listOf(CartItem.PRICING_OPTION.value)
        ) { mappedUserIdentifier ->
            val endpoint = "${dalronoClient.cartsBaseUrl}/$cartId/items"
            // Fixed to POST, so only the first branch of the when below runs.
            val httpMethod = DalroNoClient.RequestType.POST
            // The guest id supplied by the wrapper goes into the body as guestId, and it is null
            // when the user has no guests entry.
            val requestBody = AddCartItemPostRequest.AddPurchaseOptionRequest(
                pricingOptionId = catalogItemStandardId,
                quantity = quantity,
                guestId = mappedUserIdentifier
            )
            // App-Id is the first and only header, since the putAll below adds nothing.
            val headers = LinkedHashMap<String, String>()
            headers["App-Id"] = dalronoClient.appId
            headers.putAll(emptyMap())

            // Network and serialization failures while sending map to error results.
            val response = try {
                when (httpMethod) {
                    // Ktor's post helper fixes the method, and buildRequest then adds the body,
                    // the headers and empty query, form and field collections.
                    DalroNoClient.RequestType.POST -> dalronoClient.httpClient.post(endpoint) {
                        dalronoClient.buildRequest(this, requestBody, headers, emptyList(), emptyList(), emptyMap())
                    }

                    // GET and DELETE pass only headers and an empty query list.
                    DalroNoClient.RequestType.GET -> dalronoClient.httpClient.get(endpoint) {
                        dalronoClient.buildRequest(this, headers = headers, queryParams = emptyList())
                    }

                    DalroNoClient.RequestType.PUT -> dalronoClient.httpClient.put(endpoint) {
                        dalronoClient.buildRequest(this, requestBody, headers, emptyList())
                    }

                    DalroNoClient.RequestType.DELETE -> dalronoClient.httpClient.delete(endpoint) {
                        dalronoClient.buildRequest(this, headers = headers, queryParams = emptyList())
                    }

                    DalroNoClient.RequestType.PATCH -> dalronoClient.httpClient.patch(endpoint) {
                        dalronoClient.buildRequest(this, requestBody, headers, emptyList())
                    }
                }
            } catch (exception: UnresolvedAddressException) {
                // Returning at the wrapper's label ends the lambda with an error result.
                // removeAttachedEntityIfInvalid still runs and passes the error through.
                return@addCartItemWithUserAssociation Result2.Error(ApiErrorKind.NoInternet)
            } catch (exception: SerializationException) {
                return@addCartItemWithUserAssociation Result2.Error(ApiErrorKind.Serialization)
            } catch (exception: Exception) {
                // Prints the exception before reducing it to Unknown, so the cause survives only
                // in the log.
                exception.printStackTrace()
                return@addCartItemWithUserAssociation Result2.Error(ApiErrorKind.Unknown)
            }

            // when picks the first matching branch, so 204 must stay above the 2xx range or it
            // would be decoded as an empty body.
            when (response.status.value) {
                // A 204 response carries no cart; Unit stands in for the success value.
                204 -> @Suppress("UNCHECKED_CAST") (Result2.Success(Unit) as Result2<DalronoCart, ApiErrorKind>)
                in 200..299 -> {
                    // A failed decode of a 2xx body becomes null and then Serialization. This
                    // leaves lastCart at its earlier value.
                    val newCart = try {
                        response.body<DalronoCart>()
                    } catch (exception: NoTransformationFoundException) {
                        null
                    } catch (exception: JsonConvertException) {
                        null
                    } catch (exception: SerializationException) {
                        null
                    }
                    if (newCart == null) {
                        Result2.Error(ApiErrorKind.Serialization)
                    } else {
                        // A successful add replaces lastCart before the wrapper reads the returned
                        // cart.
                        dalronoClient.lastCart = newCart
                        Result2.Success(newCart)
                    }
                }

                400 -> {
                    // For 400, the error body is read with 400 as fallback. Any cart inside it is
                    // stored before the BadRequest is returned.
                    val error = dalronoClient.errorBodyOrFallback(response, 400)

                    error.cart?.let { exceptionCart -> dalronoClient.lastCart = exceptionCart }

                    Result2.Error(ApiErrorKind.BadRequest(error))
                }

                401 -> {
                    // 401 carries no body here and does not change lastCart.
                    Result2.Error(ApiErrorKind.Unauthorized)
                }

                404 -> {
                    // 404 mirrors the 400 handling, except that the kind is NotFound.
                    val error = dalronoClient.errorBodyOrFallback(response, 404)

                    error.cart?.let { exceptionCart -> dalronoClient.lastCart = exceptionCart }

                    Result2.Error(ApiErrorKind.NotFound(error))
                }

                405 -> {
                    Result2.Error(ApiErrorKind.MethodNotAllowed)
                }

                408 -> {
                    Result2.Error(ApiErrorKind.RequestTimeOut)
                }

                409 -> {
                    Result2.Error(ApiErrorKind.Conflict)
                }

                413 -> {
                    Result2.Error(ApiErrorKind.PayloadTooLarge)
                }

                422 -> {
                    // For 422, the cart in the error body is stored before the type string is
                    // checked.
                    val error = dalronoClient.errorBodyOrFallback(response, 422)

                    error.cart?.let { exceptionCart -> dalronoClient.lastCart = exceptionCart }

                    // Type strings are compared exactly. Any other value, including null, becomes
                    // BadRequest with the full error body.
                    when (error.type) {
                        "GiftCardInsufficientFunds" -> Result2.Error(ApiErrorKind.GcNoBalance)
                        "GiftCardPurchasedInStore" -> Result2.Error(ApiErrorKind.GcNotConsumerModel)
                        else -> Result2.Error(ApiErrorKind.BadRequest(error))
                    }
                }

                in 500..599 -> {
                    // The actual 5xx code is kept as the fallback status, for example 502 rather
                    // than a fixed 500.
                    val errorStatus = response.status.value
                    val error = dalronoClient.errorBodyOrFallback(response, errorStatus)

                    error.cart?.let { exceptionCart -> dalronoClient.lastCart = exceptionCart }

                    Result2.Error(ApiErrorKind.ServerError(error))
                }

                else -> Result2.Error(ApiErrorKind.Unknown)
            }
        }

        // Compares the item ids of the pre-request snapshot with those of the returned cart. With
        // the flag on and a V2 client, a new item that the cart flags as invalid is deleted again.
        return addCartItemResult.removeAttachedEntityIfInvalid(
            cartId = cartId,
            removeOnValidationFail = removeOnValidationFail,
            beforeCart = cart,
            attachedIds = itemIds
        )
    }


    /**
     * Unlike the neighbouring adds, this one sends through dalronoClient.request, so its status
     * mapping and lastCart handling are not in this controller. The result still goes through the
     * wrapper and the validation cleanup, like the others.
     */
    suspend fun addClassInstanceToCart(
        cartId: String,
        classInstanceStandardId: String,
        spotNumber: Int?,
        waitlist: Boolean,
        userIdentifier: String?,
        removeOnValidationFail: Boolean
    ): Result2<DalronoCart, out ApiErrorKind> {
        // Snapshot of lastCart used by the cleanup to find item ids this call added.
        val cartSnapshot = dalronoClient.lastCart
        // CLASS_INSTANCE is the item type the wrapper may attach to the user.
        return addCartItemWithUserAssociation(
            userIdentifier,
            listOf(CartItem.CLASS_INSTANCE.value)
        ) {
            // The lambda parameter it is the guest id from the wrapper; it becomes the fourth
            // argument of the request body.
            dalronoClient.request<DalronoCart>(
                "${dalronoClient.cartsBaseUrl}/$cartId/items",
                requestType = DalroNoClient.RequestType.POST,
                requestBody = AddCartItemPostRequest.AddClassInstanceRequest(
                    classInstanceStandardId,
                    spotNumber,
                    waitlist,
                    it
                )
            )
        }.removeAttachedEntityIfInvalid(
            cartId,
            removeOnValidationFail,
            cartSnapshot,
            itemIds
        )
    }


  /**
   * Adds a contract item for the user and then runs the V2 validation cleanup. The request and
   * status handling are written out here rather than delegated.
   */
  suspend fun addContractItem(
    cartId: String,
    contractStandardId: String,
    userIdentifier: String?,
    removeOnValidationFail: Boolean,
  ): Result2<DalronoCart, ApiErrorKind> {
    // Pre-request cart used by the cleanup to compare item ids.
    val prevCart = dalronoClient.lastCart
    // CONTRACT is the only item type the wrapper may attach for this call.
    return addCartItemWithUserAssociation(userIdentifier, listOf(CartItem.CONTRACT.value)) {
      val url = "${dalronoClient.cartsBaseUrl}/$cartId/items"
      val requestType = DalroNoClient.RequestType.POST
      // The wrapper's guest id goes into the body, so a contract for a user without a guests entry
      // is sent with a null guestId.
      val request = AddCartItemPostRequest.AddContractRequest(
        contractId = contractStandardId,
        guestId = it
      )
      // mutableMapOf keeps insertion order; App-Id is the only header sent.
      val headers = mutableMapOf("App-Id" to dalronoClient.appId)
      val httpClient = dalronoClient.httpClient
      // requestType is fixed to POST, so only the first branch runs.
      val response: HttpResponse = try {
        when (requestType) {
          DalroNoClient.RequestType.POST -> httpClient.post(url) {
            // The POST branch passes the contract body plus empty query, form and field
            // collections.
            dalronoClient.buildRequest(this, request, headers, emptyList(), emptyList(), emptyMap())
          }
          DalroNoClient.RequestType.GET -> httpClient.get(url) {
            dalronoClient.buildRequest(this, headers = headers, queryParams = emptyList())
          }
          DalroNoClient.RequestType.PUT -> httpClient.put(url) {
            dalronoClient.buildRequest(this, request, headers, emptyList())
          }
          DalroNoClient.RequestType.DELETE -> httpClient.delete(url) {
            dalronoClient.buildRequest(this, headers = headers, queryParams = emptyList())
          }
          DalroNoClient.RequestType.PATCH -> httpClient.patch(url) {
            dalronoClient.buildRequest(this, request, headers, emptyList())
          }
        }
      } catch (e: UnresolvedAddressException) {
        // Labelled returns leave only the wrapper's lambda, so the cleanup call after it still
        // receives this error.
        return@addCartItemWithUserAssociation Result2.Error(ApiErrorKind.NoInternet)
      } catch (e: SerializationException) {
        return@addCartItemWithUserAssociation Result2.Error(ApiErrorKind.Serialization)
      } catch (e: Exception) {
        e.printStackTrace()
        return@addCartItemWithUserAssociation Result2.Error(ApiErrorKind.Unknown)
      }

      // The status is read once and shared by the checks below.
      val status = response.status.value
      // 204 returns before the 2xx test so the body is never decoded.
      if (status == 204) {
        return@addCartItemWithUserAssociation Result2.Success(Unit as DalronoCart)
      }
      // A 2xx other than 204 must decode into a cart; otherwise the result is Serialization.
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
          return@addCartItemWithUserAssociation Result2.Error(ApiErrorKind.Serialization)
        }
        // The decoded cart becomes lastCart before the wrapper uses it to pick the contract items
        // to attach.
        dalronoClient.lastCart = cart
        return@addCartItemWithUserAssociation Result2.Success(cart)
      }

      // An error body may carry the current cart, which is kept as the last known cart.
      when (status) {
        // For 400, a cart carried by the error body replaces lastCart. Without such a cart,
        // lastCart keeps its value from before the call.
        400 -> {
          val error = dalronoClient.errorBodyOrFallback(response, 400)
          val errorCart = error.cart
          if (errorCart != null) {
            dalronoClient.lastCart = errorCart
          }
          Result2.Error(ApiErrorKind.BadRequest(error))
        }
        // No body is read for 401.
        401 -> Result2.Error(ApiErrorKind.Unauthorized)
        404 -> {
          val error = dalronoClient.errorBodyOrFallback(response, 404)
          val errorCart = error.cart
          if (errorCart != null) {
            dalronoClient.lastCart = errorCart
          }
          Result2.Error(ApiErrorKind.NotFound(error))
        }
        // These four statuses become plain kinds without reading a body.
        405 -> Result2.Error(ApiErrorKind.MethodNotAllowed)
        409 -> Result2.Error(ApiErrorKind.Conflict)
        408 -> Result2.Error(ApiErrorKind.RequestTimeOut)
        413 -> Result2.Error(ApiErrorKind.PayloadTooLarge)
        // For 422, the error body's cart is stored first, and its type then selects one of three
        // kinds.
        422 -> {
          val error = dalronoClient.errorBodyOrFallback(response, 422)
          val errorCart = error.cart
          if (errorCart != null) {
            dalronoClient.lastCart = errorCart
          }
          // A type equal to neither gift card string falls through to BadRequest.
          val code = error.type
          if (code == "GiftCardPurchasedInStore") {
            Result2.Error(ApiErrorKind.GcNotConsumerModel)
          } else if (code == "GiftCardInsufficientFunds") {
            Result2.Error(ApiErrorKind.GcNoBalance)
          } else {
            Result2.Error(ApiErrorKind.BadRequest(error))
          }
        }
        in 500..599 -> {
          // The real status code is passed as fallback for all 5xx answers.
          val error = dalronoClient.errorBodyOrFallback(response, response.status.value)
          val errorCart = error.cart
          if (errorCart != null) {
            dalronoClient.lastCart = errorCart
          }
          Result2.Error(ApiErrorKind.ServerError(error))
        }
        else -> Result2.Error(ApiErrorKind.Unknown)
      }
    }.removeAttachedEntityIfInvalid(cartId, removeOnValidationFail, prevCart, itemIds)
  }

  /**
   * Delegates unchanged to the courses controller. Nothing in this method takes a snapshot, runs
   * the validation cleanup or touches lastCart, and the return type is whatever that controller
   * returns.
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


    /**
     * Adds a course schedule with the chosen instances, through the wrapper and then the
     * validation cleanup. userIdentifier is non-null here, unlike most of the other add methods.
     */
    suspend fun addCourseScheduleToCart(
        cartId: String,
        courseScheduleId: String,
        selectedInstances: List<String>,
        userIdentifier: String,
        removeOnValidationFail: Boolean
    ): Result2<DalronoCart, ApiErrorKind> {
        // Snapshot taken before the request for the cleanup comparison.
        val oldCart = dalronoClient.lastCart

        // COURSE_SCHEDULE is the type the wrapper may attach after a successful add.
        val result = addCartItemWithUserAssociation(
            userIdentifier = userIdentifier,
            itemTypes = listOf(CartItem.COURSE_SCHEDULE.value)
        ) { guestId ->
            val client = dalronoClient
            val url = "${dalronoClient.cartsBaseUrl}/${cartId}/items"
            val type = DalroNoClient.RequestType.POST
            // The selected instance ids are sent as given; an empty list is not rejected here.
            val request = AddCartItemPostRequest.AddCourseScheduleRequest(
                courseScheduleId = courseScheduleId,
                selectedInstances = selectedInstances,
                guestId = guestId
            )
            // linkedMapOf keeps App-Id first.
            val headers = linkedMapOf("App-Id" to client.appId)

            val response = try {
                // type is the constant POST, so only the first branch is taken.
                when (type) {
                    DalroNoClient.RequestType.POST -> client.httpClient.post(url) {
                        client.buildRequest(this, request, headers, emptyList(), emptyList(), emptyMap())
                    }
                    DalroNoClient.RequestType.GET -> client.httpClient.get(url) {
                        client.buildRequest(this, headers = headers, queryParams = emptyList())
                    }
                    DalroNoClient.RequestType.PUT -> client.httpClient.put(url) {
                        client.buildRequest(this, request, headers, emptyList())
                    }
                    DalroNoClient.RequestType.DELETE -> client.httpClient.delete(url) {
                        client.buildRequest(this, headers = headers, queryParams = emptyList())
                    }
                    DalroNoClient.RequestType.PATCH -> client.httpClient.patch(url) {
                        client.buildRequest(this, request, headers, emptyList())
                    }
                }
            } catch (e: UnresolvedAddressException) {
                return@addCartItemWithUserAssociation Result2.Error(ApiErrorKind.NoInternet)
            } catch (e: SerializationException) {
                return@addCartItemWithUserAssociation Result2.Error(ApiErrorKind.Serialization)
            } catch (e: Exception) {
                e.printStackTrace()
                return@addCartItemWithUserAssociation Result2.Error(ApiErrorKind.Unknown)
            }

            // when stops at the first match, so 204 must come before the 2xx range.
            when (response.status.value) {
                204 -> Result2.Success(Unit as DalronoCart)
                in 200..299 -> {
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
                        Result2.Error(ApiErrorKind.Serialization)
                    } else {
                        // A decoded cart replaces lastCart before the wrapper reads it.
                        client.lastCart = cart
                        Result2.Success(cart)
                    }
                }
                400 -> {
                    val error = client.errorBodyOrFallback(response, 400)
                    // Stores a cart from the 400 error body when present.
                    error.cart?.let { client.lastCart = it }
                    Result2.Error(ApiErrorKind.BadRequest(error))
                }
                401 -> Result2.Error(ApiErrorKind.Unauthorized)
                404 -> {
                    val error = client.errorBodyOrFallback(response, 404)
                    error.cart?.let { client.lastCart = it }
                    Result2.Error(ApiErrorKind.NotFound(error))
                }
                405 -> Result2.Error(ApiErrorKind.MethodNotAllowed)
                409 -> Result2.Error(ApiErrorKind.Conflict)
                408 -> Result2.Error(ApiErrorKind.RequestTimeOut)
                413 -> Result2.Error(ApiErrorKind.PayloadTooLarge)
                422 -> {
                    // 422 bodies also update lastCart before their type is examined.
                    val error = client.errorBodyOrFallback(response, 422)
                    error.cart?.let { client.lastCart = it }
                    when (error.type) {
                        "GiftCardPurchasedInStore" -> Result2.Error(ApiErrorKind.GcNotConsumerModel)
                        "GiftCardInsufficientFunds" -> Result2.Error(ApiErrorKind.GcNoBalance)
                        else -> Result2.Error(ApiErrorKind.BadRequest(error))
                    }
                }
                in 500..599 -> {
                    // Keeps the actual 5xx status as the fallback.
                    val error = client.errorBodyOrFallback(response, response.status.value)
                    error.cart?.let { client.lastCart = it }
                    Result2.Error(ApiErrorKind.ServerError(error))
                }
                else -> Result2.Error(ApiErrorKind.Unknown)
            }
        }
        // The item ids of oldCart and the returned cart decide what counts as newly added for the
        // cleanup.
        return result.removeAttachedEntityIfInvalid(cartId, removeOnValidationFail, oldCart, itemIds)
    }


    /**
     * Applies a promo code to the cart. It does not use the user wrapper. A NotFound error is
     * tagged with a source action, and the result then runs through the V2 validation cleanup on
     * discount ids.
     */
    suspend fun addDiscount(
        cartId: String,
        promoCodeEntered: String,
        removeOnValidationFail: Boolean
    ): Result2<DalronoCart, ApiErrorKind> {
            // Pre-request cart, compared by discount ids in the cleanup.
            val startingCart = dalronoClient.lastCart
            // POSTs to the cart's discounts collection.
            val endpoint = "${dalronoClient.cartsBaseUrl}/$cartId/discounts"
            // The entered promo code is sent as given, with no trimming or checks here.
            val body = AddPromoCodePostRequest(promoCodeEntered)
            val hdrs = mutableMapOf("App-Id" to dalronoClient.appId)
            // run provides the return@run label, so the catches can produce an error result
            // without leaving addDiscount. The NotFound tagging and the cleanup below therefore
            // run on network errors too.
            val result: Result2<DalronoCart, ApiErrorKind> = run {
                // Only the request itself is guarded; status handling below runs outside the try
                val response = try {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    // The method is set before and after buildRequest so the request goes out as
                    // POST.
                    builder.method = HttpMethod.Post
                    builder.url(endpoint)
                    dalronoClient.buildRequest(builder, body, hdrs, emptyList(), emptyList(), emptyMap())
                    builder.method = HttpMethod.Post
                    // Sends the request; the catches below turn exceptions into error results.
                    HttpStatement(builder, client).execute()
                } catch (e: UnresolvedAddressException) {
                    return@run Result2.Error(ApiErrorKind.NoInternet)
                } catch (e: SerializationException) {
                    return@run Result2.Error(ApiErrorKind.Serialization)
                } catch (e: Exception) {
                    e.printStackTrace()
                    return@run Result2.Error(ApiErrorKind.Unknown)
                }
                // 204 is matched before the 2xx range, which would otherwise try to decode an
                // empty body.
                when (response.status.value) {
                    204 -> Result2.Success(Unit as DalronoCart)
                    in 200..299 -> {
                        // Decode failures become null and then Serialization, leaving lastCart
                        // unchanged.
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
                            Result2.Error(ApiErrorKind.Serialization)
                        } else {
                            // The decoded cart replaces lastCart before the cleanup compares
                            // discount ids.
                            dalronoClient.lastCart = cart
                            Result2.Success(cart)
                        }
                    }
                    400 -> {
                        // A cart in the 400 body becomes lastCart.
                        val error = dalronoClient.errorBodyOrFallback(response, 400)
                        error.cart?.let { dalronoClient.lastCart = it }
                        Result2.Error(ApiErrorKind.BadRequest(error))
                    }
                    401 -> Result2.Error(ApiErrorKind.Unauthorized)
                    404 -> {
                        // This NotFound error is the only kind that gets a source action below.
                        val error = dalronoClient.errorBodyOrFallback(response, 404)
                        error.cart?.let { dalronoClient.lastCart = it }
                        Result2.Error(ApiErrorKind.NotFound(error))
                    }
                    405 -> Result2.Error(ApiErrorKind.MethodNotAllowed)
                    409 -> Result2.Error(ApiErrorKind.Conflict)
                    408 -> Result2.Error(ApiErrorKind.RequestTimeOut)
                    413 -> Result2.Error(ApiErrorKind.PayloadTooLarge)
                    422 -> {
                        // 422 handling stores the body's cart and then checks the type string.
                        val error = dalronoClient.errorBodyOrFallback(response, 422)
                        error.cart?.let { dalronoClient.lastCart = it }
                        when (error.type) {
                            "GiftCardPurchasedInStore" -> Result2.Error(ApiErrorKind.GcNotConsumerModel)
                            "GiftCardInsufficientFunds" -> Result2.Error(ApiErrorKind.GcNoBalance)
                            else -> Result2.Error(ApiErrorKind.BadRequest(error))
                        }
                    }
                    in 500..599 -> {
                        // The real 5xx code goes in as fallback.
                        val error = dalronoClient.errorBodyOrFallback(response, response.status.value)
                        error.cart?.let { dalronoClient.lastCart = it }
                        Result2.Error(ApiErrorKind.ServerError(error))
                    }
                    else -> Result2.Error(ApiErrorKind.Unknown)
                }
            }
        // Only NotFound errors are tagged. For example, a 404 answer leaves here carrying
        // sourceAction ADD_DISCOUNT, while a 422 BadRequest goes on without it.
        if (result is Result2.Error) {
            // Set the source action on the error response
            val action = "ADD_DISCOUNT"
            // sourceAction is set on the error object in place, and that same object stays inside
            // result.
            result.error.let {
                if (it is ApiErrorKind.NotFound) {
                    it.error.sourceAction = action
                }
            }
        }
        // The cleanup passes Error results through unchanged, so a tagged NotFound reaches the
        // caller intact.
        return result.removeAttachedEntityIfInvalid(cartId,
            removeOnValidationFail,
            startingCart,
            discountIds
        )
    }

    /**
     * Adds a gift card by number. removeOnValidationFail defaults to true here, unlike the other
     * add methods, so a newly added gift card flagged as invalid is removed unless the caller
     * passes false.
     */
    suspend fun addGiftCard(
        cartId: String,
        enteredGiftCardNumber: String,
        removeOnValidationFail: Boolean = true
    ): Result2<DalronoCart, ApiErrorKind> {
        // Pre-request cart for the gift card id comparison in the cleanup.
        val currentCart = dalronoClient.lastCart

        // POSTs to the cart's giftCards collection; the URL is built by plain string
        // concatenation.
        val requestUrl = dalronoClient.cartsBaseUrl + "/" + cartId + "/giftCards"
        val requestType = DalroNoClient.RequestType.POST
        // The gift card number is sent in the request body.
        val request = AddGiftCardPostRequest(enteredGiftCardNumber)
        // App-Id is the only header.
        val headers = LinkedHashMap<String, String>()
        headers["App-Id"] = dalronoClient.appId

        // run gives the catches a label to return to, so the 404 rewrite and the cleanup below
        // still run after a send failure.
        val firstResult: Result2<DalronoCart, ApiErrorKind> = run {
            val response = try {
                when (requestType) {
                    // preparePost builds an HttpStatement, and execute sends it. The method and
                    // URL are set inside the block before buildRequest adds the body and headers.
                    DalroNoClient.RequestType.POST -> dalronoClient.httpClient.preparePost {
                        method = HttpMethod.Post
                        url(requestUrl)
                        dalronoClient.buildRequest(this, request, headers, emptyList(), emptyList(), emptyMap())
                    }.execute()

                    DalroNoClient.RequestType.GET -> dalronoClient.httpClient.prepareGet {
                        url(requestUrl)
                        // GET and DELETE pass an explicit null body.
                        dalronoClient.buildRequest(this, null, headers, emptyList())
                    }.execute()

                    DalroNoClient.RequestType.PUT -> dalronoClient.httpClient.preparePut {
                        method = HttpMethod.Put
                        url(requestUrl)
                        dalronoClient.buildRequest(this, request, headers, emptyList())
                    }.execute()

                    DalroNoClient.RequestType.DELETE -> dalronoClient.httpClient.prepareDelete {
                        method = HttpMethod.Delete
                        url(requestUrl)
                        dalronoClient.buildRequest(this, null, headers, emptyList())
                    }.execute()

                    DalroNoClient.RequestType.PATCH -> dalronoClient.httpClient.preparePatch {
                        method = HttpMethod.Patch
                        url(requestUrl)
                        dalronoClient.buildRequest(this, request, headers, emptyList())
                    }.execute()
                }
            }
            catch (_: UnresolvedAddressException) {
                // Each catch returns from run only, not from addGiftCard.
                return@run Result2.Error(ApiErrorKind.NoInternet)
            }
            catch (_: SerializationException) {
                return@run Result2.Error(ApiErrorKind.Serialization)
            }
            catch (e: Exception) {
                e.printStackTrace()
                return@run Result2.Error(ApiErrorKind.Unknown)
            }

            // httpCode is bound once and used as the fallback status in every error branch.
            when (val httpCode = response.status.value) {
                204 -> {
                    // Add gift card was success.
                    val cart = Unit as DalronoCart
                    Result2.Success(cart)
                }

                in 200..299 -> {
                    // Add gift card was success.
                    val cart = try {
                        // The elvis after the catches turns a null from any decode failure into
                        // Serialization and leaves run early. In that case lastCart is not
                        // touched.
                        response.body<DalronoCart>()
                    } catch (_: NoTransformationFoundException) {
                        null
                    } catch (_: JsonConvertException) {
                        null
                    } catch (_: SerializationException) {
                        null
                    } ?: return@run Result2.Error(ApiErrorKind.Serialization)

                    // Remember the returned cart.
                    dalronoClient.lastCart = cart

                    Result2.Success(cart)
                }

                400 -> { // Bad request
                    // The 400 body's cart replaces lastCart before BadRequest is returned.
                    val errorBody = dalronoClient.errorBodyOrFallback(response, httpCode)

                    // Keep the cart returned with the error.
                    errorBody.cart?.let { dalronoClient.lastCart = it }

                    // Add gift card failed. Descriptive reason in error.
                    Result2.Error(ApiErrorKind.BadRequest(errorBody))
                }

                401 -> { // Unauthorized
                    Result2.Error(ApiErrorKind.Unauthorized)
                }

                404 -> { // Not Found
                    // This NotFound is rewritten to GcNotRecognized after run finishes, but its
                    // cart is stored first.
                    val errorBody = dalronoClient.errorBodyOrFallback(response, httpCode)

                    // Keep the cart returned with the error.
                    errorBody.cart?.let { dalronoClient.lastCart = it }

                    Result2.Error(ApiErrorKind.NotFound(errorBody))
                }

                // These statuses produce plain kinds without reading a body.
                405 -> Result2.Error(ApiErrorKind.MethodNotAllowed)
                409 -> Result2.Error(ApiErrorKind.Conflict)
                408 -> Result2.Error(ApiErrorKind.RequestTimeOut)
                413 -> Result2.Error(ApiErrorKind.PayloadTooLarge)
                422 -> {
                    // For 422, the error body's cart is stored before the type is checked.
                    val errorBody = dalronoClient.errorBodyOrFallback(response, httpCode)

                    // Keep the cart returned with the error.
                    errorBody.cart?.let { dalronoClient.lastCart = it }

                    // A purchased-in-store card and an empty balance get their own kinds. Other
                    // 422 types become BadRequest.
                    when (errorBody.type) {
                        "GiftCardPurchasedInStore" -> Result2.Error(ApiErrorKind.GcNotConsumerModel)
                        "GiftCardInsufficientFunds" -> Result2.Error(ApiErrorKind.GcNoBalance)
                        else -> Result2.Error(ApiErrorKind.BadRequest(errorBody))
                    }
                }

                in 500..599 -> {
                    // The actual 5xx code is the fallback status.
                    val errorBody = dalronoClient.errorBodyOrFallback(response, httpCode)

                    // Keep the cart returned with the error.
                    errorBody.cart?.let { dalronoClient.lastCart = it }

                    // Request failed due to a server error.
                    Result2.Error(ApiErrorKind.ServerError(errorBody))
                }

                else -> Result2.Error(ApiErrorKind.Unknown)
            }
        }

        // A 404 from this endpoint is reported as GcNotRecognized, and the error body is dropped.
        // Other errors and all successes pass unchanged. Example: 404 becomes GcNotRecognized,
        // while a 422 with GiftCardInsufficientFunds stays GcNoBalance.
        val result =
            when (firstResult) {
                is Result2.Error -> {
                    // Only the error's kind is examined; the rest of the result is left as it is.
                    when (firstResult.error) {
                        is ApiErrorKind.NotFound -> {
                            Result2.Error(ApiErrorKind.GcNotRecognized)
                        }

                        else -> firstResult
                    }
                }

                else -> firstResult
            }

        // Gift card ids drive the cleanup. A gift card target found by removeByValidationTarget is
        // deleted through removeGiftCard.
        return result.removeAttachedEntityIfInvalid(cartId,
            removeOnValidationFail,
            currentCart,
            giftCardIds
        )
    }


    /**
     * POSTs to the cart's guests collection with no body and returns the updated cart. There is no
     * snapshot, no user wrapper and no validation cleanup.
     */
    suspend fun addGuestToCart(
        cartId: String
    ): Result2<DalronoCart, ApiErrorKind> {
        // POSTs to the guests collection of the given cart.
        val url = "${dalronoClient.cartsBaseUrl}/$cartId/guests"
        val type = DalroNoClient.RequestType.POST

        // All four collections are empty. In the POST call they fill the query, form-part and
        // field slots of buildRequest, in that order, while customHeaders is merged into the
        // header map.
        val customHeaders: Map<String, String> = emptyMap()
        val includeFields = emptyList<Pair<String, String>>()
        val appendFields = emptyList<FormDataKeyValue>()
        val queryParameters = emptyMap<String, String>()

        // App-Id is put first and customHeaders after it, so an entry with the same key there
        // would replace the app id.
        val headers: MutableMap<String, String> = linkedMapOf(
            "App-Id" to dalronoClient.appId
        ).apply { putAll(customHeaders) }

        val response: HttpResponse = try {
            // type is fixed to POST, so only the first branch runs.
            when (type) {
                DalroNoClient.RequestType.POST -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    builder.method = HttpMethod.Post
                    builder.url(url)
                    // The body is null, so the guest is created from the path alone.
                    dalronoClient.buildRequest(builder, null, headers, includeFields, appendFields, queryParameters)
                    builder.method = HttpMethod.Post
                    HttpStatement(builder, client).execute()
                }

                DalroNoClient.RequestType.GET -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    builder.url(url)
                    dalronoClient.buildRequest(builder, headers = headers, queryParams = includeFields)
                    builder.method = HttpMethod.Get
                    HttpStatement(builder, client).execute()
                }

                DalroNoClient.RequestType.PUT -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    builder.method = HttpMethod.Put
                    builder.url(url)
                    dalronoClient.buildRequest(builder, null, headers, includeFields)
                    builder.method = HttpMethod.Put
                    HttpStatement(builder, client).execute()
                }

                DalroNoClient.RequestType.DELETE -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    builder.method = HttpMethod.Delete
                    builder.url(url)
                    dalronoClient.buildRequest(builder, headers = headers, queryParams = includeFields)
                    builder.method = HttpMethod.Delete
                    HttpStatement(builder, client).execute()
                }

                DalroNoClient.RequestType.PATCH -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    builder.method = HttpMethod.Patch
                    builder.url(url)
                    dalronoClient.buildRequest(builder, null, headers, includeFields)
                    builder.method = HttpMethod.Patch
                    HttpStatement(builder, client).execute()
                }
            }
        } catch (e: UnresolvedAddressException) {
            // Unlike the lambda-based adds, these returns leave addGuestToCart directly.
            return Result2.Error(ApiErrorKind.NoInternet)
        } catch (e: SerializationException) {
            return Result2.Error(ApiErrorKind.Serialization)
        } catch (e: Exception) {
            e.printStackTrace()
            return Result2.Error(ApiErrorKind.Unknown)
        }

        val status = response.status.value
        // when is used as a statement here, and every branch returns on its own.
        when (status) {

            // 204 sits above the 2xx branch because the first match wins.
            204 ->  {
                // A 204 carries no body; Unit stands in for the cart.
                @Suppress("UNCHECKED_CAST")
                return Result2.Success(Unit) as Result2<DalronoCart, ApiErrorKind>
            }

            in 200..299,
            -> {
                // Decode failures become null and then Serialization, and lastCart stays as it
                // was.
                val cart: DalronoCart? = try {
                    val result = response.body<DalronoCart>()
                    result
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
                // The cart that includes the new guest becomes lastCart.
                dalronoClient.lastCart = cart
                return Result2.Success(cart)
            }

            400 -> {
                // A cart in the 400 body becomes lastCart.
                val err = dalronoClient.errorBodyOrFallback(response, 400)
                err.cart?.let { dalronoClient.lastCart = it }
                return Result2.Error(ApiErrorKind.BadRequest(err))
            }

            401 -> {
                return Result2.Error(ApiErrorKind.Unauthorized)
            }

            404 -> {
                // A cart in the 404 body becomes lastCart.
                val err = dalronoClient.errorBodyOrFallback(response, 404)
                err.cart?.let { dalronoClient.lastCart = it }
                return Result2.Error(ApiErrorKind.NotFound(err))
            }

            405 -> {
                return Result2.Error(ApiErrorKind.MethodNotAllowed)
            }

            409 -> {
                return Result2.Error(ApiErrorKind.Conflict)
            }

            408 -> {
                return Result2.Error(ApiErrorKind.RequestTimeOut)
            }

            413 -> {
                return Result2.Error(ApiErrorKind.PayloadTooLarge)
            }

            422 -> {
                // 422 bodies update lastCart, then their type picks the kind.
                val err = dalronoClient.errorBodyOrFallback(response, 422)
                err.cart?.let { dalronoClient.lastCart = it }

                // Any type other than the two gift card strings, null included, becomes
                // BadRequest.
                return when (err.type) {
                    "GiftCardPurchasedInStore" -> Result2.Error(ApiErrorKind.GcNotConsumerModel)
                    "GiftCardInsufficientFunds" -> Result2.Error(ApiErrorKind.GcNoBalance)
                    else -> Result2.Error(ApiErrorKind.BadRequest(err))
                }
            }

            in 500..599 -> {
                // The real 5xx status is passed as the fallback.
                val err = dalronoClient.errorBodyOrFallback(response, response.status.value)
                err.cart?.let { dalronoClient.lastCart = it }
                return Result2.Error(ApiErrorKind.ServerError(err))
            }

            else -> {
                return Result2.Error(ApiErrorKind.Unknown)
            }
        }
    }


    /**
     * Adds a new payment method to the cart via POST.
     */
    suspend fun addPaymentMethod(
        cartId: String,
        standardIdPaymentMethod: String,
        removeOnValidationFail: Boolean,
    ): Result2<DalronoCart, ApiErrorKind> {
        // Pre-request cart for the payment method comparison in the cleanup.
        val oldCart = dalronoClient.lastCart

        // POSTs to the cart's paymentMethods collection.
        val url = "${dalronoClient.cartsBaseUrl}/$cartId/paymentMethods"
        // Only the payment method id is sent. The overload further down also sends a redirect URL.
        val requestBody = AddPaymentMethodRequest(standardIdPaymentMethod)
        // App-Id is the only header, and linkedMapOf keeps it first.
        val headers = linkedMapOf("App-Id" to dalronoClient.appId)

        // run gives the catches a label, so send failures still reach the cleanup, which passes
        // them through.
        val result: Result2<DalronoCart, ApiErrorKind> = run {
            val response: HttpResponse = try {
                val client = dalronoClient.httpClient
                val builder = HttpRequestBuilder()
                builder.method = HttpMethod.Post
                builder.url(url)
                // The body, headers and empty query, form and field collections are passed in that
                // order.
                dalronoClient.buildRequest(builder, requestBody, headers, emptyList(), emptyList(), emptyMap())
                builder.method = HttpMethod.Post
                // Sends the request; exceptions are sorted by the catches below.
                HttpStatement(builder, client).execute()
            } catch (_: UnresolvedAddressException) {
                // The host could not be resolved.
                return@run Result2.Error(ApiErrorKind.NoInternet)
            } catch (_: SerializationException) {
                return@run Result2.Error(ApiErrorKind.Serialization)
            } catch (e: Exception) {
                e.printStackTrace()
                return@run Result2.Error(ApiErrorKind.Unknown)
            }

            // when stops at the first match, so 204 must stay above the 2xx range.
            when (response.status.value) {
                204 -> {
                    /**
                     * A 204 response code means success without a cart body.
                     */
                    Result2.Success(Unit as DalronoCart)
                }

                in 200..299 -> {
                    // Each decode failure becomes null, and a null cart turns into Serialization
                    // below.
                    val newCart = try {
                        response.body<DalronoCart>()
                    } catch (_: NoTransformationFoundException) {
                        // The body could not be converted to a cart.
                        null
                    } catch (_: JsonConvertException) {
                        // The body was not of the expected type.
                        null
                    } catch (_: SerializationException) {
                        // The server answered with a success code but the body of the response
                        // was not in the correct JSON format.
                        null
                    }
                    // Only a decoded cart replaces lastCart.
                    if (newCart != null) {
                        dalronoClient.lastCart = newCart
                        Result2.Success(newCart)
                    } else {
                        // The body could not be read as a cart.
                        Result2.Error(ApiErrorKind.Serialization)
                    }
                }

                400 -> {
                    // The 400 body's cart, when present, replaces lastCart.
                    val errorBody = dalronoClient.errorBodyOrFallback(response, 400)
                    errorBody.cart?.let {
                        dalronoClient.lastCart = it
                    }
                    Result2.Error(ApiErrorKind.BadRequest(error = errorBody))
                }

                401 -> {
                    Result2.Error(ApiErrorKind.Unauthorized)
                }

                404 -> {
                    // The 404 body's cart, when present, replaces lastCart.
                    val errorBody = dalronoClient.errorBodyOrFallback(response, 404)
                    errorBody.cart?.let {
                        dalronoClient.lastCart = it
                    }
                    Result2.Error(ApiErrorKind.NotFound(error = errorBody))
                }

                // These statuses produce plain kinds and read no body.
                405 -> {
                    Result2.Error(ApiErrorKind.MethodNotAllowed)
                }

                409 -> {
                    Result2.Error(ApiErrorKind.Conflict)
                }

                408 -> {
                    Result2.Error(ApiErrorKind.RequestTimeOut)
                }

                413 -> {
                    Result2.Error(ApiErrorKind.PayloadTooLarge)
                }

                422 -> {
                    val errorBody = dalronoClient.errorBodyOrFallback(response, 422)

                    /**
                     * Store the cart returned with the error if it exists.
                     */
                    errorBody.cart?.let {
                        dalronoClient.lastCart = it
                    }
                    // Only these two type strings get their own kinds; any other 422 type,
                    // including null, is reported as BadRequest.
                    when (errorBody.type) {
                        "GiftCardPurchasedInStore" -> Result2.Error(ApiErrorKind.GcNotConsumerModel)
                        "GiftCardInsufficientFunds" -> Result2.Error(ApiErrorKind.GcNoBalance)
                        else -> Result2.Error(ApiErrorKind.BadRequest(errorBody))
                    }
                }

                in 500..599 -> {
                    // The real 5xx code is passed as the fallback.
                    val errorBody = dalronoClient.errorBodyOrFallback(response, response.status.value)
                    errorBody.cart?.let {
                        dalronoClient.lastCart = it
                    }
                    Result2.Error(ApiErrorKind.ServerError(error = errorBody))
                }

                else -> {
                    Result2.Error(ApiErrorKind.Unknown)
                }
            }
        }

        // Compares the ids of selectedPaymentMethods before and after. A new payment method
        // flagged as invalid is deleted when the flag is on and the client uses the V2 cart API.
        return result.removeAttachedEntityIfInvalid(
            cartId,
            removeOnValidationFail,
            oldCart,
            paymentMethodIds,
        )
    }

    /**
     * Attaches items of the last cart to the user given in the request through the dependents API.
     * Fails with [ApiErrorKind.NoPreviousCart] when there is no cart or no result.
     */
    suspend fun attachCartItemsToUser(
        switchUserRequest: AttachItemsToUserRequest,
    ): Result2<DalronoCart, ApiErrorKind> {
        // The caller builds the request; this method only supplies the current lastCart as the
        // cart to work on.
        val cart = dalronoClient.lastCart ?: return Result2.Error(ApiErrorKind.NoPreviousCart)
        // A null from the dependents controller is also reported as NoPreviousCart, so callers
        // cannot tell it apart from a missing cart.
        return dalronoClient.dependentsApiController.attachCartItemsToUser(switchUserRequest, cart)
            ?: Result2.Error(ApiErrorKind.NoPreviousCart)
    }

    /**
     * Status and error type constants used only by bookWith. The other methods write the same
     * numbers and strings inline, so changing a value here does not affect them.
     */
    companion object {
        private const val HTTP_BAD_REQUEST = 400
        private const val HTTP_NOT_FOUND = 404
        private const val HTTP_REQUEST_TIMEOUT = 408
        private const val HTTP_CONFLICT = 409
        private const val HTTP_PAYLOAD_TOO_LARGE = 413
        private const val HTTP_UNPROCESSABLE_ENTITY = 422

        private const val ERROR_PURCHASED_IN_STORE = "GiftCardPurchasedInStore"

        private const val ERROR_INSUFFICIENT_FUNDS = "GiftCardInsufficientFunds"

        /**
         * Lower bound of the server error range; bookWith tests it with an exclusive upper bound.
         */
        private const val ERROR_SERVER_FAILURE_START = 500
        /**
         * Exclusive end of that range: with 500..<600, status 599 matches and 600 does not.
         */
        private const val ERROR_SERVER_FAILURE_END = 600
    }

    /**
     * Books the service cart item [serviceCartItemId] of cart [cartId] with [bookWith]
     * and maps the HTTP response to a result.
     */
    suspend fun bookWith(cartId: String, serviceCartItemId: String, bookWith: String): Result2<DalronoCart, ApiErrorKind> {
        // POSTs to the cart's bookWith action.
        val url = dalronoClient.cartsBaseUrl + "/$cartId/bookWith"
        val type = DalroNoClient.RequestType.POST
        // The service cart item id and the bookWith value are sent together in one body.
        val body = BookWithPostRequest(serviceCartItemId, bookWith)
        val extraHeaders = emptyMap<String, String>()
        // The header map is typed with nullable values. Only App-Id is put, and the empty
        // extraHeaders adds nothing.
        val headers = LinkedHashMap<String, String?>()
        headers["App-Id"] = dalronoClient.appId
        headers.putAll(extraHeaders)
        val response: HttpResponse =
            try {
                val client = dalronoClient.httpClient
                // One builder is shared by all branches. Each branch only configures it, and the
                // single execute after the when sends it.
                val builder = HttpRequestBuilder()
                // Builds the request according to the request type
                when (type) {
                    // type is the constant POST, so only this branch configures the builder.
                    DalroNoClient.RequestType.POST -> {
                        builder.method = HttpMethod.Post
                        builder.url(url)
                        dalronoClient.buildRequest(builder, body, headers, emptyList(), emptyList(), emptyMap())
                        // Setting the method again after buildRequest keeps the request POST.
                        builder.method = HttpMethod.Post
                    }
                    DalroNoClient.RequestType.GET -> {
                        builder.url(url)
                        dalronoClient.buildRequest(builder, headers = headers, queryParams = emptyList())
                        builder.method = HttpMethod.Get
                    }
                    DalroNoClient.RequestType.PUT -> {
                        builder.method = HttpMethod.Put
                        builder.url(url)
                        dalronoClient.buildRequest(builder, body, headers, emptyList())
                        builder.method = HttpMethod.Put
                    }
                    DalroNoClient.RequestType.DELETE -> {
                        builder.method = HttpMethod.Delete
                        builder.url(url)
                        dalronoClient.buildRequest(builder, headers = headers, queryParams = emptyList())
                        builder.method = HttpMethod.Delete
                    }
                    DalroNoClient.RequestType.PATCH -> {
                        builder.method = HttpMethod.Patch
                        builder.url(url)
                        dalronoClient.buildRequest(builder, body, headers, emptyList())
                        builder.method = HttpMethod.Patch
                    }
                }
                // The request is sent once, after the builder has been configured.
                HttpStatement(builder, client).execute()
            } catch (e: UnresolvedAddressException) {
                return Result2.Error(ApiErrorKind.NoInternet)
            } catch (e: SerializationException) {
                return Result2.Error(ApiErrorKind.Serialization)
            } catch (e: Exception) {
                e.printStackTrace()
                return Result2.Error(ApiErrorKind.Unknown)
            }
        // The status chooses among the constants from the companion object below.
        val statusCode = response.status.value

        return when (statusCode) {
            // 204 comes first, so the 2xx branch never decodes an empty body.
            204 -> Result2.Success(Unit as DalronoCart) // No Content
            in 200..299 -> {
                // Any of the three decode failures becomes null and then Serialization.
                val cart: DalronoCart? =
                    try {
                        response.body<DalronoCart>()
                    } catch (ex: NoTransformationFoundException) {
                        null
                    } catch (ex: JsonConvertException) {
                        null
                    } catch (ex: SerializationException) {
                        null
                    }
                if (cart == null) {
                    Result2.Error(ApiErrorKind.Serialization)
                } else {
                    // Only a decoded cart replaces lastCart.
                    dalronoClient.lastCart = cart
                    Result2.Success(cart)
                }
            }
            HTTP_BAD_REQUEST -> {
                // The constant doubles as the fallback status, and a cart in the error body
                // becomes lastCart.
                val error = dalronoClient.errorBodyOrFallback(response, HTTP_BAD_REQUEST)
                error.cart?.let { dalronoClient.lastCart = it }
                Result2.Error(ApiErrorKind.BadRequest(error))
            }
            401 -> Result2.Error(ApiErrorKind.Unauthorized)
            HTTP_NOT_FOUND -> {
                // For 404, a cart in the error body is stored before NotFound is returned.
                val error = dalronoClient.errorBodyOrFallback(response, HTTP_NOT_FOUND)
                error.cart?.let { dalronoClient.lastCart = it }
                Result2.Error(ApiErrorKind.NotFound(error))
            }
            405 -> Result2.Error(ApiErrorKind.MethodNotAllowed)
            // These constants map straight to plain kinds, with no body read.
            HTTP_CONFLICT -> Result2.Error(ApiErrorKind.Conflict)
            HTTP_REQUEST_TIMEOUT -> Result2.Error(ApiErrorKind.RequestTimeOut)
            HTTP_PAYLOAD_TOO_LARGE -> Result2.Error(ApiErrorKind.PayloadTooLarge)
            HTTP_UNPROCESSABLE_ENTITY -> {
                // For 422, the body's cart is stored and its type then chosen against the two
                // constants.
                val error = dalronoClient.errorBodyOrFallback(response, HTTP_UNPROCESSABLE_ENTITY)
                error.cart?.let { dalronoClient.lastCart = it }
                when (error.type) {
                    ERROR_PURCHASED_IN_STORE -> Result2.Error(ApiErrorKind.GcNotConsumerModel)
                    ERROR_INSUFFICIENT_FUNDS -> Result2.Error(ApiErrorKind.GcNoBalance)
                    else -> Result2.Error(ApiErrorKind.BadRequest(error))
                }
            }
            in ERROR_SERVER_FAILURE_START..<ERROR_SERVER_FAILURE_END -> {
                // The actual 5xx code is passed as the fallback, not the range constant.
                val error = dalronoClient.errorBodyOrFallback(response, response.status.value)
                error.cart?.let { dalronoClient.lastCart = it }
                Result2.Error(ApiErrorKind.ServerError(error))
            }
            else -> Result2.Error(ApiErrorKind.Unknown)
        }
    }


    /**
     * Cancel checkout
     *
     * Cancels the checkout of the cart with the given id.
     */
    suspend fun cancelCheckout(cartId: String, randomRequestIdentifier: String): Result2<DalronoCart, ApiErrorKind> {
        // POSTs to the cart's cancelCheckout action.
        val url = "${dalronoClient.cartsBaseUrl}/${cartId}/cancelCheckout"
        val type = DalroNoClient.RequestType.POST

        // The caller's identifier is sent under the Idempotency-Key header, after App-Id.
        val idempotency = mapOf("Idempotency-Key" to randomRequestIdentifier)
        val queryParameters = emptyList<Pair<String, String>>()
        val formParts = emptyList<FormDataKeyValue>()
        val formFields = emptyMap<String, String>()

        val headers = LinkedHashMap<String, String>()
        headers["App-Id"] = dalronoClient.appId
        // putAll adds the idempotency header after App-Id, so the header map holds both.
        headers.putAll(idempotency)

        val httpResponse = try {
            // Only POST is used here; the other branches follow the shared request setup.
            when (type) {
                DalroNoClient.RequestType.POST -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    val method = HttpMethod.Post
                    builder.method = method
                    builder.url(url)
                    // No body is sent, and formParts and formFields are empty.
                    dalronoClient.buildRequest(builder, null, headers, queryParameters, formParts, formFields)
                    builder.method = method
                    // Sends the request after setting the method to POST again.
                    HttpStatement(builder, client).execute()
                }
                DalroNoClient.RequestType.GET -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    builder.url(url)
                    dalronoClient.buildRequest(builder, headers = headers, queryParams = queryParameters)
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
                    dalronoClient.buildRequest(builder, headers = headers, queryParams = queryParameters)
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
            // Send failures return from cancelCheckout at once.
            return Result2.Error(ApiErrorKind.NoInternet)
        } catch (e: SerializationException) {
            return Result2.Error(ApiErrorKind.Serialization)
        } catch (e: Exception) {
            e.printStackTrace()
            return Result2.Error(ApiErrorKind.Unknown)
        }

        // Here 204 is tested inside the 2xx branch rather than before it. The outcome for 204 is
        // the same as in the other methods.
        return when (httpResponse.status.value) {
            in 200..299 -> {
                if (httpResponse.status.value == 204) {
                    // 204 carries no body
                    Result2.Success(Unit as DalronoCart)
                } else {
                    // A decode failure becomes null and then Serialization, with lastCart
                    // untouched.
                    val cart = try {
                        httpResponse.body<DalronoCart>()
                    } catch (_: NoTransformationFoundException) {
                        null
                    } catch (_: JsonConvertException) {
                        null
                    } catch (_: SerializationException) {
                        null
                    }
                    if (cart != null) {
                        // The cart after cancellation replaces lastCart.
                        dalronoClient.lastCart = cart
                        Result2.Success(cart)
                    } else {
                        Result2.Error(ApiErrorKind.Serialization)
                    }
                }
            }
            400 -> {
                // The 400 body's cart, when present, replaces lastCart.
                val err = dalronoClient.errorBodyOrFallback(httpResponse, 400)
                err.cart?.let { dalronoClient.lastCart = it }
                Result2.Error(ApiErrorKind.BadRequest(err))
            }
            401 -> Result2.Error(ApiErrorKind.Unauthorized)
            404 -> {
                // The 404 body's cart, when present, replaces lastCart.
                val err = dalronoClient.errorBodyOrFallback(httpResponse, 404)
                err.cart?.let { dalronoClient.lastCart = it }
                Result2.Error(ApiErrorKind.NotFound(err))
            }
            405 -> Result2.Error(ApiErrorKind.MethodNotAllowed)
            409 -> Result2.Error(ApiErrorKind.Conflict)
            408 -> Result2.Error(ApiErrorKind.RequestTimeOut)
            413 -> Result2.Error(ApiErrorKind.PayloadTooLarge)
            422 -> {
                // 422 bodies store their cart first, then their type selects the kind.
                val err = dalronoClient.errorBodyOrFallback(httpResponse, 422)
                err.cart?.let { dalronoClient.lastCart = it }
                when (err.type) {
                    "GiftCardPurchasedInStore" -> Result2.Error(ApiErrorKind.GcNotConsumerModel)
                    "GiftCardInsufficientFunds" -> Result2.Error(ApiErrorKind.GcNoBalance)
                    else -> Result2.Error(ApiErrorKind.BadRequest(err))
                }
            }
            in 500..599 -> {
                // The real 5xx code is the fallback.
                val err = dalronoClient.errorBodyOrFallback(httpResponse, httpResponse.status.value)
                err.cart?.let { dalronoClient.lastCart = it }
                Result2.Error(ApiErrorKind.ServerError(err))
            }
            else -> Result2.Error(ApiErrorKind.Unknown)
        }
    }


    /**
     * Starts checkout for the cart and returns the cart the server sends back. The idempotency
     * identifier and the callback URL are optional.
     */
    suspend fun checkoutCart(
        cartId: String,
        paymentAuthenticationCallbackUrl: String?,
        randomRequestIdentifier: String?
    ): Result2<DalronoCart, ApiErrorKind> {
        // POSTs to the cart's checkout action.
        val url = "${dalronoClient.cartsBaseUrl}/$cartId/checkout"
        val type = DalroNoClient.RequestType.POST
        // A body is sent only when a callback URL is given. With null, buildRequest receives a
        // null request and no checkout body is built here.
        val requestBody = if (paymentAuthenticationCallbackUrl != null) {
            CheckoutPostRequest(paymentAuthenticationCallbackUrl)
        } else {
            null
        }
        // mapOf with a nullable value means a null identifier still adds an Idempotency-Key entry,
        // holding null. That is why headers below allows null values.
        val extraHeaders = mapOf("Idempotency-Key" to randomRequestIdentifier)
        // The header map accepts the nullable idempotency entry next to App-Id.
        val headers = LinkedHashMap<String, String?>()
        headers["App-Id"] = dalronoClient.appId
        headers.putAll(extraHeaders)

        val response: HttpResponse = try {
            // type is the constant POST, so only the first branch runs.
            when (type) {
                DalroNoClient.RequestType.POST -> {
                    val httpClient = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    builder.method = HttpMethod.Post
                    builder.url(url)
                    // The optional body, the headers and empty query, form and field collections
                    // are passed in order.
                    dalronoClient.buildRequest(builder, requestBody, headers, emptyList(), emptyList(), emptyMap())
                    builder.method = HttpMethod.Post
                    HttpStatement(builder, httpClient).execute()
                }

                DalroNoClient.RequestType.GET -> {
                    val httpClient = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    builder.url(url)
                    dalronoClient.buildRequest(builder, headers = headers, queryParams = emptyList())
                    builder.method = HttpMethod.Get
                    HttpStatement(builder, httpClient).execute()
                }

                DalroNoClient.RequestType.PUT -> {
                    val httpClient = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    builder.method = HttpMethod.Put
                    builder.url(url)
                    dalronoClient.buildRequest(builder, requestBody, headers, emptyList())
                    builder.method = HttpMethod.Put
                    HttpStatement(builder, httpClient).execute()
                }

                DalroNoClient.RequestType.DELETE -> {
                    val httpClient = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    builder.method = HttpMethod.Delete
                    builder.url(url)
                    dalronoClient.buildRequest(builder, headers = headers, queryParams = emptyList())
                    builder.method = HttpMethod.Delete
                    HttpStatement(builder, httpClient).execute()
                }

                DalroNoClient.RequestType.PATCH -> {
                    val httpClient = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    builder.method = HttpMethod.Patch
                    builder.url(url)
                    dalronoClient.buildRequest(builder, requestBody, headers, emptyList())
                    builder.method = HttpMethod.Patch
                    HttpStatement(builder, httpClient).execute()
                }
            }
        } catch (e: UnresolvedAddressException) {
            // Send failures return from checkoutCart directly.
            return Result2.Error(ApiErrorKind.NoInternet)
        } catch (e: SerializationException) {
            return Result2.Error(ApiErrorKind.Serialization)
        } catch (e: Exception) {
            e.printStackTrace()
            return Result2.Error(ApiErrorKind.Unknown)
        }

        // The status is read once and compared below.
        val status = response.status.value
        // 204 returns before the when so the 2xx branch never decodes an empty body.
        if (status == 204) {
            return Result2.Success(Unit as DalronoCart)
        }
        return when (status) {
            in 200..299 -> {
                // A body that cannot be read counts as a serialization failure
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
                    Result2.Error(ApiErrorKind.Serialization)
                } else {
                    // The checked-out cart replaces lastCart.
                    dalronoClient.lastCart = cart
                    Result2.Success(cart)
                }
            }

            400 -> {
                // A cart in the 400 body becomes lastCart.
                val errorBody = dalronoClient.errorBodyOrFallback(response, 400)
                errorBody.cart?.let { dalronoClient.lastCart = it }
                Result2.Error(ApiErrorKind.BadRequest(error = errorBody))
            }

            401 -> {
                Result2.Error(ApiErrorKind.Unauthorized)
            }

            404 -> {
                // A cart in the 404 body becomes lastCart.
                val errorBody = dalronoClient.errorBodyOrFallback(response, 404)
                errorBody.cart?.let { dalronoClient.lastCart = it }
                Result2.Error(ApiErrorKind.NotFound(error = errorBody))
            }

            405 -> {
                Result2.Error(ApiErrorKind.MethodNotAllowed)
            }

            409 -> {
                Result2.Error(ApiErrorKind.Conflict)
            }

            408 -> {
                Result2.Error(ApiErrorKind.RequestTimeOut)
            }

            413 -> {
                Result2.Error(ApiErrorKind.PayloadTooLarge)
            }

            422 -> {
                // For 422, the cart is stored first and the type then tested with an if chain.
                val errorBody = dalronoClient.errorBodyOrFallback(response, 422)
                errorBody.cart?.let { dalronoClient.lastCart = it }
                // A null type matches neither string and ends in BadRequest.
                val errorType = errorBody.type
                if (errorType == "GiftCardPurchasedInStore") {
                    Result2.Error(ApiErrorKind.GcNotConsumerModel)
                } else if (errorType == "GiftCardInsufficientFunds") {
                    Result2.Error(ApiErrorKind.GcNoBalance)
                } else {
                    Result2.Error(ApiErrorKind.BadRequest(error = errorBody))
                }
            }

            in 500..599 -> {
                // The actual 5xx code is passed as the fallback.
                val errorBody = dalronoClient.errorBodyOrFallback(response, response.status.value)
                errorBody.cart?.let { dalronoClient.lastCart = it }
                Result2.Error(ApiErrorKind.ServerError(error = errorBody))
            }

            else -> Result2.Error(ApiErrorKind.Unknown)
        }
    }


    /**
     * Creates a cart for a location and makes the returned cart the lastCart. The add methods need
     * a lastCart before they send anything, so this, or a fetch, comes first.
     */
    suspend fun createCart(locationStandardId: String): Result2<DalronoCart, ApiErrorKind> {
        // POSTs to the carts base URL itself, not to a path of an existing cart.
        val requestUrl = dalronoClient.cartsBaseUrl
        // Creating a cart is always sent as POST
        val requestType = DalroNoClient.RequestType.POST
        // The second constructor argument is the same fixed string for every cart created here.
        val request = CreateCartPostRequest(locationStandardId, "bma")

        // --- Construct headers ---
        val reqHeaders: Map<String, String> = emptyMap() // Specific headers for this call
        // App-Id is put first, then the empty reqHeaders map adds nothing.
        val requestHeaders = mutableMapOf<String, String>()
        requestHeaders["App-Id"] = dalronoClient.appId // Required App-Id header
        requestHeaders.putAll(reqHeaders)             // Add other custom headers
        // --- End Header Construction ---

        // --- Execute Request ---
        val response = try {
            when (requestType) {
                // Named arguments pass only builder, request, headers and queryParams, so the
                // remaining buildRequest parameters keep their defaults.
                DalroNoClient.RequestType.POST -> dalronoClient.httpClient.post(requestUrl) {
                    dalronoClient.buildRequest(
                        builder = this,
                        request = request,
                        headers = requestHeaders,
                        queryParams = emptyList()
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
            // Send failures return from createCart at once.
            return Result2.Error(ApiErrorKind.NoInternet)
        } catch (e: SerializationException) {
            // Network call crashed because of serialization issues
            return Result2.Error(ApiErrorKind.Serialization)
        } catch (e: Exception) {
            // Other exceptions are printed and reported as Unknown.
            e.printStackTrace()
            return Result2.Error(ApiErrorKind.Unknown)
        }

        // The status is read once for the if chain below.
        val status = response.status.value

        // An if chain is used instead of when; only the 204 test has to come before the 2xx test.
        if (status == 204) {
            return Result2.Success(Unit as DalronoCart)
        } else if (status in 200..<300) {
            // Decode failures become null, and a null turns into Serialization with lastCart
            // unchanged.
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
                // The new cart becomes lastCart, which lets the add methods resolve users from it.
                dalronoClient.lastCart = result
                Result2.Success(result)
            } else {
                Result2.Error(ApiErrorKind.Serialization)
            }
        } else if (status == 400) {
            // Bad request
            val errorModel = dalronoClient.errorBodyOrFallback(response, 400)

            // A cart in the 400 body becomes lastCart.
            errorModel.cart?.let {
                dalronoClient.lastCart = it
            }

            return Result2.Error(ApiErrorKind.BadRequest(errorModel))
        } else if (status == 401) {
            return Result2.Error(ApiErrorKind.Unauthorized)
        } else if (status == 404) {
            // Not found
            val errorModel = dalronoClient.errorBodyOrFallback(response, 404)

            // A cart in the 404 body becomes lastCart.
            errorModel.cart?.let {
                dalronoClient.lastCart = it
            }

            return Result2.Error(ApiErrorKind.NotFound(errorModel))
        } else if (status == 405) {
            return Result2.Error(ApiErrorKind.MethodNotAllowed)
        } else if (status == 409) {
            // Conflict
            return Result2.Error(ApiErrorKind.Conflict)
        } else if (status == 408) {
            return Result2.Error(ApiErrorKind.RequestTimeOut)
        } else if (status == 413) {
            return Result2.Error(ApiErrorKind.PayloadTooLarge)
        } else if (status == 422) {
            // Unprocessable Entity
            val errorModel = dalronoClient.errorBodyOrFallback(response, 422)

            // For 422, the cart is stored before the type check.
            errorModel.cart?.let {
                dalronoClient.lastCart = it
            }

            // Each branch returns directly. A type other than the two gift card strings becomes
            // BadRequest.
            when (errorModel.type) {
                "GiftCardPurchasedInStore" -> {
                    return Result2.Error(ApiErrorKind.GcNotConsumerModel)
                }
                "GiftCardInsufficientFunds" -> {
                    return Result2.Error(ApiErrorKind.GcNoBalance)
                }
                else -> {
                    return Result2.Error(ApiErrorKind.BadRequest(errorModel))
                }
            }
        } else if (status in 500..599) {
            val statusCode = response.status.value

            // The actual 5xx code is passed as fallback, and a cart in the body becomes lastCart.
            val errorModel = dalronoClient.errorBodyOrFallback(response, statusCode)

            errorModel.cart?.let {
                dalronoClient.lastCart = it
            }


            return Result2.Error(ApiErrorKind.ServerError(errorModel))
        }
        else {
            return Result2.Error(ApiErrorKind.Unknown)
        }
    }


    /**
     * Deletes a cart by its unique identifier.
     */
    suspend fun deleteCart(
        cartId: String,
    ): Result2<DalronoCart?, ApiErrorKind> {
        // DELETE goes to the cart resource itself.
        val cartUrl = "${dalronoClient.cartsBaseUrl}/$cartId"
        // type is the constant DELETE, so only the DELETE branch below runs.
        val type = DalroNoClient.RequestType.DELETE
        val extraHeaders = emptyMap<String, String>()
        val headers = LinkedHashMap<String, String>()
        headers["App-Id"] = dalronoClient.appId
        headers.putAll(extraHeaders)

        val response: HttpResponse = try {
            when (type) {
                DalroNoClient.RequestType.POST -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    builder.method = HttpMethod.Post
                    builder.url(cartUrl)
                    dalronoClient.buildRequest(builder, null, headers, emptyList(), emptyList(), emptyMap())
                    builder.method = HttpMethod.Post
                    HttpStatement(builder, client).execute()
                }

                DalroNoClient.RequestType.GET -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    builder.url(cartUrl)
                    dalronoClient.buildRequest(builder, headers = headers, queryParams = emptyList())
                    builder.method = HttpMethod.Get
                    HttpStatement(builder, client).execute()
                }

                DalroNoClient.RequestType.PUT -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    builder.method = HttpMethod.Put
                    builder.url(cartUrl)
                    dalronoClient.buildRequest(builder, null, headers, emptyList())
                    builder.method = HttpMethod.Put
                    HttpStatement(builder, client).execute()
                }

                // DELETE passes only headers and an empty query list; no body.
                DalroNoClient.RequestType.DELETE -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    builder.method = HttpMethod.Delete
                    builder.url(cartUrl)
                    dalronoClient.buildRequest(builder, headers = headers, queryParams = emptyList())
                    builder.method = HttpMethod.Delete
                    HttpStatement(builder, client).execute()
                }

                DalroNoClient.RequestType.PATCH -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    builder.method = HttpMethod.Patch
                    builder.url(cartUrl)
                    dalronoClient.buildRequest(builder, null, headers, emptyList())
                    builder.method = HttpMethod.Patch
                    HttpStatement(builder, client).execute()
                }
            }
        } catch (e: UnresolvedAddressException) {
            // Send failures return from deleteCart at once.
            return Result2.Error(ApiErrorKind.NoInternet)
        } catch (e: SerializationException) {
            return Result2.Error(ApiErrorKind.Serialization)
        } catch (e: Exception) {
            e.printStackTrace()
            return Result2.Error(ApiErrorKind.Unknown)
        }

        // Statuses are matched against HttpStatusCode constants, which hold the same numbers the
        // other methods write inline.
        return when (response.status.value) {
            // 204 gives Success(null), which is why this method's result type is nullable.
            // lastCart is not cleared, so it still holds the deleted cart.
            HttpStatusCode.NoContent.value -> {
                // the cart is gone: no cart comes back
                Result2.Success(null)
            }

            in HttpStatusCode.OK.value until HttpStatusCode.MultipleChoices.value -> {
                // A body that cannot be decoded is treated as a missing cart.
                val cart = try {
                    // A decode failure becomes null and then Serialization.
                    response.body<DalronoCart>()
                } catch (e: NoTransformationFoundException) {
                    null
                } catch (e: JsonConvertException) {
                    null
                } catch (e: SerializationException) {
                    null
                }
                // A cart returned with a 2xx other than 204 replaces lastCart.
                if (cart == null) Result2.Error(ApiErrorKind.Serialization) else {
                    dalronoClient.lastCart = cart
                    Result2.Success(cart)
                }
            }

            HttpStatusCode.BadRequest.value -> {
                // A cart in the 400 body becomes lastCart.
                val error = dalronoClient.errorBodyOrFallback(response, HttpStatusCode.BadRequest.value)
                error.cart?.let { dalronoClient.lastCart = it }
                Result2.Error(ApiErrorKind.BadRequest(error))
            }

            HttpStatusCode.Unauthorized.value -> {
                Result2.Error(ApiErrorKind.Unauthorized)
            }

            HttpStatusCode.NotFound.value -> {
                // A cart in the 404 body becomes lastCart.
                val error = dalronoClient.errorBodyOrFallback(response, HttpStatusCode.NotFound.value)
                error.cart?.let { dalronoClient.lastCart = it }
                Result2.Error(ApiErrorKind.NotFound(error))
            }

            // These four statuses produce plain kinds without reading a body.
            HttpStatusCode.MethodNotAllowed.value -> {
                Result2.Error(ApiErrorKind.MethodNotAllowed)
            }

            HttpStatusCode.Conflict.value -> {
                Result2.Error(ApiErrorKind.Conflict)
            }

            HttpStatusCode.RequestTimeout.value -> {
                Result2.Error(ApiErrorKind.RequestTimeOut)
            }

            HttpStatusCode.PayloadTooLarge.value -> {
                Result2.Error(ApiErrorKind.PayloadTooLarge)
            }

            HttpStatusCode.UnprocessableEntity.value -> {
                // For 422, the cart is stored and the type then picks the kind.
                val error = dalronoClient.errorBodyOrFallback(response, HttpStatusCode.UnprocessableEntity.value)
                error.cart?.let { dalronoClient.lastCart = it }
                when (error.type) {
                    "GiftCardPurchasedInStore" -> {
                        Result2.Error(ApiErrorKind.GcNotConsumerModel)
                    }

                    "GiftCardInsufficientFunds" -> Result2.Error(ApiErrorKind.GcNoBalance)
                    else -> Result2.Error(ApiErrorKind.BadRequest(error))
                }
            }

            in HttpStatusCode.InternalServerError.value until 600 -> {
                // InternalServerError until 600 covers 500 through 599. The real code is kept as
                // fallback.
                val error = dalronoClient.errorBodyOrFallback(response, response.status.value)
                error.cart?.let { dalronoClient.lastCart = it }
                Result2.Error(ApiErrorKind.ServerError(error))
            }

            else -> {
                Result2.Error(ApiErrorKind.Unknown)
            }
        }
    }


    /**
     * Retrieves the cart data for Cart ID provided
     *
     * @param cartId The unique identifier for the cart
     * @param refresh Force refresh the cart data
     * @return Result2
     */
    suspend fun getCart(
        cartId: String,
        refresh: Boolean
    ): Result2<DalronoCart, ApiErrorKind> {
        // Fetches the cart by id and stores a decoded cart as lastCart. Statuses map the same way
        // as elsewhere, but send errors are sorted in a fold over runCatching instead of catch
        // blocks.
        val client = dalronoClient.httpClient
        // refresh is appended to the URL as a query string, written as true or false.
        val url = "${dalronoClient.cartsBaseUrl}/$cartId?refresh=$refresh"
        val headers = emptyMap<String, String>()
        val paths = emptyList<String>()
        // App-Id is put first, and the empty headers map adds nothing after it.
        val mutableHeaders = mutableMapOf<String, String>()
        mutableHeaders["App-Id"] = dalronoClient.appId
        mutableHeaders.putAll(headers)
        // The builder is configured outside runCatching, so an exception thrown by buildRequest
        // here is not mapped to an error kind and reaches the caller.
        val builder = HttpRequestBuilder().apply {
            url(url)
            // Only builder and headers are passed, and the other buildRequest parameters keep
            // their defaults.
            dalronoClient.buildRequest(
                builder = this,
                headers = mutableHeaders,
            )
            // The method is set after buildRequest, so the request goes out as GET.
            method = HttpMethod.Get
        }
        val statement = HttpStatement(builder = builder, client = client)
        // runCatching captures any throwable from sending. onFailure below maps known exceptions
        // and rethrows the rest.
        val result = runCatching { statement.execute() }
        // Success and failure each end in a Result2, built in onSuccess and onFailure
        // respectively.
        return result.fold(onSuccess = { response ->
            val status = response.status.value
            when (status) {
                in 200..299 -> {
                    // 204 is checked inside the 2xx branch, so no decode is tried for it.
                    if (status == 204) {
                        Result2.Success<DalronoCart>(Unit as DalronoCart)
                    } else {
                        // Decode failures of the three listed types become null and then
                        // Serialization. getOrElse rethrows any other throwable from body().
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
                                            // Unlisted decode exceptions are rethrown from
                                            // getOrElse and leave getCart.
                                            throw throwable
                                        }
                                    }
                                }
                            }?.let { body ->
                            dalronoClient.lastCart = body
                            // A decoded cart is stored as lastCart before Success is built.
                            Result2.Success<DalronoCart>(body)
                        } ?: Result2.Error(ApiErrorKind.Serialization)
                    }
                }

                400 -> {
                    // A cart in the 400 body becomes lastCart.
                    val err = dalronoClient.errorBodyOrFallback(response, 400)
                    err.cart?.let { dalronoClient.lastCart = it }
                    Result2.Error(ApiErrorKind.BadRequest(err))
                }

                401 -> Result2.Error(ApiErrorKind.Unauthorized)
                404 -> {
                    // A cart in the 404 body becomes lastCart.
                    val err = dalronoClient.errorBodyOrFallback(response, 404)
                    err.cart?.let { dalronoClient.lastCart = it }
                    Result2.Error(ApiErrorKind.NotFound(err))
                }

                // These statuses produce plain kinds, with no body read.
                405 -> Result2.Error(ApiErrorKind.MethodNotAllowed)
                409 -> Result2.Error(ApiErrorKind.Conflict)
                408 -> Result2.Error(ApiErrorKind.RequestTimeOut)
                413 -> Result2.Error(ApiErrorKind.PayloadTooLarge)
                422 -> {
                    // For 422, the cart is stored and the type mapped to a kind.
                    val err = dalronoClient.errorBodyOrFallback(response, 422)
                    err.cart?.let { dalronoClient.lastCart = it }
                    val mapped = when (err.type) {
                        "GiftCardPurchasedInStore" -> Result2.Error(ApiErrorKind.GcNotConsumerModel)
                        "GiftCardInsufficientFunds" -> Result2.Error(ApiErrorKind.GcNoBalance)
                        else -> Result2.Error(ApiErrorKind.BadRequest(err))
                    }
                    mapped
                }

                in 500..599 -> {
                    val code = response.status.value
                    // The real 5xx code is the fallback.
                    val err = dalronoClient.errorBodyOrFallback(response, code)
                    err.cart?.let { dalronoClient.lastCart = it }
                    Result2.Error(ApiErrorKind.ServerError(err))
                }

                else -> {
                    Result2.Error(ApiErrorKind.Unknown)
                }
            }
        }, onFailure = { throwable ->
            when (throwable) {
                is UnresolvedAddressException -> Result2.Error(ApiErrorKind.NoInternet)
                is SerializationException -> Result2.Error(ApiErrorKind.Serialization)
                is Exception -> {
                    // Exceptions other than the two above are printed and reported as Unknown.
                    // Throwables that are not Exceptions go to the else branch and are rethrown.
                    throwable.printStackTrace()
                    Result2.Error(ApiErrorKind.Unknown)
                }

                else -> throw throwable
            }
        })
    }


    /**
     * Links an item of the cart to a guest or unlinks it, depending on [action].
     *
     * @return the updated cart on success, otherwise the kind of error that occurred
     */
    suspend fun linkUnlinkItemToGuest(
        cartId: String,
        guestId: String,
        itemId: String,
        action: AssignItemActionType
    ): Result2<DalronoCart, ApiErrorKind> {
        // Fixed to POST, so only the first branch below runs.
        val requestType = DalroNoClient.RequestType.POST
        // One action per call: the body wraps a single entry holding the item id, the guest id and
        // the action's value from getValue.
        val body = AssignItemToGuestPostRequest(
            actions = arrayListOf(
                AssignItemToGuestAction(
                    cartItemId = itemId,
                    guestId = guestId,
                    action = action.getValue()
                )
            )
        )
        // Empty collections fill the query, form-part and field slots of buildRequest in the POST
        // branch.
        val queryParams: List<Pair<String, String>> = emptyList()
        val formParams: List<FormDataKeyValue> = emptyList()
        val pathParams: Map<String, String> = emptyMap()
        val headerParams = mutableMapOf<String, String>()
        val additionalHeaders: Map<String, String> = emptyMap()
        // App-Id goes in first, and the empty additionalHeaders add nothing.
        headerParams["App-Id"] = dalronoClient.appId
        headerParams.putAll(additionalHeaders)

        // POSTs to the cart's guestItems collection.
        val url = dalronoClient.cartsBaseUrl + "/" + cartId + "/guestItems"
        val response: HttpResponse = try {
            val client = dalronoClient.httpClient
            when (requestType) {
                DalroNoClient.RequestType.POST -> {
                    val builder = HttpRequestBuilder()
                    builder.method = HttpMethod.Post
                    builder.url(url)
                    // The action body and the three empty collections are passed in order.
                    dalronoClient.buildRequest(builder, body, headerParams, queryParams, formParams, pathParams)
                    builder.method = HttpMethod.Post
                    HttpStatement(builder, client).execute()
                }
                DalroNoClient.RequestType.GET -> {
                    val builder = HttpRequestBuilder()
                    builder.url(url)
                    dalronoClient.buildRequest(builder, headers = headerParams, queryParams = queryParams)
                    builder.method = HttpMethod.Get
                    HttpStatement(builder, client).execute()
                }
                DalroNoClient.RequestType.PUT -> {
                    val builder = HttpRequestBuilder()
                    builder.method = HttpMethod.Put
                    builder.url(url)
                    dalronoClient.buildRequest(builder, body, headerParams, queryParams)
                    builder.method = HttpMethod.Put
                    HttpStatement(builder, client).execute()
                }
                DalroNoClient.RequestType.DELETE -> {
                    val builder = HttpRequestBuilder()
                    builder.method = HttpMethod.Delete
                    builder.url(url)
                    dalronoClient.buildRequest(builder, headers = headerParams, queryParams = queryParams)
                    builder.method = HttpMethod.Delete
                    HttpStatement(builder, client).execute()
                }
                DalroNoClient.RequestType.PATCH -> {
                    val builder = HttpRequestBuilder()
                    builder.method = HttpMethod.Patch
                    builder.url(url)
                    dalronoClient.buildRequest(builder, body, headerParams, queryParams)
                    builder.method = HttpMethod.Patch
                    HttpStatement(builder, client).execute()
                }
            }
        } catch (e: UnresolvedAddressException) {
            // Send failures return from linkUnlinkItemToGuest directly.
            return Result2.Error(ApiErrorKind.NoInternet)
        } catch (e: SerializationException) {
            return Result2.Error(ApiErrorKind.Serialization)
        } catch (exception: Exception) {
            exception.printStackTrace()
            return Result2.Error(ApiErrorKind.Unknown)
        }

        val statusCode = response.status.value
        // 204 returns first, before the 2xx check and the decode.
        if (statusCode == 204) {
            return Result2.Success(Unit as DalronoCart)
        } else if (statusCode !in 200..299) {
            return when (statusCode) {
                400 -> {
                    val error = dalronoClient.errorBodyOrFallback(response, 400)
                    // A cart in the 400 body becomes lastCart.
                    if(error.cart != null) dalronoClient.lastCart = error.cart
                    Result2.Error(ApiErrorKind.BadRequest(error))
                }
                401 -> Result2.Error(ApiErrorKind.Unauthorized)
                404 -> {
                    // statusCode is passed as fallback, and for this branch it is 404.
                    val error = dalronoClient.errorBodyOrFallback(response, statusCode)
                    if(error.cart != null) dalronoClient.lastCart = error.cart
                    Result2.Error(ApiErrorKind.NotFound(error))
                }
                // These statuses become plain kinds without reading a body.
                405 -> Result2.Error(ApiErrorKind.MethodNotAllowed)
                409 -> Result2.Error(ApiErrorKind.Conflict)
                408 -> Result2.Error(ApiErrorKind.RequestTimeOut)
                413 -> Result2.Error(ApiErrorKind.PayloadTooLarge)
                422 -> {
                    val error = dalronoClient.errorBodyOrFallback(response, 422)
                    // For 422, the cart is stored before the type check.
                    if(error.cart != null) dalronoClient.lastCart = error.cart
                    when (error.type) {
                        "GiftCardPurchasedInStore" -> Result2.Error(ApiErrorKind.GcNotConsumerModel)
                        "GiftCardInsufficientFunds" -> Result2.Error(ApiErrorKind.GcNoBalance)
                        else -> Result2.Error(ApiErrorKind.BadRequest(error))
                    }
                }
                in 500..599 -> {
                    // The actual 5xx code goes in as the fallback.
                    val error = dalronoClient.errorBodyOrFallback(response, statusCode)
                    if(error.cart != null) dalronoClient.lastCart = error.cart
                    Result2.Error(ApiErrorKind.ServerError(error))
                }
                else -> Result2.Error(ApiErrorKind.Unknown)
            }
        }

        // Decode failures become null, which turns into Serialization just below.
        val cart: DalronoCart? = try {
            response.body<DalronoCart>()
        } catch (e: NoTransformationFoundException) {
            null
        } catch (e: JsonConvertException) {
            null
        } catch (e: SerializationException) {
            null
        }
        // A decoded cart replaces lastCart; a null returns Serialization and leaves lastCart
        // alone.
        if(cart == null) return Result2.Error(ApiErrorKind.Serialization) else { dalronoClient.lastCart = cart }
        return Result2.Success(cart)
    }

    /**
     * Updates one guest of the cart with the caller's data via PUT and returns the updated cart.
     */
    suspend fun modifyGuest(
        cartId: String,
        guestStandardId: String,
        modifyInformation: GuestModifyPutRequest
    ): Result2<DalronoCart, ApiErrorKind> {
        // PUTs to the guest resource inside the cart.
        val url = "${dalronoClient.cartsBaseUrl}/${cartId}/guests/${guestStandardId}"
        // Fixed to PUT, so only the PUT branch below runs.
        val requestType = DalroNoClient.RequestType.PUT
        // The caller's request object is sent as given.
        val sendBody = modifyInformation
        val additionalHeaders = emptyMap<String, String>()
        val urlParams = emptyList<Pair<String, String>>()
        val formParams = emptyList<FormDataKeyValue>()
        val formFields = emptyMap<String, String>()

        // The App-Id header goes in first; any additional headers are added after it.
        val headers = mutableMapOf<String, String>().apply {
            put("App-Id", dalronoClient.appId)
            putAll(additionalHeaders)
        }

        val httpRes: HttpResponse = try {
            when (requestType) {
                DalroNoClient.RequestType.POST -> dalronoClient.httpClient.post(url) {
                    dalronoClient.buildRequest(this, sendBody, headers, urlParams, formParams, formFields)
                }
                DalroNoClient.RequestType.GET -> dalronoClient.httpClient.get(url) {
                    dalronoClient.buildRequest(this, headers = headers, queryParams = urlParams)
                }
                // PUT passes the body and the empty query list; the form collections are not
                // passed here.
                DalroNoClient.RequestType.PUT -> dalronoClient.httpClient.put(url) {
                    dalronoClient.buildRequest(this, sendBody, headers, urlParams)
                }
                DalroNoClient.RequestType.DELETE -> dalronoClient.httpClient.delete(url) {
                    dalronoClient.buildRequest(this, headers = headers, queryParams = urlParams)
                }
                DalroNoClient.RequestType.PATCH -> dalronoClient.httpClient.patch(url) {
                    dalronoClient.buildRequest(this, sendBody, headers, urlParams)
                }
            }
        } catch (e: UnresolvedAddressException) {
            // Send failures return from modifyGuest at once.
            return Result2.Error(ApiErrorKind.NoInternet)
        } catch (e: SerializationException) {
            return Result2.Error(ApiErrorKind.Serialization)
        } catch (e: Exception) {
            e.printStackTrace()
            return Result2.Error(ApiErrorKind.Unknown)
        }

        val status = httpRes.status.value
        // when stops at the first match, so 204 is handled before the 2xx range.
        return when (status) {
            204 -> {
                // 204 No Content - this is a successful response.
                // There is no cart returned here.
                Result2.Success(Unit as DalronoCart)
            }
            in 200..299 -> {
                // Decode failures become null and then Serialization.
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
                    // The updated cart replaces lastCart.
                    dalronoClient.lastCart = possibleCart
                    Result2.Success(possibleCart)
                } else {
                    Result2.Error(ApiErrorKind.Serialization)
                }
            }
            400 -> {
                // The fallback status is passed by name. A cart in the error body becomes
                // lastCart.
                val err = dalronoClient.errorBodyOrFallback(httpRes, fallbackStatus = 400)
                err.cart?.let {
                    dalronoClient.lastCart = it
                }
                Result2.Error(ApiErrorKind.BadRequest(err))
            }
            401 -> {
                Result2.Error(ApiErrorKind.Unauthorized)
            }
            404 -> {
                // A cart in the 404 body becomes lastCart.
                val err = dalronoClient.errorBodyOrFallback(httpRes, fallbackStatus = 404)
                err.cart?.let {
                    dalronoClient.lastCart = it
                }
                Result2.Error(ApiErrorKind.NotFound(err))
            }
            405 -> {
                Result2.Error(ApiErrorKind.MethodNotAllowed)
            }
            409 -> {
                Result2.Error(ApiErrorKind.Conflict)
            }
            408 -> {
                Result2.Error(ApiErrorKind.RequestTimeOut)
            }
            413 -> {
                Result2.Error(ApiErrorKind.PayloadTooLarge)
            }
            422 -> {
                // For 422, the cart is stored before the type is checked.
                val err = dalronoClient.errorBodyOrFallback(httpRes, fallbackStatus = 422)
                err.cart?.let {
                    dalronoClient.lastCart = it
                }
                // Do not return a BadRequest in these two cases.
                when (err.type) {
                    "GiftCardPurchasedInStore" -> {
                        Result2.Error(ApiErrorKind.GcNotConsumerModel)
                    }
                    "GiftCardInsufficientFunds" -> {
                        Result2.Error(ApiErrorKind.GcNoBalance)
                    }
                    else -> {
                        Result2.Error(ApiErrorKind.BadRequest(err))
                    }
                }
            }
            in 500..599 -> {
                // The real 5xx status is the fallback.
                val err = dalronoClient.errorBodyOrFallback(httpRes, fallbackStatus = status)
                err.cart?.let {
                    dalronoClient.lastCart = it
                }
                Result2.Error(ApiErrorKind.ServerError(err))
            }
            else -> {
                Result2.Error(ApiErrorKind.Unknown)
            }
        }
    }

    /**
     * Moves all items of one user to another through the dependents controller, working on
     * lastCart. No request is made here when there is no cart.
     */
    suspend fun reassignAllUsersItems(
        previousUserIdentifier: String,
        newUserIdentifier: String,
        guestType: GuestType
    ): Result2<DalronoCart, ApiErrorKind> {
        // Without a lastCart, NoPreviousCart is returned at once.
        val cart = dalronoClient.lastCart ?: return Result2.Error(ApiErrorKind.NoPreviousCart)
        // A null from the dependents controller is also reported as NoPreviousCart.
        return dalronoClient.dependentsApiController.reassignAllUsersItems(
            previousUserIdentifier,
            newUserIdentifier,
            guestType,
            cart
        ) ?: Result2.Error(ApiErrorKind.NoPreviousCart)
    }


    /**
     * Deletes one item from the cart. The second argument is placed in the items path, and
     * removeByValidationTarget passes a validation target id in it.
     */
    suspend fun removeCartItem(
        cartId: String,
        catalogItemStandardId: String
    ): Result2<DalronoCart, ApiErrorKind> {
        // DELETE goes to the item resource under the cart.
        val path = "${dalronoClient.cartsBaseUrl}/$cartId/items/$catalogItemStandardId"
        val headers = mapOf<String, String>()
        val customHeaders = emptyList<Pair<String, String>>()

        // Every request carries the app id ahead of the caller's headers.
        val requestHeaders = LinkedHashMap<String, String>()
        // App-Id is put first, and the empty headers map adds nothing.
        requestHeaders["App-Id"] = dalronoClient.appId
        requestHeaders.putAll(headers)

        val response: HttpResponse = try {
            // request sends at once. The method is set to DELETE before and after buildRequest, so
            // it stays DELETE whatever buildRequest does.
            dalronoClient.httpClient.request {
                method = HttpMethod.Delete
                url(path)
                // Only builder and headers are passed, so query and body keep their defaults.
                dalronoClient.buildRequest(
                    builder = this,
                    headers = requestHeaders,
                )
                method = HttpMethod.Delete
            }
        } catch (e: UnresolvedAddressException) {
            // Send failures return from removeCartItem directly.
            return Result2.Error(ApiErrorKind.NoInternet)
        } catch (e: SerializationException) {
            return Result2.Error(ApiErrorKind.Serialization)
        } catch (t: Exception) {
            t.printStackTrace()
            return Result2.Error(ApiErrorKind.Unknown)
        }

        val statusCode = response.status.value
        // A single-branch when: 204 returns before the range checks.
        when (statusCode) {
            204 -> return Result2.Success(Unit as DalronoCart)
        }

        // Error statuses return here, so the decode below runs only for 2xx codes other than 204.
        if (statusCode !in 200..299) {
            return when (statusCode) {
                400 -> {
                    // A cart in the 400 body becomes lastCart.
                    val cpError: DalroNoApiError = dalronoClient.errorBodyOrFallback(response, 400)
                    cpError.cart?.let { dalronoClient.lastCart = it }
                    Result2.Error(ApiErrorKind.BadRequest(cpError))
                }
                401 -> Result2.Error(ApiErrorKind.Unauthorized)
                404 -> {
                    // A cart in the 404 body becomes lastCart.
                    val cpError: DalroNoApiError = dalronoClient.errorBodyOrFallback(response, 404)
                    cpError.cart?.let { dalronoClient.lastCart = it }
                    Result2.Error(ApiErrorKind.NotFound(cpError))
                }
                405 -> Result2.Error(ApiErrorKind.MethodNotAllowed)
                409 -> Result2.Error(ApiErrorKind.Conflict)
                408 -> Result2.Error(ApiErrorKind.RequestTimeOut)
                413 -> Result2.Error(ApiErrorKind.PayloadTooLarge)
                422 -> {
                    // For 422, the cart is stored before the type check.
                    val cpError: DalroNoApiError = dalronoClient.errorBodyOrFallback(response, 422)
                    cpError.cart?.let { dalronoClient.lastCart = it }
                    when (cpError.type) {
                        "GiftCardPurchasedInStore" -> Result2.Error(ApiErrorKind.GcNotConsumerModel)
                        "GiftCardInsufficientFunds" -> Result2.Error(ApiErrorKind.GcNoBalance)
                        else -> Result2.Error(ApiErrorKind.BadRequest(cpError))
                    }
                }
                in 500..599 -> {
                    // statusCode is the real 5xx value passed as fallback.
                    val cpError: DalroNoApiError = dalronoClient.errorBodyOrFallback(response, statusCode)
                    cpError.cart?.let { dalronoClient.lastCart = it }
                    Result2.Error(ApiErrorKind.ServerError(cpError))
                }
                else -> Result2.Error(ApiErrorKind.Unknown)
            }
        }

        // Decode failures become null and then Serialization below.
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

        // The cart after removal replaces lastCart. removeAttachedEntityIfInvalid reads this cart
        // for the ValidationFailed result.
        dalronoClient.lastCart = cart
        return Result2.Success(cart)
    }


    /**
     * Removes a discount from a cart.
     *
     * @param cartId The cart to remove the discount from.
     * @param discountId The discount to remove.
     */
    suspend fun removeDiscount(cartId: String, discountId: String): Result2<DalronoCart, ApiErrorKind> {
        // DELETE goes to the discount resource under the cart.
        val apiUrl = "${dalronoClient.cartsBaseUrl}/$cartId/discounts/$discountId"
        // Fixed to DELETE, so only the DELETE branch runs.
        val requestType = DalroNoClient.RequestType.DELETE
        val extraHeaders = mapOf<String, String>()

        // The app id header goes first, caller headers may override it
        val headers = LinkedHashMap<String, String>()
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
                        dalronoClient.buildRequest(this, headers = headers, queryParams = emptyList())
                    }
                }
                DalroNoClient.RequestType.PUT -> {
                    val client = dalronoClient.httpClient
                    client.put(apiUrl) {
                        dalronoClient.buildRequest(this, null, headers, emptyList())
                    }
                }
                // DELETE passes headers and an empty query list, with no body.
                DalroNoClient.RequestType.DELETE -> {
                    val client = dalronoClient.httpClient
                    client.delete(apiUrl) {
                        dalronoClient.buildRequest(this, headers = headers, queryParams = emptyList())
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
            // Send failures return from removeDiscount at once.
            return Result2.Error(ApiErrorKind.NoInternet)
        } catch (ex: SerializationException) {
            return Result2.Error(ApiErrorKind.Serialization)
        }
        catch (ex: Exception) {
            ex.printStackTrace()
            return Result2.Error(ApiErrorKind.Unknown)
        }

        // code holds the status for the 5xx fallback below.
        return when (val code = httpServiceResponse.status.value) {
            204 -> {
                // 204 comes first, so no empty body is decoded.
                Result2.Success(Unit as DalronoCart)
            }
            in 200..299 -> {
                // Decode failures become null.
                val result: DalronoCart? = try {
                    httpServiceResponse.body<DalronoCart>()
                } catch (ex: NoTransformationFoundException) {
                    null
                } catch (ex: JsonConvertException) {
                    null
                } catch (ex: SerializationException) {
                    null
                }
                // This return leaves removeDiscount from inside the when, skipping the lastCart
                // update.
                if (result == null) return Result2.Error(ApiErrorKind.Serialization)
                dalronoClient.lastCart = result
                Result2.Success(result)
            }

            400 -> {
                // A cart in the 400 body becomes lastCart.
                val errorResponse: DalroNoApiError = dalronoClient.errorBodyOrFallback(httpServiceResponse, 400)
                errorResponse.cart?.let { dalronoClient.lastCart = it }
                Result2.Error(ApiErrorKind.BadRequest(errorResponse))
            }
            401 -> Result2.Error(ApiErrorKind.Unauthorized)
            404 -> {
                // A cart in the 404 body becomes lastCart.
                val errorResponse: DalroNoApiError = dalronoClient.errorBodyOrFallback(httpServiceResponse, 404)
                errorResponse.cart?.let { dalronoClient.lastCart = it }
                Result2.Error(ApiErrorKind.NotFound(errorResponse))
            }
            405 -> Result2.Error(ApiErrorKind.MethodNotAllowed)
            409 -> Result2.Error(ApiErrorKind.Conflict)
            408 -> Result2.Error(ApiErrorKind.RequestTimeOut)
            413 -> Result2.Error(ApiErrorKind.PayloadTooLarge)
            422 -> {
                // For 422, the cart is stored before the type is mapped.
                val errorResponse: DalroNoApiError = dalronoClient.errorBodyOrFallback(httpServiceResponse, 422)
                errorResponse.cart?.let { dalronoClient.lastCart = it }
                when (errorResponse.type) {
                    "GiftCardPurchasedInStore" -> Result2.Error(ApiErrorKind.GcNotConsumerModel)
                    "GiftCardInsufficientFunds" -> Result2.Error(ApiErrorKind.GcNoBalance)
                    else -> Result2.Error(ApiErrorKind.BadRequest(errorResponse))
                }
            }
            in 500..599 -> {
                // code, the actual 5xx value, is the fallback.
                val errorResponse: DalroNoApiError = dalronoClient.errorBodyOrFallback(httpServiceResponse, code)
                errorResponse.cart?.let { dalronoClient.lastCart = it }
                Result2.Error(ApiErrorKind.ServerError(errorResponse))
            }
            else -> {
                Result2.Error(ApiErrorKind.Unknown)
            }
        }
    }

    /**
     * Removes a gift card from a cart and turns the response into a result.
     */
    public suspend fun removeGiftCard(
        cartId: String,
        giftCardId: String,
    ): Result2<DalronoCart, ApiErrorKind> {
        // DELETE goes to the gift card resource under the cart.
        val path = "${dalronoClient.cartsBaseUrl}/$cartId/giftCards/$giftCardId"
        // Fixed to DELETE, so only the DELETE branch runs.
        val type = DalroNoClient.RequestType.DELETE
        val extraHeaders: Map<String, String> = emptyMap()
        val queryParameters: List<Pair<String, String>> = emptyList()
        val formParameters: List<FormDataKeyValue> = emptyList()
        val extraParameters: Map<String, String> = emptyMap()

        // The App-Id header always comes first, followed by any extra headers.
        val headers = LinkedHashMap<String, String>()
        headers["App-Id"] = dalronoClient.appId
        headers.putAll(extraHeaders)

        val response = try {
            when (type) {
                DalroNoClient.RequestType.POST -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    val method = HttpMethod.Post
                    builder.method = method
                    builder.url(path)
                    dalronoClient.buildRequest(
                        builder,
                        null,
                        headers,
                        queryParameters,
                        formParameters,
                        extraParameters
                    )
                    builder.method = method
                    HttpStatement(builder, client).execute()
                }

                DalroNoClient.RequestType.GET -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    builder.url(path)
                    dalronoClient.buildRequest(
                        builder,
                        headers = headers,
                        queryParams = queryParameters
                    )
                    builder.method = HttpMethod.Get
                    HttpStatement(builder, client).execute()
                }

                DalroNoClient.RequestType.PUT -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    val method = HttpMethod.Put
                    builder.method = method
                    builder.url(path)
                    dalronoClient.buildRequest(builder, null, headers, queryParameters)
                    builder.method = method
                    HttpStatement(builder, client).execute()
                }

                // DELETE sets the method before and after buildRequest and passes headers and the
                // empty query list.
                DalroNoClient.RequestType.DELETE -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    val method = HttpMethod.Delete
                    builder.method = method
                    builder.url(path)
                    dalronoClient.buildRequest(
                        builder,
                        headers = headers,
                        queryParams = queryParameters
                    )
                    builder.method = method
                    HttpStatement(builder, client).execute()
                }

                DalroNoClient.RequestType.PATCH -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    val method = HttpMethod.Patch
                    builder.method = method
                    builder.url(path)
                    dalronoClient.buildRequest(builder, null, headers, queryParameters)
                    builder.method = method
                    HttpStatement(builder, client).execute()
                }
            }
        } catch (e: UnresolvedAddressException) {
            // Send failures return from removeGiftCard directly.
            return Result2.Error(ApiErrorKind.NoInternet)
        } catch (e: SerializationException) {
            return Result2.Error(ApiErrorKind.Serialization)
        } catch (e: Exception) {
            e.printStackTrace()
            return Result2.Error(ApiErrorKind.Unknown)
        }

        // The status is read once and tested by the if chain below.
        val statusValue = response.status.value

        // 204 returns before any other check.
        if (statusValue == 204) {
            return Result2.Success(
                Unit as DalronoCart,
            )
        }

        // Every non-2xx status returns inside this block. Only 2xx codes other than 204 reach the
        // decode.
        if (statusValue !in 200..299) {
            if (statusValue == 400) {
                // statusValue is the fallback, and a cart in the error body becomes lastCart.
                val errorData = dalronoClient.errorBodyOrFallback(response, statusValue)
                errorData.cart?.let { cart ->
                    dalronoClient.lastCart = cart
                }
                return Result2.Error(
                    ApiErrorKind.BadRequest(
                        error = errorData
                    )
                )
            }
            if (statusValue == 401) {
                return Result2.Error(ApiErrorKind.Unauthorized)
            }
            if (statusValue == 404) {
                // A cart in the 404 body becomes lastCart.
                val errorData = dalronoClient.errorBodyOrFallback(response, statusValue)
                errorData.cart?.let { cart ->
                    dalronoClient.lastCart = cart
                }

                return Result2.Error(
                    ApiErrorKind.NotFound(
                        error = errorData
                    )
                )
            }
            // These statuses map to plain kinds and read no body.
            if (statusValue == 405) {
                return Result2.Error(ApiErrorKind.MethodNotAllowed)
            }
            if (statusValue == 409) {
                return Result2.Error(ApiErrorKind.Conflict)
            }
            if (statusValue == 408) {
                return Result2.Error(ApiErrorKind.RequestTimeOut)
            }
            if (statusValue == 413) {
                return Result2.Error(ApiErrorKind.PayloadTooLarge)
            }
            if (statusValue == 422) {
                // For 422, the cart is stored and the type read next.
                val errorData = dalronoClient.errorBodyOrFallback(response, statusValue)
                errorData.cart?.let { cart ->
                    dalronoClient.lastCart = cart
                }
                // A null type matches neither string and ends in BadRequest.
                val type: String? = errorData.type

                return when (type) {
                    "GiftCardPurchasedInStore" -> {
                        Result2.Error(ApiErrorKind.GcNotConsumerModel)
                    }

                    "GiftCardInsufficientFunds" -> {
                        Result2.Error(ApiErrorKind.GcNoBalance)
                    }

                    else -> {
                        Result2.Error(
                            ApiErrorKind.BadRequest(
                                error = errorData
                            )
                        )
                    }
                }
            }
            if (statusValue in 500..599) {
                // The actual 5xx code is passed as fallback.
                val errorData = dalronoClient.errorBodyOrFallback(response, response.status.value)
                errorData.cart?.let { cart ->
                    dalronoClient.lastCart = cart
                }
                return Result2.Error(
                    ApiErrorKind.ServerError(
                        error = errorData
                    )
                )
            }

            // Any other non-2xx status, such as 403, becomes Unknown.
            return Result2.Error(ApiErrorKind.Unknown)
        }

        val deserializedResponse = try {
            // Reads the body through the response's call; the three decode failures below become
            // null.
            response.call.body<DalronoCart>()
        } catch (_: NoTransformationFoundException) {
            // No transformer could turn the body into a cart.
            null
        } catch (_: JsonConvertException) {
            // Thrown if the JSON body cannot be mapped.
            null
        } catch (_: SerializationException) {
            // Base class for serialization/parsing failures.
            null
        }

        // A null result is Serialization, and lastCart stays unchanged.
        if (deserializedResponse == null) {
            return Result2.Error(ApiErrorKind.Serialization)
        }

        // The cart after removal replaces lastCart.
        dalronoClient.lastCart = deserializedResponse

        return Result2.Success(deserializedResponse)
    }


    /**
     * Removes a guest from a cart and maps the response status to a result.
     */
    suspend fun removeGuestFromCart(
        cartId: String,
        standardGuestId: String
    ): Result2<DalronoCart, ApiErrorKind> {

        // DELETE goes to the guest resource under the cart.
        val url =
            "${dalronoClient.cartsBaseUrl}/$cartId/guests/$standardGuestId"
        // Fixed to DELETE, so only the DELETE branch below runs.
        val requestType = DalroNoClient.RequestType.DELETE
        val requestHeaders = LinkedHashMap<String, String>()
        // App-Id is put first, and the empty putAll adds nothing.
        requestHeaders["App-Id"] = dalronoClient.appId
        requestHeaders.putAll(emptyMap())

        val response = try {
            when (requestType) {
                DalroNoClient.RequestType.POST -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    builder.method = HttpMethod.Post
                    builder.url(url)
                    dalronoClient.buildRequest(builder, null, requestHeaders, emptyList(), emptyList(), emptyMap())
                    builder.method = HttpMethod.Post
                    HttpStatement(builder, client).execute()
                }

                DalroNoClient.RequestType.GET -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    builder.url(url)
                    dalronoClient.buildRequest(builder, null, requestHeaders, emptyList())
                    builder.method = HttpMethod.Get
                    HttpStatement(builder, client).execute()
                }

                DalroNoClient.RequestType.PUT -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    builder.method = HttpMethod.Put
                    builder.url(url)
                    dalronoClient.buildRequest(builder, null, requestHeaders, emptyList())
                    builder.method = HttpMethod.Put
                    HttpStatement(builder, client).execute()
                }

                DalroNoClient.RequestType.DELETE -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    builder.method = HttpMethod.Delete
                    builder.url(url)
                    // DELETE passes an explicit null body together with headers and the empty
                    // query list.
                    dalronoClient.buildRequest(builder, null, requestHeaders, emptyList())
                    builder.method = HttpMethod.Delete
                    HttpStatement(builder, client).execute()
                }

                DalroNoClient.RequestType.PATCH -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    builder.method = HttpMethod.Patch
                    builder.url(url)
                    dalronoClient.buildRequest(builder, null, requestHeaders, emptyList())
                    builder.method = HttpMethod.Patch
                    HttpStatement(builder, client).execute()
                }
            }
        } catch (e: UnresolvedAddressException) {
            // Send failures return from removeGuestFromCart at once.
            return Result2.Error(ApiErrorKind.NoInternet)
        } catch (e: SerializationException) {
            return Result2.Error(ApiErrorKind.Serialization)
        } catch (e: Exception) {
            e.printStackTrace()
            return Result2.Error(ApiErrorKind.Unknown)
        }

        // A local helper that stores the error body's cart as lastCart when present. Its
        // HttpResponse receiver is not read.
        fun HttpResponse.syncCart(error: DalroNoApiError) {
            error.cart?.let { dalronoClient.lastCart = it }
        }

        // when stops at the first match, so 204 comes before the 2xx range.
        return when (response.status.value) {

            204 ->
                Result2.Success(Unit as DalronoCart)

            in 200..299 -> {
                // The elvis after the catches returns Serialization when the body cannot be
                // decoded.
                val data = try {
                    response.body<DalronoCart>()
                } catch (e: NoTransformationFoundException) {
                    null
                } catch (e: JsonConvertException) {
                    null
                } catch (e: SerializationException) {
                    null
                }
                    ?: return Result2.Error(ApiErrorKind.Serialization)
                // The cart without the guest replaces lastCart.
                dalronoClient.lastCart = data
                Result2.Success(data)
            }

            400 -> {
                // The 400 body is read and its cart synced through the helper.
                val error = dalronoClient.errorBodyOrFallback(response, 400)
                response.syncCart(error)
                Result2.Error(ApiErrorKind.BadRequest(error))
            }

            401 ->
                Result2.Error(ApiErrorKind.Unauthorized)

            404 -> {
                // The 404 body is read and its cart synced through the helper.
                val error = dalronoClient.errorBodyOrFallback(response, 404)
                response.syncCart(error)
                Result2.Error(ApiErrorKind.NotFound(error))
            }

            405 ->
                Result2.Error(ApiErrorKind.MethodNotAllowed)

            409 ->
                Result2.Error(ApiErrorKind.Conflict)

            408 ->
                Result2.Error(ApiErrorKind.RequestTimeOut)

            413 ->
                Result2.Error(ApiErrorKind.PayloadTooLarge)

            422 -> {
                // For 422, the body's cart is synced before the type check.
                val error = dalronoClient.errorBodyOrFallback(response, 422)
                response.syncCart(error)
                when (error.type) {
                    "GiftCardPurchasedInStore" ->
                        Result2.Error(ApiErrorKind.GcNotConsumerModel)

                    "GiftCardInsufficientFunds" ->
                        Result2.Error(ApiErrorKind.GcNoBalance)

                    else ->
                        Result2.Error(ApiErrorKind.BadRequest(error))
                }
            }

            in 500..599 -> {
                // The actual 5xx code is the fallback, and the body's cart is synced.
                val error = dalronoClient.errorBodyOrFallback(response, response.status.value)
                response.syncCart(error)
                Result2.Error(ApiErrorKind.ServerError(error))
            }

            else ->
                Result2.Error(ApiErrorKind.Unknown)
        }
    }


    // --- Remove payment method (DELETE) ---
    suspend fun removePaymentMethod(
        cartId: String,
        paymentMethodId: String
    ): Result2<DalronoCart, ApiErrorKind> {
        // DELETE goes to the payment method resource under the cart.
        val url = "${dalronoClient.cartsBaseUrl}/${cartId}/paymentMethods/${paymentMethodId}"
        val headers = emptyMap<String, String>()
        val stringQueryParameters = emptyList<Pair<String, String>>()

        // App-Id is put first, and the empty headers map adds nothing.
        val mergedHeaders = LinkedHashMap<String, String>()
        mergedHeaders["App-Id"] = dalronoClient.appId
        mergedHeaders.putAll(headers)

        // The builder is made and configured before the try. An exception from buildRequest here
        // is not mapped to an error kind.
        val builder = io.ktor.client.request.HttpRequestBuilder()
        builder.method = HttpMethod.Delete
        builder.url(url)
        // body and the remaining query parameters keep their defaults
        dalronoClient.buildRequest(builder, headers = mergedHeaders, queryParams = stringQueryParameters)
        // Setting DELETE after buildRequest keeps the method fixed.
        builder.method = HttpMethod.Delete

        // The statement is built outside the try; only execute is guarded.
        val statement = HttpStatement(builder, dalronoClient.httpClient)
        // Only sending is guarded, and failures map to the usual three kinds.
        val httpResponse = try {
            statement.execute()
        } catch (_: UnresolvedAddressException) {
            return Result2.Error(ApiErrorKind.NoInternet)
        } catch (_: SerializationException) {
            return Result2.Error(ApiErrorKind.Serialization)
        } catch (e: Exception) {
            e.printStackTrace()
            return Result2.Error(ApiErrorKind.Unknown)
        }

        val code = httpResponse.status.value
        // 204 returns before the error and decode checks.
        if (code == 204) return Result2.Success(Unit as DalronoCart) // no body on success

        // Non-2xx statuses return inside this block, so only 2xx codes other than 204 reach the
        // decode.
        if (code !in 200..299) {
            return when (code) {
                400 -> {
                    // code is passed as fallback, and a cart in the error body becomes lastCart.
                    val errorBody = dalronoClient.errorBodyOrFallback(httpResponse, code)
                    errorBody.cart?.let { dalronoClient.lastCart = it }
                    Result2.Error(ApiErrorKind.BadRequest(errorBody))
                }

                401 -> Result2.Error(ApiErrorKind.Unauthorized)
                404 -> {
                    // A cart in the 404 body becomes lastCart.
                    val errorBody = dalronoClient.errorBodyOrFallback(httpResponse, code)
                    errorBody.cart?.let { dalronoClient.lastCart = it }
                    Result2.Error(ApiErrorKind.NotFound(errorBody))
                }

                405 -> Result2.Error(ApiErrorKind.MethodNotAllowed)
                409 -> Result2.Error(ApiErrorKind.Conflict)
                408 -> Result2.Error(ApiErrorKind.RequestTimeOut)
                413 -> Result2.Error(ApiErrorKind.PayloadTooLarge)
                422 -> {
                    // For 422, the cart is stored before the type is mapped.
                    val errorBody = dalronoClient.errorBodyOrFallback(httpResponse, code)
                    errorBody.cart?.let { dalronoClient.lastCart = it }
                    when (errorBody.type) {
                        "GiftCardPurchasedInStore" -> Result2.Error(ApiErrorKind.GcNotConsumerModel)
                        "GiftCardInsufficientFunds" -> Result2.Error(ApiErrorKind.GcNoBalance)
                        else -> Result2.Error(ApiErrorKind.BadRequest(errorBody))
                    }
                }

                in 500..599 -> {
                    // The real 5xx code is the fallback.
                    val errorBody = dalronoClient.errorBodyOrFallback(httpResponse, httpResponse.status.value)
                    errorBody.cart?.let { dalronoClient.lastCart = it }
                    Result2.Error(ApiErrorKind.ServerError(errorBody))
                }

                else -> Result2.Error(ApiErrorKind.Unknown)
            }
        }

        // If 2xx but not 204, try parsing DalronoCart body
        val parsed: DalronoCart? = try {
            // bodyNullable with typeInfo allows a null body. The cast keeps null, which becomes
            // Serialization below.
            httpResponse.call.bodyNullable(
                typeInfo<DalronoCart>()
            ) as DalronoCart?
        } catch (_: NoTransformationFoundException) { null
        } catch (_: JsonConvertException) { null
        } catch (_: SerializationException) { null }

        // Only a non-null cart replaces lastCart.
        return if (parsed != null) {
            dalronoClient.lastCart = parsed
            Result2.Success(parsed)
        } else Result2.Error(ApiErrorKind.Serialization)
    }

    // Sends the resume-checkout request for the cart, turns the HTTP status into a result
    // and maps failures to the matching API error kind.
    suspend fun resumeCheckout(cartId: String): Result2<DalronoCart, ApiErrorKind> {
        // POSTs to the cart's resumeCheckout action.
        val url = "${dalronoClient.cartsBaseUrl}/$cartId/resumeCheckout"
        val type = DalroNoClient.RequestType.POST
        // App-Id is the only header; the putAll of an empty map adds nothing.
        val headers = linkedMapOf("App-Id" to dalronoClient.appId)
        headers.putAll(emptyMap())

        val response = try {
            // type is the constant POST, so only the first branch runs.
            when (type) {
                DalroNoClient.RequestType.POST -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    builder.method = HttpMethod.Post
                    builder.url(url)
                    // No body is sent; only headers and empty collections are passed.
                    dalronoClient.buildRequest(builder, null, headers, emptyList(), emptyList(), emptyMap())
                    builder.method = HttpMethod.Post
                    HttpStatement(builder, client).execute()
                }

                DalroNoClient.RequestType.GET -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    builder.url(url)
                    dalronoClient.buildRequest(builder, null, headers, emptyList())
                    builder.method = HttpMethod.Get
                    HttpStatement(builder, client).execute()
                }

                DalroNoClient.RequestType.PUT -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    builder.method = HttpMethod.Put
                    builder.url(url)
                    dalronoClient.buildRequest(builder, null, headers, emptyList())
                    builder.method = HttpMethod.Put
                    HttpStatement(builder, client).execute()
                }

                DalroNoClient.RequestType.DELETE -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    builder.method = HttpMethod.Delete
                    builder.url(url)
                    dalronoClient.buildRequest(builder, null, headers, emptyList())
                    builder.method = HttpMethod.Delete
                    HttpStatement(builder, client).execute()
                }

                DalroNoClient.RequestType.PATCH -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    builder.method = HttpMethod.Patch
                    builder.url(url)
                    dalronoClient.buildRequest(builder, null, headers, emptyList())
                    builder.method = HttpMethod.Patch
                    HttpStatement(builder, client).execute()
                }
            }
        } catch (e: UnresolvedAddressException) {
            // Send failures return from resumeCheckout directly.
            return Result2.Error(ApiErrorKind.NoInternet)
        } catch (e: SerializationException) {
            return Result2.Error(ApiErrorKind.Serialization)
        } catch (e: Exception) {
            e.printStackTrace()
            return Result2.Error(ApiErrorKind.Unknown)
        }

        // 204 returns before the non-2xx block and the decode.
        if (response.status.value == 204) {
            return Result2.Success(Unit as DalronoCart)
        } else if (response.status.value !in 200..<300) {
            return when (response.status.value) {
                400 -> {
                    // The actual status is passed as the fallback in each body-reading branch of
                    // this method.
                    val errorBody = dalronoClient.errorBodyOrFallback(
                        response,
                        response.status.value
                    )
                    // A cart in the 400 body becomes lastCart.
                    errorBody.cart?.let { dalronoClient.lastCart = it }
                    Result2.Error(ApiErrorKind.BadRequest(errorBody))
                }

                401 -> {
                    Result2.Error(ApiErrorKind.Unauthorized)
                }

                404 -> {
                    val errorBody = dalronoClient.errorBodyOrFallback(
                        response,
                        response.status.value
                    )
                    // A cart in the 404 body becomes lastCart.
                    errorBody.cart?.let { dalronoClient.lastCart = it }
                    Result2.Error(ApiErrorKind.NotFound(errorBody))
                }

                405 -> {
                    Result2.Error(ApiErrorKind.MethodNotAllowed)
                }

                409 -> {
                    Result2.Error(ApiErrorKind.Conflict)
                }

                408 -> {
                    Result2.Error(ApiErrorKind.RequestTimeOut)
                }

                413 -> {
                    Result2.Error(ApiErrorKind.PayloadTooLarge)
                }

                422 -> {
                    val errorBody = dalronoClient.errorBodyOrFallback(
                        response,
                        response.status.value
                    )
                    // For 422, the cart is stored before the type check.
                    errorBody.cart?.let { dalronoClient.lastCart = it }

                    when (errorBody.type) {
                        "GiftCardPurchasedInStore" -> Result2.Error(ApiErrorKind.GcNotConsumerModel)
                        "GiftCardInsufficientFunds" -> Result2.Error(ApiErrorKind.GcNoBalance)
                        else -> Result2.Error(ApiErrorKind.BadRequest(errorBody))
                    }
                }

                in 500..<600 -> {
                    val errorBody = dalronoClient.errorBodyOrFallback(
                        response,
                        response.status.value
                    )
                    // A cart in the 5xx body becomes lastCart.
                    errorBody.cart?.let { dalronoClient.lastCart = it }
                    Result2.Error(ApiErrorKind.ServerError(errorBody))
                }

                else -> {
                    Result2.Error(ApiErrorKind.Unknown)
                }
            }
        }

        // Reached only for 2xx codes other than 204. Decode failures become null.
        val body = try {
            response.body<DalronoCart>()
        } catch (e: NoTransformationFoundException) {
            null
        } catch (e: JsonConvertException) {
            null
        } catch (e: SerializationException) {
            null
        }
        return if (body == null) {
            Result2.Error(ApiErrorKind.Serialization)
        } else {
            // The resumed cart replaces lastCart.
            dalronoClient.lastCart = body
            Result2.Success(body)
        }
    }


    /**
     * Sends a contract signature image as a multipart upload for one cart item and returns the
     * updated cart.
     */
    suspend fun signContract(
        cartId: String,
        cartItemId: String,
        signatureImageData: ByteArray,
    ) : Result2<DalronoCart, ApiErrorKind> {
        // POSTs to the sign action of the contract identified by the cart item id.
        val requestUrl = dalronoClient.cartsBaseUrl + "/" + cartId + "/contracts/" + cartItemId + "/sign"
        val type = DalroNoClient.RequestType.POST
        // A single part named signatureImage carries the raw bytes, labelled image/jpeg with a
        // fixed filename. The bytes are sent as given, without any check of their format.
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
        val requestHeaders = LinkedHashMap<String, String>()
        // App-Id is put first, and the empty headers map adds nothing.
        requestHeaders["App-Id"] = dalronoClient.appId
        requestHeaders.putAll(headers)

        val response: HttpResponse = try {
            when (type) {
                // type is the constant POST, so only this branch runs.
                DalroNoClient.RequestType.POST -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    builder.method = HttpMethod.Post
                    builder.url(requestUrl)
                    // The JSON body is null. formData fills the form-part slot, and the empty map
                    // fills the field slot.
                    dalronoClient.buildRequest(builder, null, requestHeaders, queryParams, formData, formParameters)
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
            // Send failures return from signContract directly.
            return Result2.Error(ApiErrorKind.NoInternet)
        } catch (e: SerializationException) {
            return Result2.Error(ApiErrorKind.Serialization)
        } catch (e: Exception) {
            e.printStackTrace()
            return Result2.Error(ApiErrorKind.Unknown)
        }

        val status = response.status.value
        // 204 returns before the error checks and the decode.
        if (status == 204) {
            return Result2.Success(Unit as DalronoCart)
        }
        // Non-2xx statuses return inside this block; the branch order here does not change which
        // kind each code maps to.
        if (status !in 200..299) {
            return when (status) {
                // apply stores the error body's cart into lastCart before the error object is
                // wrapped in NotFound.
                404 -> Result2.Error(ApiErrorKind.NotFound(dalronoClient.errorBodyOrFallback(response, status).apply{ cart?.let{cart -> dalronoClient.lastCart = cart} }))
                408 -> Result2.Error(ApiErrorKind.RequestTimeOut)
                409 -> Result2.Error(ApiErrorKind.Conflict)
                413 -> Result2.Error(ApiErrorKind.PayloadTooLarge)
                // For 400, the same apply step stores the cart before BadRequest is built.
                400 -> Result2.Error(ApiErrorKind.BadRequest(dalronoClient.errorBodyOrFallback(response, status).apply{ cart?.let{cart -> dalronoClient.lastCart = cart} }))
                401 -> Result2.Error(ApiErrorKind.Unauthorized)
                405 -> Result2.Error(ApiErrorKind.MethodNotAllowed)
                422 -> {
                    // For 422, the cart is stored, then the type picks the kind.
                    val body = dalronoClient.errorBodyOrFallback(response, status)
                    body.cart?.let{cart -> dalronoClient.lastCart = cart}
                    when (body.type) {
                        "GiftCardInsufficientFunds" -> Result2.Error(ApiErrorKind.GcNoBalance)
                        "GiftCardPurchasedInStore" -> Result2.Error(ApiErrorKind.GcNotConsumerModel)
                        else -> Result2.Error(ApiErrorKind.BadRequest(body))
                    }
                }
                in 500..599 -> Result2.Error(ApiErrorKind.ServerError(dalronoClient.errorBodyOrFallback(response, response.status.value).apply{ cart?.let{cart -> dalronoClient.lastCart = cart} }))
                else -> Result2.Error(ApiErrorKind.Unknown)
            }
        }

        // A body that cannot be converted is reported as a serialization failure
        val cart: DalronoCart? = try {
            // Decode failures become null and then Serialization.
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
        // The cart with the signed contract replaces lastCart.
        dalronoClient.lastCart = cart
        return Result2.Success(cart)
    }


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
    ): Result2<DalronoCart, ApiErrorKind> {
        // The add-on type is listed only when add-ons are present. This makes the wrapper run its
        // attach step even for a user with a guest. Example: null add-ons give
        // [APPOINTMENT_SERVICE] only.
        val cartItems = buildList {
            add(CartItem.APPOINTMENT_SERVICE.value)
            if (addons.isNullOrEmpty().not()) {
                add(CartItem.APPOINTMENT_ADDON.value)
            }
        }
        // Updates go through the same wrapper as adds, so the attach step can run after a PUT too.
        // No snapshot is taken and no validation cleanup follows.
        return addCartItemWithUserAssociation(
            userIdentifier = userIdentifier,
            itemTypes = cartItems,
        ) {
            // PUT goes to the existing cart item's resource.
            val url = "${dalronoClient.cartsBaseUrl}/$cartId/items/$cartItemId"
            val type = DalroNoClient.RequestType.PUT
            // The add request type is reused for the update body; the guest id from the wrapper is
            // not part of it.
            val body = AddCartItemPostRequest.AddServiceRequest(
                appointmentServiceId = appointmentServiceStandardId,
                staffSpecificationId = staffStandardId,
                staffRequested = staffRequested,
                startDateTime = startDateTime,
                addons = addons,
                notes = notes
            )
            // App-Id is the only header.
            val headers = linkedMapOf("App-Id" to dalronoClient.appId)

            val response: HttpResponse = try {
                // type is the constant PUT, so only the PUT branch runs.
                when (type) {
                    DalroNoClient.RequestType.POST -> dalronoClient.httpClient.post(url) {
                        dalronoClient.buildRequest(this, body, headers, emptyList(), emptyList(), emptyMap())
                    }
                    DalroNoClient.RequestType.GET -> dalronoClient.httpClient.get(url) {
                        dalronoClient.buildRequest(this, null, headers, emptyList())
                    }
                    // PUT passes the body and an empty query list.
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
                // Labelled returns end only the wrapper's lambda, and the wrapper hands the error
                // back unchanged.
                return@addCartItemWithUserAssociation Result2.Error(ApiErrorKind.NoInternet)
            } catch (e: SerializationException) {
                return@addCartItemWithUserAssociation Result2.Error(ApiErrorKind.Serialization)
            } catch (e: Exception) {
                e.printStackTrace()
                return@addCartItemWithUserAssociation Result2.Error(ApiErrorKind.Unknown)
            }

            // The status is read once for the checks below.
            val status = response.status.value
            // No content: success without a cart body
            if (status == 204) {
                return@addCartItemWithUserAssociation Result2.Success(Unit as DalronoCart)
            }
            if (status in 200..299) {
                // Decode failures become null and then Serialization.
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
                    return@addCartItemWithUserAssociation Result2.Error(ApiErrorKind.Serialization)
                }
                // The updated cart becomes lastCart before the wrapper reads the returned items.
                dalronoClient.lastCart = cart
                return@addCartItemWithUserAssociation Result2.Success(cart)
            }

            // Map error statuses; error bodies may carry the current cart
            when (status) {
                400 -> {
                    // A cart in the 400 body becomes lastCart.
                    val error: DalroNoApiError = dalronoClient.errorBodyOrFallback(response, 400)
                    error.cart?.let { dalronoClient.lastCart = it }
                    Result2.Error(ApiErrorKind.BadRequest(error))
                }
                401 -> Result2.Error(ApiErrorKind.Unauthorized)
                404 -> {
                    // A cart in the 404 body becomes lastCart.
                    val error: DalroNoApiError = dalronoClient.errorBodyOrFallback(response, 404)
                    error.cart?.let { dalronoClient.lastCart = it }
                    Result2.Error(ApiErrorKind.NotFound(error))
                }
                405 -> Result2.Error(ApiErrorKind.MethodNotAllowed)
                409 -> Result2.Error(ApiErrorKind.Conflict)
                408 -> Result2.Error(ApiErrorKind.RequestTimeOut)
                413 -> Result2.Error(ApiErrorKind.PayloadTooLarge)
                422 -> {
                    // For 422, the cart is stored before the type check.
                    val error: DalroNoApiError = dalronoClient.errorBodyOrFallback(response, 422)
                    error.cart?.let { dalronoClient.lastCart = it }
                    when (error.type) {
                        "GiftCardPurchasedInStore" -> Result2.Error(ApiErrorKind.GcNotConsumerModel)
                        "GiftCardInsufficientFunds" -> Result2.Error(ApiErrorKind.GcNoBalance)
                        else -> Result2.Error(ApiErrorKind.BadRequest(error))
                    }
                }
                in 500..599 -> {
                    // The actual 5xx code is passed as the fallback.
                    val error: DalroNoApiError =
                        dalronoClient.errorBodyOrFallback(response, response.status.value)
                    error.cart?.let { dalronoClient.lastCart = it }
                    Result2.Error(ApiErrorKind.ServerError(error))
                }
                else -> Result2.Error(ApiErrorKind.Unknown)
            }
        }
    }

    suspend fun updateCheckoutStatus(
        cartId: String,
    ): Result2<DalronoCart, ApiErrorKind> {
        // POSTs to the cart's updateCheckoutStatus action.
        val url = "${dalronoClient.cartsBaseUrl}/$cartId/updateCheckoutStatus"
        // The collections are mutable but nothing is added to them, so only App-Id, no query
        // pairs, no form parts and no fields are sent.
        val headers = mutableMapOf<String, String>()
        val params = mutableListOf<Pair<String, String>>()
        val fields = mutableListOf<FormDataKeyValue>()
        val fileParams: Map<String, String> = emptyMap()
        
        headers["App-Id"] = dalronoClient.appId


        val response = try {
            // The subject is the constant POST, so only the POST branch runs, whatever order the
            // branches are listed in.
            when(DalroNoClient.RequestType.POST) {
                DalroNoClient.RequestType.GET -> dalronoClient.httpClient.get {
                    url(url)
                    dalronoClient.buildRequest(this, headers = headers, queryParams = params)
                }
                // The URL is set inside the builder block; the body is null.
                DalroNoClient.RequestType.POST -> dalronoClient.httpClient.post {
                    url(url)
                    dalronoClient.buildRequest(this, null, headers, params, fields, fileParams)
                }
                DalroNoClient.RequestType.PUT -> dalronoClient.httpClient.put {
                    url(url)
                    dalronoClient.buildRequest(this, null, headers, params)
                }
                DalroNoClient.RequestType.PATCH -> dalronoClient.httpClient.patch {
                    url(url)
                    dalronoClient.buildRequest(this, null, headers, params)
                }
                DalroNoClient.RequestType.DELETE -> dalronoClient.httpClient.delete {
                    url(url)
                    dalronoClient.buildRequest(this, headers = headers, queryParams = params)
                }
            }
        } catch (e: UnresolvedAddressException) {
            // Send failures return from updateCheckoutStatus directly.
            return Result2.Error(ApiErrorKind.NoInternet)
        } catch (e: SerializationException) {
            return Result2.Error(ApiErrorKind.Serialization)
        } catch (e: Exception) {
            e.printStackTrace()
            return Result2.Error(ApiErrorKind.Unknown)
        }
        // when stops at the first match, so 204 comes before the 2xx range.
        return when (response.status.value) {
            204 -> {
                Result2.Success(Unit as DalronoCart)
            }

            in 200..299 -> {
                // Decode failures become null.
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
                    // This return leaves the method from inside the when and skips the lastCart
                    // update.
                    return Result2.Error(ApiErrorKind.Serialization)
                }

                // The cart with the updated status replaces lastCart.
                dalronoClient.lastCart = cart

                Result2.Success(cart)
            }

            400 -> {
                // A cart in the 400 body becomes lastCart.
                val error = dalronoClient.errorBodyOrFallback(response, 400)
                error.cart?.let { dalronoClient.lastCart = it }
                Result2.Error(ApiErrorKind.BadRequest(error))
            }

            401 -> {
                Result2.Error(ApiErrorKind.Unauthorized)
            }

            404 -> {
                // A cart in the 404 body becomes lastCart.
                val error = dalronoClient.errorBodyOrFallback(response, 404)
                error.cart?.let { dalronoClient.lastCart = it }
                Result2.Error(ApiErrorKind.NotFound(error))
            }

            405 -> {
                Result2.Error(ApiErrorKind.MethodNotAllowed)
            }

            408 -> {
                Result2.Error(ApiErrorKind.RequestTimeOut)
            }

            409 -> {
                Result2.Error(ApiErrorKind.Conflict)
            }

            413 -> {
                Result2.Error(ApiErrorKind.PayloadTooLarge)
            }

            422 -> {
                // For 422, the cart is stored and the type checked; the order of the two strings
                // does not matter.
                val error = dalronoClient.errorBodyOrFallback(response, 422)
                error.cart?.let { dalronoClient.lastCart = it }
                when (error.type) {
                    "GiftCardInsufficientFunds" -> {
                        Result2.Error(ApiErrorKind.GcNoBalance)
                    }

                    "GiftCardPurchasedInStore" -> {
                        Result2.Error(ApiErrorKind.GcNotConsumerModel)
                    }

                    else -> {
                        Result2.Error(ApiErrorKind.BadRequest(error))
                    }
                }
            }

            in 500..599 -> {
                // The actual 5xx code is the fallback.
                val error = dalronoClient.errorBodyOrFallback(response, response.status.value)
                error.cart?.let { dalronoClient.lastCart = it }
                Result2.Error(ApiErrorKind.ServerError(error))

            }

            else -> {
                Result2.Error(ApiErrorKind.Unknown)
            }
        }
    }


    // Sends a PUT for the cart item with the new class instance, spot and waitlist flag, then
    // maps the HTTP status to a result; any cart returned by the server is kept as the last cart.
    suspend fun updateClassInstance(
        cartId: String,
        cartItemId: String,
        classInstanceId: String,
        spotNumber: Int?,
        waitlist: Boolean
    ): Result2<DalronoCart, ApiErrorKind> {
        // The new class instance, spot and waitlist flag are sent in one PUT body; a null
        // spotNumber is passed through.
        val requestBody = ModifyClassRequest(
            classInstanceId = classInstanceId,
            spotNumber = spotNumber,
            waitlist = waitlist
        )
        // PUT goes to the existing cart item's resource.
        val url = dalronoClient.cartsBaseUrl + "/" + cartId + "/items/" + cartItemId
        // App-Id is the only header.
        val headers = mutableMapOf<String, String>().apply {
            put("App-Id", dalronoClient.appId)
        }

        // The builder is made inside the try, so exceptions from buildRequest are mapped like send
        // failures here.
        val response = try {
            val builder = HttpRequestBuilder()
            builder.method = HttpMethod.Put
            builder.url(url)
            // Four positional arguments: body, headers and an empty query list, with no form parts
            // or fields.
            dalronoClient.buildRequest(builder, requestBody, headers, emptyList())
            builder.method = HttpMethod.Put
            // The method is reset to PUT just before sending.
            HttpStatement(builder, dalronoClient.httpClient).execute()
        } catch (e: UnresolvedAddressException) {
            // Send failures return from updateClassInstance directly.
            return Result2.Error(ApiErrorKind.NoInternet)
        } catch (e: SerializationException) {
            return Result2.Error(ApiErrorKind.Serialization)
        } catch (e: Exception) {
            e.printStackTrace()
            return Result2.Error(ApiErrorKind.Unknown)
        }

        // when stops at the first match, so 204 stays above the 2xx range.
        return when (response.status.value) {
            204 -> Result2.Success(Unit as DalronoCart)
            in 200..299 -> {
                // Decode failures become null and then Serialization.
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
                    // The updated cart replaces lastCart.
                    dalronoClient.lastCart = body
                    Result2.Success(body)
                } else {
                    Result2.Error(ApiErrorKind.Serialization)
                }
            }

            // Statuses that carry a body are grouped. The error body is read once, its cart
            // stored, and the inner when picks the kind. Example: 503 reaches the inner else and
            // becomes ServerError with the 503 body.
            400, 404, 422, in 500..599 -> {
                val errorBody = dalronoClient.errorBodyOrFallback(response, response.status.value)
                errorBody.cart?.let { dalronoClient.lastCart = it }
                // The inner match repeats the status test to choose among the grouped codes.
                when (response.status.value) {
                    400 -> Result2.Error(ApiErrorKind.BadRequest(errorBody))
                    404 -> Result2.Error(ApiErrorKind.NotFound(errorBody))
                    // A 422 type other than the two gift card strings becomes BadRequest.
                    422 -> when (errorBody.type) {
                        "GiftCardPurchasedInStore" -> Result2.Error(ApiErrorKind.GcNotConsumerModel)
                        "GiftCardInsufficientFunds" -> Result2.Error(ApiErrorKind.GcNoBalance)
                        else -> Result2.Error(ApiErrorKind.BadRequest(errorBody))
                    }

                    else -> Result2.Error(ApiErrorKind.ServerError(errorBody))
                }
            }

            // These statuses map to plain kinds without a body read.
            409 -> Result2.Error(ApiErrorKind.Conflict)
            413 -> Result2.Error(ApiErrorKind.PayloadTooLarge)
            401 -> Result2.Error(ApiErrorKind.Unauthorized)
            405 -> Result2.Error(ApiErrorKind.MethodNotAllowed)
            408 -> Result2.Error(ApiErrorKind.RequestTimeOut)
            else -> Result2.Error(ApiErrorKind.Unknown)
        }
    }


    // Updates the contract of a cart item, maps the HTTP status and body to a result and
    // records any cart the server returns.
    suspend fun updateContract(
        cartId: String,
        cartItemId: String,
        contractItemId: String?,
        agreementTermsAccepted: Boolean,
        startDate: String?,
    ): Result2<DalronoCart, ApiErrorKind> {
        // PUT goes to the existing cart item's resource.
        val url = "${dalronoClient.cartsBaseUrl}/$cartId/items/$cartItemId"
        // Fixed to PUT, so only the PUT branch below runs.
        val requestType = DalroNoClient.RequestType.PUT
        // contractItemId and startDate may be null and are sent as given, next to the terms flag.
        val request = ModifyContractRequest(
            contractId = contractItemId,
            agreementTermsAccepted = agreementTermsAccepted,
            startDate = startDate
        )
        val extraHeaders: Map<String, String> = emptyMap()
        // The header map allows null values; only App-Id is put.
        val headers = LinkedHashMap<String, String?>()
        headers["App-Id"] = dalronoClient.appId
        headers.putAll(extraHeaders)

        val response: HttpResponse = try {
            when (requestType) {
                DalroNoClient.RequestType.POST -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    builder.method = HttpMethod.Post
                    builder.url(url)
                    dalronoClient.buildRequest(builder, request, headers, emptyList(), emptyList(), emptyMap())
                    builder.method = HttpMethod.Post
                    HttpStatement(builder, client).execute()
                }
                DalroNoClient.RequestType.GET -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    builder.url(url)
                    dalronoClient.buildRequest(builder, headers = headers, queryParams = emptyList())
                    builder.method = HttpMethod.Get
                    HttpStatement(builder, client).execute()
                }
                // PUT passes the contract body and an empty query list.
                DalroNoClient.RequestType.PUT -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    builder.method = HttpMethod.Put
                    builder.url(url)
                    dalronoClient.buildRequest(builder, request, headers, emptyList())
                    builder.method = HttpMethod.Put
                    HttpStatement(builder, client).execute()
                }
                DalroNoClient.RequestType.DELETE -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    builder.method = HttpMethod.Delete
                    builder.url(url)
                    dalronoClient.buildRequest(builder, headers = headers, queryParams = emptyList())
                    builder.method = HttpMethod.Delete
                    HttpStatement(builder, client).execute()
                }
                DalroNoClient.RequestType.PATCH -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    builder.method = HttpMethod.Patch
                    builder.url(url)
                    dalronoClient.buildRequest(builder, request, headers, emptyList())
                    builder.method = HttpMethod.Patch
                    HttpStatement(builder, client).execute()
                }
            }
        } catch (e: UnresolvedAddressException) {
            // Send failures return from updateContract directly.
            return Result2.Error(ApiErrorKind.NoInternet)
        } catch (e: SerializationException) {
            return Result2.Error(ApiErrorKind.Serialization)
        } catch (e: Exception) {
            e.printStackTrace()
            return Result2.Error(ApiErrorKind.Unknown)
        }

        val status = response.status.value
        // 204 returns before the range test and the decode.
        if (status == 204) {
            return Result2.Success(Unit as DalronoCart)
        }
        // 200 > status || status >= 300 is the same test as !in 200..299.
        if (200 > status || status >= 300) {
            // A subject-less when: conditions are tried in order, and every branch returns.
            when {
                status == 400 -> {
                    // A cart in the 400 body becomes lastCart.
                    val apiError: DalroNoApiError = dalronoClient.errorBodyOrFallback(response, 400)
                    apiError.cart?.let { dalronoClient.lastCart = it }
                    return Result2.Error(ApiErrorKind.BadRequest(apiError))
                }
                status == 401 -> return Result2.Error(ApiErrorKind.Unauthorized)
                status == 404 -> {
                    // A cart in the 404 body becomes lastCart.
                    val apiError: DalroNoApiError = dalronoClient.errorBodyOrFallback(response, 404)
                    apiError.cart?.let { dalronoClient.lastCart = it }
                    return Result2.Error(ApiErrorKind.NotFound(apiError))
                }
                status == 405 -> return Result2.Error(ApiErrorKind.MethodNotAllowed)
                status == 409 -> return Result2.Error(ApiErrorKind.Conflict)
                status == 408 -> return Result2.Error(ApiErrorKind.RequestTimeOut)
                status == 413 -> return Result2.Error(ApiErrorKind.PayloadTooLarge)
                status == 422 -> {
                    // For 422, the cart is stored before the type is checked.
                    val apiError: DalroNoApiError = dalronoClient.errorBodyOrFallback(response, 422)
                    apiError.cart?.let { dalronoClient.lastCart = it }
                    return when (apiError.type) {
                        "GiftCardPurchasedInStore" -> Result2.Error(ApiErrorKind.GcNotConsumerModel)
                        "GiftCardInsufficientFunds" -> Result2.Error(ApiErrorKind.GcNoBalance)
                        else -> Result2.Error(ApiErrorKind.BadRequest(apiError))
                    }
                }
                // 500 <= status < 600 covers every 5xx code, and the real code is passed as
                // fallback.
                500 <= status && status < 600 -> {
                    val apiError: DalroNoApiError =
                        dalronoClient.errorBodyOrFallback(response, response.status.value)
                    apiError.cart?.let { dalronoClient.lastCart = it }
                    return Result2.Error(ApiErrorKind.ServerError(apiError))
                }
                else -> return Result2.Error(ApiErrorKind.Unknown)
            }
        }

        // Decode failures become null, and null turns into Serialization below.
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
        // The updated cart replaces lastCart.
        dalronoClient.lastCart = cart
        return Result2.Success(cart)
    }


    /**
     * Uploads the given screenshots as multipart form data for one contract item of the cart.
     */
    suspend fun uploadConfirmationScreenshots(
        cartId: String,
        cartItemId: String,
        screenshots: List<ByteArray>,
        contentType: DalroNoClient.ImageContentType
    ): Result2<DalronoCart, ApiErrorKind> {
        // POSTs to the confirmation-screenshots resource of the contract identified by the cart
        // item id.
        val url = "${dalronoClient.cartsBaseUrl}/$cartId/contracts/$cartItemId/confirmation-screenshots"
        val type = DalroNoClient.RequestType.POST

        // Each screenshot becomes one part under the same key, Screenshots, with a filename
        // numbered by list index and the extension of contentType. For example, two screenshots
        // with extension jpg give screenshot_0.jpg and screenshot_1.jpg. An empty list gives no
        // parts, and the request is still sent.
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
        // The Source header combines platform.appName() with a fixed suffix. Only the POST branch
        // adds it.
        val sourceHeaders = mapOf("Source" to "${platform.appName()} Engage")
        val extraHeaders = emptyMap<String, String>()
        val queryParameters = emptyList<Pair<String, String>>()
        // The header map allows null values, and App-Id is its first entry.
        val headers = LinkedHashMap<String, String?>()
        headers["App-Id"] = dalronoClient.appId
        headers.putAll(extraHeaders)

        val response: HttpResponse = try {
            // type is the constant POST, so only the first branch runs.
            when (type) {
                DalroNoClient.RequestType.POST -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    val method = HttpMethod.Post
                    builder.method = method
                    builder.url(url)
                    // headers + sourceHeaders makes a new map with Source after App-Id. The field
                    // map argument is left out, so buildRequest uses its default there.
                    dalronoClient.buildRequest(builder, null, headers + sourceHeaders, queryParameters, formDataList)
                    builder.method = method
                    HttpStatement(builder, client).execute()
                }
                DalroNoClient.RequestType.GET -> {
                    val client = dalronoClient.httpClient
                    val builder = HttpRequestBuilder()
                    builder.url(url)
                    dalronoClient.buildRequest(builder, headers = headers, queryParams = queryParameters)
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
                    dalronoClient.buildRequest(builder, headers = headers, queryParams = queryParameters)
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
            // Send failures return from uploadConfirmationScreenshots directly.
            return Result2.Error(ApiErrorKind.NoInternet)
        } catch (e: SerializationException) {
            return Result2.Error(ApiErrorKind.Serialization)
        } catch (e: Exception) {
            e.printStackTrace()
            return Result2.Error(ApiErrorKind.Unknown)
        }

        val status = response.status.value
        // 204 returns before the range test and the decode.
        if (status == 204) {
            return Result2.Success(Unit as DalronoCart)
        }
        // 200 until 300 is the same range as 200..299; every branch inside returns.
        if (status !in 200 until 300) {
            when (status) {
                400 -> {
                    // A cart in the 400 body becomes lastCart.
                    val error = dalronoClient.errorBodyOrFallback(response, 400)
                    error.cart?.let { dalronoClient.lastCart = it }
                    return Result2.Error(ApiErrorKind.BadRequest(error))
                }
                401 -> return Result2.Error(ApiErrorKind.Unauthorized)
                404 -> {
                    // A cart in the 404 body becomes lastCart.
                    val error = dalronoClient.errorBodyOrFallback(response, 404)
                    error.cart?.let { dalronoClient.lastCart = it }
                    return Result2.Error(ApiErrorKind.NotFound(error))
                }
                405 -> return Result2.Error(ApiErrorKind.MethodNotAllowed)
                409 -> return Result2.Error(ApiErrorKind.Conflict)
                408 -> return Result2.Error(ApiErrorKind.RequestTimeOut)
                413 -> return Result2.Error(ApiErrorKind.PayloadTooLarge)
                422 -> {
                    // For 422, the cart is stored before the type check.
                    val error = dalronoClient.errorBodyOrFallback(response, 422)
                    error.cart?.let { dalronoClient.lastCart = it }
                    return when (error.type) {
                        "GiftCardPurchasedInStore" -> Result2.Error(ApiErrorKind.GcNotConsumerModel)
                        "GiftCardInsufficientFunds" -> Result2.Error(ApiErrorKind.GcNoBalance)
                        else -> Result2.Error(ApiErrorKind.BadRequest(error))
                    }
                }
                in 500 until 600 -> {
                    // The actual 5xx code is passed as the fallback.
                    val error = dalronoClient.errorBodyOrFallback(response, response.status.value)
                    error.cart?.let { dalronoClient.lastCart = it }
                    return Result2.Error(ApiErrorKind.ServerError(error))
                }
                else -> return Result2.Error(ApiErrorKind.Unknown)
            }
        }

        // Decode failures become null and then Serialization.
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
        // The cart with the uploaded screenshots replaces lastCart.
        dalronoClient.lastCart = cart
        return Result2.Success(cart)
    }


    // Posts a payment method to a cart, maps the HTTP response to a result and hands that
    // result on so that an invalid attached payment method can be removed again.
    suspend fun addPaymentMethod(
        cartId: String,
        standardIdPaymentMethod: String,
        paymentRedirectUrl: String,
        removeOnValidationFail: Boolean,
    ): Result2<DalronoCart, ApiErrorKind> {
        // Pre-request cart for the payment method comparison in the cleanup.
        val originalCart = dalronoClient.lastCart

        // POSTs to the same paymentMethods collection as the overload without a redirect URL.
        val url = "${dalronoClient.cartsBaseUrl}/$cartId/paymentMethods"
        val type = DalroNoClient.RequestType.POST
        // The body carries both the payment method id and the redirect URL.
        val request = AddPaymentMethodWithRedirectUrlRequest(standardIdPaymentMethod, paymentRedirectUrl)
        // App-Id is the only header, and linkedMapOf keeps it first.
        val headers = linkedMapOf("App-Id" to dalronoClient.appId)

        // run gives the catches a label, so send failures still pass through the cleanup, which
        // leaves errors unchanged.
        val result: Result2<DalronoCart, ApiErrorKind> = run {
            val response: HttpResponse = try {
                val client = dalronoClient.httpClient
                // type is the constant POST, so only the post branch runs.
                when (type) {
                    DalroNoClient.RequestType.POST -> client.post(url) {
                        dalronoClient.buildRequest(this, request, headers, emptyList(), emptyList(), emptyMap())
                    }
                    DalroNoClient.RequestType.GET -> client.get(url) {
                        dalronoClient.buildRequest(this, headers = headers, queryParams = emptyList())
                    }
                    DalroNoClient.RequestType.PUT -> client.put(url) {
                        dalronoClient.buildRequest(this, request, headers, emptyList())
                    }
                    DalroNoClient.RequestType.DELETE -> client.delete(url) {
                        dalronoClient.buildRequest(this, headers = headers, queryParams = emptyList())
                    }
                    DalroNoClient.RequestType.PATCH -> client.patch(url) {
                        dalronoClient.buildRequest(this, request, headers, emptyList())
                    }
                }
            } catch (e: UnresolvedAddressException) {
                // Each catch returns from run only, not from this method.
                return@run Result2.Error(ApiErrorKind.NoInternet)
            } catch (e: SerializationException) {
                return@run Result2.Error(ApiErrorKind.Serialization)
            } catch (e: Exception) {
                e.printStackTrace()
                return@run Result2.Error(ApiErrorKind.Unknown)
            }

            // The status is read once for the ordered checks below.
            val status = response.status.value
            // A subject-less when tries conditions in order, so status == 204 must stay above the
            // 2xx range.
            when {
                status == 204 -> Result2.Success(Unit as DalronoCart)
                status in 200..299 -> {
                    // Decode failures become null, and null becomes Serialization.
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
                        Result2.Error(ApiErrorKind.Serialization)
                    } else {
                        // The decoded cart replaces lastCart before the cleanup compares payment
                        // method ids.
                        dalronoClient.lastCart = cart
                        Result2.Success(cart)
                    }
                }
                status == 400 -> {
                    // For 400, the error body is read with 400 as fallback.
                    val apiError: DalroNoApiError = dalronoClient.errorBodyOrFallback(response, 400)
                    // An error body may carry the updated cart; keep it as the last known cart.
                    apiError.cart?.let {
                        dalronoClient.lastCart = it
                    }
                    Result2.Error(ApiErrorKind.BadRequest(apiError))
                }
                status == 401 -> Result2.Error(ApiErrorKind.Unauthorized)
                status == 404 -> {
                    // A cart in the 404 body becomes lastCart.
                    val apiError: DalroNoApiError = dalronoClient.errorBodyOrFallback(response, 404)
                    apiError.cart?.let {
                        dalronoClient.lastCart = it
                    }
                    Result2.Error(ApiErrorKind.NotFound(apiError))
                }
                status == 405 -> Result2.Error(ApiErrorKind.MethodNotAllowed)
                status == 409 -> Result2.Error(ApiErrorKind.Conflict)
                status == 408 -> Result2.Error(ApiErrorKind.RequestTimeOut)
                status == 413 -> Result2.Error(ApiErrorKind.PayloadTooLarge)
                status == 422 -> {
                    // For 422, the cart is stored before the type check.
                    val apiError: DalroNoApiError = dalronoClient.errorBodyOrFallback(response, 422)
                    apiError.cart?.let {
                        dalronoClient.lastCart = it
                    }
                    when (apiError.type) {
                        "GiftCardPurchasedInStore" -> Result2.Error(ApiErrorKind.GcNotConsumerModel)
                        "GiftCardInsufficientFunds" -> Result2.Error(ApiErrorKind.GcNoBalance)
                        else -> Result2.Error(ApiErrorKind.BadRequest(apiError))
                    }
                }
                status in 500..599 -> {
                    // The actual 5xx code is passed as the fallback.
                    val apiError: DalroNoApiError =
                        dalronoClient.errorBodyOrFallback(response, response.status.value)
                    apiError.cart?.let {
                        dalronoClient.lastCart = it
                    }
                    Result2.Error(ApiErrorKind.ServerError(apiError))
                }
                else -> Result2.Error(ApiErrorKind.Unknown)
            }
        }

        // A new selected payment method that the returned cart flags as invalid is deleted when
        // the flag is on and the client uses the V2 cart API.
        return result.removeAttachedEntityIfInvalid(cartId,
            removeOnValidationFail,
            originalCart,
            paymentMethodIds,
        )
    }

}
