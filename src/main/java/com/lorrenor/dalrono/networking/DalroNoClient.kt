/*
 * Wraps a Ktor HttpClient for the DalroNo API. Cart calls are handed to DalronoCartController and
 * one course-and-pricing-option call to CoursesApiController. The remaining calls build a URL
 * under the v1 base and go through send or sendNoContent. These, and the public inline request,
 * all reach execute, which adds the App-Id header (and On-Behalf-Of when given), lets buildRequest
 * attach query and body, and turns thrown network or serialization failures into ApiErrorKind
 * values. A non-2xx response is classified by errorKindOf, which also stores any cart an error
 * body carries in lastCart; request updates that same state when a successful body is a cart.
 */
package com.lorrenor.dalrono.networking

import app.dalrono.response.ApiErrorKind
import app.dalrono.response.Result2
import com.galrelor.connect.utils.EndpointStore
import com.lorrenor.dalrono.data.AddOn
import com.lorrenor.dalrono.data.BillingInfoRequired
import com.lorrenor.dalrono.data.BusinessLocation
import com.lorrenor.dalrono.data.BusinessSettings
import com.lorrenor.dalrono.data.ClassBusinessLocation
import com.lorrenor.dalrono.data.ClassInstanceDetails
import com.lorrenor.dalrono.data.CourseSchedule
import com.lorrenor.dalrono.data.DalroNoApiError
import com.lorrenor.dalrono.data.DalronoCart
import com.lorrenor.dalrono.data.EligiblePasses
import com.lorrenor.dalrono.data.PaginatedCollection
import com.lorrenor.dalrono.data.ReferralProgramSettings
import com.lorrenor.dalrono.data.ServicePricingOptionResponse
import com.lorrenor.dalrono.data.StandardIdData
import com.lorrenor.dalrono.data.apiPostModels.AssignItemActionType
import com.lorrenor.dalrono.data.apiPostModels.CommunicationPatchRequest
import com.lorrenor.dalrono.data.apiPostModels.ConsumerProfilePreferencesPatchRequest
import com.lorrenor.dalrono.data.apiPostModels.EmailPatchRequest
import com.lorrenor.dalrono.data.apiPostModels.GuestModifyPutRequest
import com.lorrenor.dalrono.data.apiPostModels.OptInsPatchRequest
import com.lorrenor.dalrono.data.apiPostModels.SmsPatchRequest
import com.lorrenor.dalrono.data.consumerProfile.ConsumerProfile
import com.lorrenor.dalrono.data.consumerProfile.ConsumerProfileConfiguration
import com.lorrenor.dalrono.data.consumerProfile.ConsumerProfilePreferences
import com.lorrenor.dalrono.data.consumerWallet.ConsumerWallet
import com.lorrenor.dalrono.data.enums.GuestType
import com.lorrenor.dalrono.data.enums.TypeCommunicationValue
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import java.nio.channels.UnresolvedAddressException
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.serialization.SerializationException
import response.ApiResult
import standardid.StandardIdKeyType

/**
 * The client of the DalroNo consumer REST API: carts (through [DalronoCartController] and the
 * guest and course helpers) and the business, consumer and booking reads the app needs. Every call
 * goes to [environment]'s base URL on [httpClient], which carries the bearer token.
 */
class DalroNoClient(
    val httpClient: HttpClient,
    val appVersion: String = DEFAULT_APP_VERSION,
    val environment: DalronoEnvironment = DalronoEnvironment.PRODUCTION,
) {
    /**
     * Verbs for request, which turns one into an HttpMethod by parsing its name, e.g. PATCH into
     * the PATCH verb.
     */
    enum class RequestType { GET, POST, PUT, DELETE, PATCH }

    /**
     * Path segment placed before /carts in cartsBaseUrl; only useApiVersion changes which one is
     * used.
     */
    enum class CartApiVersion(val path: String) { V1("v1"), V2("v2") }

    /**
     * Image format of uploaded confirmation screenshots, pairing a content type with a file
     * extension. The whole entry is passed to the cart controller along with the images.
     */
    enum class ImageContentType(val contentType: ContentType, val extension: String) {
        JPEG(ContentType.Image.JPEG, "jpg"),
        PNG(ContentType.Image.PNG, "png"),
    }

    /** The DalroNo servers; [baseUrl] follows the app's endpoint base URL when one is set. */
    enum class DalronoEnvironment(private val domain: String) {
        PRODUCTION("service.example"),
        STAGING("int.service.example");

        /**
         * A getter, so it is computed again on each access from what EndpointStore returns at that
         * moment. Trailing slashes are trimmed so that appending /v1 or /v2 never produces a
         * double slash.
         */
        val baseUrl: String get() = EndpointStore.baseUrlFor("dalrono", domain).trimEnd('/')
    }

    /** Sent as the App-Id header of every call. */
    val appId: String = "bma-android/$appVersion"

    /**
     * Defaults to V1. Because cartsBaseUrl is a getter, a change here applies to every cart URL
     * built afterwards.
     */
    var cartApiVersion: CartApiVersion = CartApiVersion.V1
        private set

    /** The cart the server last returned, from a successful call or an error body that carried one. */
    var lastCart: DalronoCart? = null

    /**
     * With V2 selected this is the environment base followed by /v2/carts.
     */
    val cartsBaseUrl: String get() = "${environment.baseUrl}/${cartApiVersion.path}/carts"

    /**
     * Non-cart endpoints always use v1, whatever cartApiVersion is set to.
     */
    private val apiBaseUrl: String get() = "${environment.baseUrl}/v1"

    /**
     * Each controller is given this client at construction. The cart calls below are forwarded to
     * cartController, which is private, while the dependents and courses controllers are public.
     */
    private val cartController = DalronoCartController(this)
    val dependentsApiController = DependentsApiController(this)
    val coursesApiController = CoursesApiController(this)

    /**
     * Later cart URLs use the new version; non-cart calls are unaffected.
     */
    fun useApiVersion(version: CartApiVersion) {
        cartApiVersion = version
    }

    /**
     * Fills a request: the headers (a null value is left out), the query parameters, then the body: [formData] parts as
     * multipart (with [formFields] as plain fields), else [request] as JSON.
     */
    fun buildRequest(
        builder: HttpRequestBuilder,
        request: Any? = null,
        headers: Map<String, String?> = emptyMap(),
        queryParams: List<Pair<String, String>> = emptyList(),
        formData: List<FormDataKeyValue> = emptyList(),
        formFields: Map<String, String> = emptyMap(),
    ) {
        // A null value drops that header. For example, App-Id to x and Foo to null sends only
        // App-Id.
        headers.forEach { (key, value) -> value?.let { builder.header(key, it) } }
        // Pairs are appended in order and duplicates are kept, so one key can repeat, as
        // getEligibleAppointmentPasses relies on.
        queryParams.forEach { (key, value) -> builder.parameter(key, value) }
        when {
            // Multipart takes precedence: when any form part or field is present, request is
            // ignored even if it is non-null. Plain fields are appended before the file parts.
            formData.isNotEmpty() || formFields.isNotEmpty() -> builder.setBody(
                MultiPartFormDataContent(formData {
                    formFields.forEach { (key, value) -> append(key, value) }
                    formData.forEach { part ->
                        append(part.key, part.file, Headers.build {
                            // Each part keeps its own headers, such as a content type or
                            // disposition set by the caller.
                            part.headers.forEach { append(it.key, it.value) }
                        })
                    }
                })
            )
            // Without form data, a non-null request is sent with a JSON content type. When both
            // are absent the request carries no body.
            request != null -> {
                builder.contentType(ContentType.Application.Json)
                builder.setBody(request)
            }
        }
    }

    /** The error body of [response], or one made from [fallbackStatus] when it can't be read. */
    suspend fun errorBodyOrFallback(response: HttpResponse, fallbackStatus: Int): DalroNoApiError =
        try {
            // Any failure to decode, such as an empty or non-JSON body, falls back to an error
            // with the given status and the HTTP reason phrase, so the result is never null.
            response.body<DalroNoApiError>()
        } catch (e: Exception) {
            DalroNoApiError(status = fallbackStatus, title = response.status.description)
        }

    // --- carts ---

    suspend fun createCart(locationStandardId: String) = cartController.createCart(locationStandardId)

    /**
     * refresh defaults to false and is forwarded unchanged.
     */
    suspend fun getCart(cartId: String, refresh: Boolean = false) = cartController.getCart(cartId, refresh)

    suspend fun deleteCart(cartId: String) = cartController.deleteCart(cartId)

    /**
     * quantity defaults to 1. removeOnValidationFail defaults to false in every cart call here
     * that takes it, and its effect lies with the controller.
     */
    suspend fun addCartItem(
        cartId: String,
        pricingOptionId: String,
        quantity: Int = 1,
        userIdentifier: String? = null,
        removeOnValidationFail: Boolean = false,
    ) = cartController.addCartItem(cartId, pricingOptionId, quantity, userIdentifier, removeOnValidationFail)

    suspend fun addClassInstanceToCart(
        cartId: String,
        classInstanceId: String,
        spotNumber: Int? = null,
        isWaitList: Boolean = false,
        userIdentifier: String? = null,
        removeOnValidationFail: Boolean = false,
    ) = cartController.addClassInstanceToCart(cartId, classInstanceId, spotNumber, isWaitList, userIdentifier, removeOnValidationFail)

    suspend fun addContractItem(
        cartId: String,
        contractStandardId: String,
        userIdentifier: String? = null,
        removeOnValidationFail: Boolean = false,
    ) = cartController.addContractItem(cartId, contractStandardId, userIdentifier, removeOnValidationFail)

    /**
     * Nulls are normalised before delegating: a missing instance list becomes empty and a missing
     * user identifier becomes an empty string.
     */
    suspend fun addCourseScheduleToCart(
        cartId: String,
        courseScheduleId: String,
        instanceIds: List<String>? = null,
        userIdentifier: String? = null,
        removeOnValidationFail: Boolean = false,
    ) = cartController.addCourseScheduleToCart(cartId, courseScheduleId, instanceIds.orEmpty(), userIdentifier.orEmpty(), removeOnValidationFail)

    /**
     * Unlike the other cart calls, this one goes to coursesApiController and passes its nullable
     * lists and identifier through unchanged.
     */
    suspend fun addCourseAndAssignPricingOption(
        cartId: String,
        courseScheduleId: String,
        pricingOptionId: String,
        selectedInstances: List<String>? = null,
        userIdentifier: String? = null,
    ) = coursesApiController.addCourseAndAssignPricingOption(cartId, courseScheduleId, pricingOptionId, selectedInstances, userIdentifier)

    suspend fun addAppointmentService(
        cartId: String,
        appointmentServiceStandardId: String?,
        staffStandardId: String?,
        staffRequested: Boolean,
        startDateTime: String?,
        addons: Array<String>? = null,
        notes: String? = null,
        userIdentifier: String? = null,
        removeOnValidationFail: Boolean = false,
    ) = cartController.addAppointmentService(
        cartId, appointmentServiceStandardId, staffStandardId, staffRequested, startDateTime, addons, notes, userIdentifier, removeOnValidationFail
    )

    /**
     * Unlike addAppointmentService, the service id, staff id, start time and user identifier are
     * all required here.
     */
    suspend fun updateAppointmentService(
        cartId: String,
        cartItemId: String,
        appointmentServiceStandardId: String,
        staffStandardId: String,
        staffRequested: Boolean,
        startDateTime: String,
        addons: Array<String>? = null,
        notes: String? = null,
        userIdentifier: String,
    ) = cartController.updateAppointmentService(
        cartId, cartItemId, appointmentServiceStandardId, staffStandardId, staffRequested, startDateTime, addons, notes, userIdentifier
    )

    suspend fun updateClassInstance(cartId: String, cartItemId: String, classInstanceId: String, spotNumber: Int?, waitlist: Boolean) =
        cartController.updateClassInstance(cartId, cartItemId, classInstanceId, spotNumber, waitlist)

    /**
     * Only the acceptance flag is required; the contract item id and the start date may be null.
     */
    suspend fun updateContract(cartId: String, cartItemId: String, contractItemId: String?, agreementTermsAccepted: Boolean, startDate: String?) =
        cartController.updateContract(cartId, cartItemId, contractItemId, agreementTermsAccepted, startDate)

    suspend fun removeCartItem(cartId: String, cartItemId: String) = cartController.removeCartItem(cartId, cartItemId)

    suspend fun bookWith(cartId: String, serviceCartItemId: String, bookWith: String) =
        cartController.bookWith(cartId, serviceCartItemId, bookWith)

    suspend fun addDiscount(cartId: String, promoCode: String, removeOnValidationFail: Boolean = false) =
        cartController.addDiscount(cartId, promoCode, removeOnValidationFail)

    suspend fun removeDiscount(cartId: String, discountId: String) = cartController.removeDiscount(cartId, discountId)

    suspend fun addGiftCard(cartId: String, giftCardNumber: String, removeOnValidationFail: Boolean = false) =
        cartController.addGiftCard(cartId, giftCardNumber, removeOnValidationFail)

    suspend fun removeGiftCard(cartId: String, giftCardId: String) = cartController.removeGiftCard(cartId, giftCardId)

    /**
     * Picks the controller overload by whether a redirect URL was given, so a null URL is never
     * passed on.
     */
    suspend fun addPaymentMethod(
        cartId: String,
        id: String,
        paymentRedirectUrl: String? = null,
        removeOnValidationFail: Boolean = false,
    ) = if (paymentRedirectUrl == null) {
        cartController.addPaymentMethod(cartId, id, removeOnValidationFail)
    } else {
        cartController.addPaymentMethod(cartId, id, paymentRedirectUrl, removeOnValidationFail)
    }

    suspend fun removePaymentMethod(cartId: String, paymentMethodId: String) = cartController.removePaymentMethod(cartId, paymentMethodId)

    suspend fun addGuestToCart(cartId: String) = cartController.addGuestToCart(cartId)

    suspend fun removeGuestFromCart(cartId: String, guestId: String) = cartController.removeGuestFromCart(cartId, guestId)

    suspend fun modifyGuest(cartId: String, guestId: String, modifyInformation: GuestModifyPutRequest) =
        cartController.modifyGuest(cartId, guestId, modifyInformation)

    suspend fun linkUnlinkItemToGuest(cartId: String, guestId: String, cartItemId: String, action: AssignItemActionType) =
        cartController.linkUnlinkItemToGuest(cartId, guestId, cartItemId, action)

    suspend fun attachCartItemsToUser(switchUserRequest: AttachItemsToUserRequest) = cartController.attachCartItemsToUser(switchUserRequest)

    suspend fun reassignAllUsersItems(previousUserIdentifier: String, newUserIdentifier: String, guestType: GuestType) =
        cartController.reassignAllUsersItems(previousUserIdentifier, newUserIdentifier, guestType)

    suspend fun signContract(cartId: String, cartItemId: String, signatureImageData: ByteArray) =
        cartController.signContract(cartId, cartItemId, signatureImageData)

    /**
     * Every screenshot in one call shares the same content type.
     */
    suspend fun uploadConfirmationScreenshots(cartId: String, cartItemId: String, screenshots: List<ByteArray>, contentType: ImageContentType) =
        cartController.uploadConfirmationScreenshots(cartId, cartItemId, screenshots, contentType)

    /**
     * Both the callback URL and the request identifier may be null and are forwarded as given.
     */
    suspend fun checkoutCart(cartId: String, paymentAuthenticationCallbackUrl: String?, randomRequestIdentifier: String?) =
        cartController.checkoutCart(cartId, paymentAuthenticationCallbackUrl, randomRequestIdentifier)

    suspend fun resumeCheckout(cartId: String) = cartController.resumeCheckout(cartId)

    /**
     * Here the request identifier is required, whereas checkoutCart accepts null.
     */
    suspend fun cancelCheckout(cartId: String, randomRequestIdentifier: String) = cartController.cancelCheckout(cartId, randomRequestIdentifier)

    suspend fun updateCheckoutStatus(cartId: String) = cartController.updateCheckoutStatus(cartId)

    // --- standard ids ---

    /** The source record an encoded standard id stands for. */
    suspend fun decodeStandardId(standardId: String): ApiResult<StandardIdData> =
        send<StandardIdData>(HttpMethod.Get, "$apiBaseUrl/standardids/$standardId").toApiResult()

    /** The standard id of a record of business [businessId]. */
    suspend fun encodeToStandardId(businessId: Int, key: StandardIdKeyType): ApiResult<StandardIdData> =
        send<StandardIdData>(
            HttpMethod.Post,
            "$apiBaseUrl/standardids",
            StandardIdData(businessId = businessId.toString(), sourceModel = key.sourceModel.key, sourceId = key.sourceId),
        ).toApiResult()

    // --- business ---

    suspend fun getBusinessSettings(businessStandardId: String): ApiResult<BusinessSettings> =
        send<BusinessSettings>(HttpMethod.Get, "$apiBaseUrl/businesses/$businessStandardId/settings").toApiResult()

    /**
     * Same pattern as the other ApiResult reads: a GET through send, whose Result2 toApiResult
     * then converts.
     */
    suspend fun getReferralProgramSettings(businessStandardId: String): ApiResult<ReferralProgramSettings> =
        send<ReferralProgramSettings>(HttpMethod.Get, "$apiBaseUrl/businesses/$businessStandardId/referralprogram").toApiResult()

    /**
     * On a non-2xx answer the ApiResult is a Failure carrying the same ApiErrorKind that
     * errorKindOf chose.
     */
    suspend fun getBillingInfoRequired(businessStandardId: String): ApiResult<BillingInfoRequired> =
        send<BillingInfoRequired>(HttpMethod.Get, "$apiBaseUrl/businesses/$businessStandardId/billinginforequired").toApiResult()

    /**
     * Returned as Result2 without conversion, so callers match Success or Error of ApiErrorKind
     * directly.
     */
    suspend fun getClassLocations(businessStandardId: String): Result2<PaginatedCollection<List<ClassBusinessLocation>>, ApiErrorKind> =
        send(HttpMethod.Get, "$apiBaseUrl/businesses/$businessStandardId/classlocations")

    suspend fun getAppointmentLocations(businessStandardId: String): Result2<List<BusinessLocation>, ApiErrorKind> =
        send(HttpMethod.Get, "$apiBaseUrl/businesses/$businessStandardId/appointmentlocations")

    // --- classes, courses and appointments ---

    suspend fun getClassInstanceDetails(classInstanceStandardId: String): ApiResult<ClassInstanceDetails> =
        send<ClassInstanceDetails>(HttpMethod.Get, "$apiBaseUrl/classinstances/$classInstanceStandardId").toApiResult()

    /**
     * Overload that addresses the instance by numeric business id and internal id, instead of by
     * its standard id.
     */
    suspend fun getClassInstanceDetails(lorrenorBusinessId: Int, internalClassInstanceId: String): ApiResult<ClassInstanceDetails> =
        send<ClassInstanceDetails>(
            HttpMethod.Get, "$apiBaseUrl/businesses/$lorrenorBusinessId/classinstances/$internalClassInstanceId"
        ).toApiResult()

    /**
     * Uses sendNoContent, so a 2xx answer succeeds without any body being read.
     */
    suspend fun cancelBooking(bookingId: String): ApiResult<Unit> =
        sendNoContent(HttpMethod.Delete, "$apiBaseUrl/bookings/$bookingId").toApiResult()

    /**
     * Declared with a nullable list type, so callers must handle a null success value.
     */
    suspend fun getCourseSchedules(studioId: String): Result2<List<CourseSchedule>?, ApiErrorKind> =
        send(HttpMethod.Get, "$apiBaseUrl/businesses/$studioId/courseschedules")

    suspend fun getAppointmentServices(businessStandardId: String): Result2<List<com.lorrenor.dalrono.data.AppointmentService>, ApiErrorKind> =
        send(HttpMethod.Get, "$apiBaseUrl/businesses/$businessStandardId/appointmentservices")

    suspend fun getAppointmentServicePricingOptions(appointmentServiceId: String): Result2<ServicePricingOptionResponse, ApiErrorKind> =
        send(HttpMethod.Get, "$apiBaseUrl/appointmentservices/$appointmentServiceId/pricingoptions")

    suspend fun getAppointmentAddOns(businessId: String, appointmentServiceId: String): Result2<List<AddOn>, ApiErrorKind> =
        send(HttpMethod.Get, "$apiBaseUrl/businesses/$businessId/appointmentservices/$appointmentServiceId/addons")

    /**
     * Each service id becomes its own appointmentServiceIds parameter, and the time bounds are
     * added only when non-null. For example, ids a and b with start s and no end send
     * appointmentServiceIds=a, appointmentServiceIds=b and startTime=s.
     */
    suspend fun getEligibleAppointmentPasses(
        businessId: String,
        appointmentServiceIds: List<String>,
        startTimeRange: String?,
        endTimeRange: String?,
    ): Result2<List<EligiblePasses>, ApiErrorKind> =
        send(
            HttpMethod.Get,
            "$apiBaseUrl/businesses/$businessId/eligiblepasses",
            query = appointmentServiceIds.map { "appointmentServiceIds" to it } +
                listOfNotNull(startTimeRange?.let { "startTime" to it }, endTimeRange?.let { "endTime" to it }),
        )

    // --- consumer ---

    suspend fun getConsumerProfileConfiguration(businessStandardId: String): ApiResult<ConsumerProfileConfiguration> =
        send<ConsumerProfileConfiguration>(HttpMethod.Get, "$apiBaseUrl/businesses/$businessStandardId/consumerprofileconfiguration").toApiResult()

    /**
     * A non-null onBehalfOf is sent as the On-Behalf-Of header; null sends none.
     */
    suspend fun getConsumerProfile(businessStandardId: String, onBehalfOf: String?): Result2<ConsumerProfile, ApiErrorKind> =
        send(HttpMethod.Get, "$apiBaseUrl/businesses/$businessStandardId/consumerprofile", onBehalfOf = onBehalfOf)

    /**
     * Same header rule as getConsumerProfile.
     */
    suspend fun getConsumerWallet(businessStandardId: String, onBehalfOf: String?): Result2<ConsumerWallet, ApiErrorKind> =
        send(HttpMethod.Get, "$apiBaseUrl/businesses/$businessStandardId/consumerwallet", onBehalfOf = onBehalfOf)

    suspend fun getConsumerProfilePreferences(businessStandardId: String): ApiResult<ConsumerProfilePreferences> =
        send<ConsumerProfilePreferences>(HttpMethod.Get, "$apiBaseUrl/businesses/$businessStandardId/consumerprofile/preferences").toApiResult()

    /** Sets the promotional opt-ins; a null flag leaves that channel as it is. */
    suspend fun patchConsumerProfilePreferences(
        businessStandardId: String,
        smsPromotional: Boolean?,
        emailPromotional: Boolean?,
    ): ApiResult<ConsumerProfilePreferences> {
        // Maps a flag to its wire value: true becomes the stringValue of OPTED_IN and false that
        // of OPTED_OUT.
        fun Boolean.optIn() = (if (this) TypeCommunicationValue.OPTED_IN else TypeCommunicationValue.OPTED_OUT).stringValue
        // A null flag yields a null sub-request for that channel. For example, smsPromotional =
        // false with emailPromotional = null builds an SMS patch with the opted-out value and no
        // email patch.
        val body = ConsumerProfilePreferencesPatchRequest(
            CommunicationPatchRequest(
                OptInsPatchRequest(
                    smsPatchRequest = smsPromotional?.let { SmsPatchRequest(promotional = it.optIn()) },
                    emailPatchRequest = emailPromotional?.let { EmailPatchRequest(promotional = it.optIn()) },
                )
            )
        )
        // Sent as PATCH with the nested body as JSON; the decoded preferences from the answer are
        // converted to ApiResult.
        return send<ConsumerProfilePreferences>(
            HttpMethod.Patch, "$apiBaseUrl/businesses/$businessStandardId/consumerprofile/preferences", body
        ).toApiResult()
    }

    /**
     * Sends one call to [url] with the App-Id header and maps the answer: a 2xx body decoded as [T]
     * (a cart also becomes [lastCart]), or the error kind of its status. An error body that carries
     * a cart updates [lastCart] too.
     */
    suspend inline fun <reified T> request(
        url: String,
        requestType: RequestType = RequestType.GET,
        requestBody: Any? = null,
        queryParams: List<Pair<String, String>> = emptyList(),
    ): Result2<T, ApiErrorKind> {
        // A transport failure from execute is returned at once, before any status check. No
        // On-Behalf-Of header is sent from here.
        val response = when (val sent = execute(HttpMethod.parse(requestType.name), url, requestBody, queryParams, null)) {
            is Result2.Error -> return sent
            is Result2.Success -> sent.data
        }
        // A non-2xx status never reaches decoding: errorKindOf classifies it and may update
        // lastCart from the error body.
        if (!response.status.isSuccess()) return Result2.Error(errorKindOf(response))
        return try {
            // Only a body that really is a DalronoCart replaces lastCart; any other T leaves it
            // untouched. A body that cannot be decoded as T becomes Serialization instead of an
            // exception.
            val data = response.body<T>()
            (data as? DalronoCart)?.let { lastCart = it }
            Result2.Success(data)
        } catch (e: Exception) {
            Result2.Error(ApiErrorKind.Serialization)
        }
    }

    // --- plumbing of the non-cart calls ---

    @PublishedApi
    internal suspend inline fun <reified T> send(
        method: HttpMethod,
        url: String,
        body: Any? = null,
        query: List<Pair<String, String>> = emptyList(),
        onBehalfOf: String? = null,
    ): Result2<T, ApiErrorKind> {
        // Follows the same steps as request but takes an HttpMethod directly and can send
        // On-Behalf-Of.
        val response = when (val sent = execute(method, url, body, query, onBehalfOf)) {
            is Result2.Error -> return sent
            is Result2.Success -> sent.data
        }
        if (!response.status.isSuccess()) return Result2.Error(errorKindOf(response))
        return try {
            // Unlike request, a successful body is never stored in lastCart, even when it is a
            // cart; only error bodies reach lastCart, through errorKindOf.
            Result2.Success(response.body<T>())
        } catch (e: Exception) {
            Result2.Error(ApiErrorKind.Serialization)
        }
    }

    /**
     * For answers without a body, whose success is decided by the status alone.
     */
    private suspend fun sendNoContent(method: HttpMethod, url: String): Result2<Unit, ApiErrorKind> {
        val response = when (val sent = execute(method, url, null, emptyList(), null)) {
            is Result2.Error -> return sent
            is Result2.Success -> sent.data
        }
        return if (response.status.isSuccess()) Result2.Success(Unit) else Result2.Error(errorKindOf(response))
    }

    /**
     * PublishedApi lets the public inline request call this internal function, since the inline
     * body is copied into callers outside the module.
     */
    @PublishedApi
    internal suspend fun execute(
        method: HttpMethod,
        url: String,
        body: Any?,
        query: List<Pair<String, String>>,
        onBehalfOf: String?,
    ): Result2<HttpResponse, ApiErrorKind> = try {
        // The verb is set on the builder before buildRequest adds the headers, query and body, and
        // App-Id is sent on every call.
        Result2.Success(httpClient.request(url) {
            this.method = method
            val headers = mutableMapOf("App-Id" to appId)
            onBehalfOf?.let { headers["On-Behalf-Of"] = it }
            buildRequest(this, body, headers, query)
        })
    } catch (e: UnresolvedAddressException) {
        // An unresolvable host is reported as no connectivity.
        Result2.Error(ApiErrorKind.NoInternet)
    } catch (e: SerializationException) {
        // A SerializationException thrown while sending maps to Serialization, the same kind a
        // failed decode of the answer gets.
        Result2.Error(ApiErrorKind.Serialization)
    } catch (e: CancellationException) {
        // Cancellation is rethrown before the catch-all below, so a cancelled coroutine stops
        // instead of reporting Unknown.
        throw e
    } catch (e: Exception) {
        // Any other failure becomes Unknown, and the exception itself is dropped.
        Result2.Error(ApiErrorKind.Unknown)
    }

    /** The error kind of a failed call; a cart carried by the error body becomes [lastCart]. */
    @PublishedApi
    internal suspend fun errorKindOf(response: HttpResponse): ApiErrorKind {
        val status = response.status.value
        // Only 400, 404, 422 and 5xx statuses read the error body. errorBodyOrFallback never
        // returns null, so the non-null assertions below hold for exactly those statuses.
        val error = if (status == 400 || status == 404 || status == 422 || status in 500..599) {
            errorBodyOrFallback(response, status).also { body -> body.cart?.let { lastCart = it } }
        } else {
            null
        }
        // For example, 401 gives Unauthorized, 403 gives Unknown, and 503 gives ServerError
        // carrying the decoded or fallback error.
        return when (status) {
            400 -> ApiErrorKind.BadRequest(error!!)
            401 -> ApiErrorKind.Unauthorized
            404 -> ApiErrorKind.NotFound(error!!)
            405 -> ApiErrorKind.MethodNotAllowed
            408 -> ApiErrorKind.RequestTimeOut
            409 -> ApiErrorKind.Conflict
            413 -> ApiErrorKind.PayloadTooLarge
            // A 422 is refined by the error type: GiftCardPurchasedInStore gives
            // GcNotConsumerModel, GiftCardInsufficientFunds gives GcNoBalance, and any other type
            // gives BadRequest.
            422 -> when (error?.type) {
                "GiftCardPurchasedInStore" -> ApiErrorKind.GcNotConsumerModel
                "GiftCardInsufficientFunds" -> ApiErrorKind.GcNoBalance
                else -> ApiErrorKind.BadRequest(error!!)
            }
            in 500..599 -> ApiErrorKind.ServerError(error!!)
            else -> ApiErrorKind.Unknown
        }
    }

    /**
     * Converts one to one: Success keeps its data, and Error becomes Failure with the same
     * ApiErrorKind.
     */
    private fun <T> Result2<T, ApiErrorKind>.toApiResult(): ApiResult<T> = when (this) {
        is Result2.Success -> ApiResult.Success(data)
        is Result2.Error -> ApiResult.Failure(error)
    }

    companion object {
        /**
         * Used when no appVersion is given; it ends up in the App-Id header after the bma-android/
         * prefix.
         */
        const val DEFAULT_APP_VERSION = "8.8.1"
    }
}
