/*
 * Adds a new payment card for the selected subscriber and reports the outcome to the UI as an
 * ApiResult through LiveData. When uploading to the subscriber is requested, the card is saved to
 * the profile first and then looked up among the connect payment methods by card type, last four
 * digits and expiry, falling back to a direct connect upload. Otherwise it goes straight to
 * connect. Callback-style requests are wrapped in suspendCancellableCoroutine, so cancelling the
 * coroutine cancels the underlying request. Once an upload finishes, cached payment methods and
 * the subscriber card are purged and refetched before the result is emitted.
 */
package com.weldaza.fma.feature.buy

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import app.analytics.Analytics
import app.analytics.logFailure
import app.labels.toClientCreditCard
import app.labels.toPaymentCard
import app.params4.SiteRefreshParam
import app.params4.SubscriberCreditCardParam
import app.payments.CreditCardGateway
import com.weldaza.fma.core.data.cache.exception.DataNotFoundException
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.core.functional.ApiResult
import com.weldaza.fma.core.functional.SuspendComposeResult
import com.weldaza.fma.exception.ApplicationException
import com.weldaza.fma.feature.checkout.CartServiceType
import com.weldaza.fma.feature.checkout.interfaces.CheckoutCartService
import com.weldaza.fma.feature.familyaccounts.domain.GetSelectedSubscriberClientId
import com.weldaza.fma.feature.location.domain.interactor.GetOwnerLocations
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocationSubscriberId
import com.weldaza.fma.feature.profile.domain.User
import com.weldaza.fma.feature.profile.domain.interactor.GetPaymentMethods
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedSubscriberClientCheckInId
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedUserIdentityInfo
import com.weldaza.fma.feature.profile.domain.interactor.GetSubscriberCreditCard
import com.weldaza.fma.feature.profile.domain.interactor.PurgePaymentMethods
import com.weldaza.fma.model.AddOrUpdateClientResponse
import com.weldaza.fma.model.Client
import com.weldaza.fma.model.ClientCreditCard
import com.galrelor.android.api.sales.model.payments.PaymentMethod
import com.galrelor.android.api.sales.model.pos.ConnectCreditCardPaymentAddRequest
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import requests.AddOrUpdateClientRequest
import sales.api.CartRequests

/**
 * Every collaborator is injected; the GetOwnerLocations instance, named getWapGlobalSettings here,
 * is only used to read the card-sync setting in getSyncCard.
 */
class AddPaymentCardViewModel(
    private val purgePaymentMethods: PurgePaymentMethods,
    private val getWapGlobalSettings: GetOwnerLocations,
    private val getSelectedLocationSubscriberId: GetSelectedLocationSubscriberId,
    private val getSelectedUserIdentityInfo: GetSelectedUserIdentityInfo,
    private val getSelectedSubscriberClientId: GetSelectedSubscriberClientId,
    private val getSelectedSubscriberClientCheckInId: GetSelectedSubscriberClientCheckInId,
    private val getSubscriberCreditCard: GetSubscriberCreditCard,
    private val getPaymentMethods: GetPaymentMethods,
    private val cartRepository: CheckoutCartService,
    private val consumerWalletRepository: CreditCardGateway,
) : ViewModel() {

    /**
     * Returns the first method of type "CreditCard" whose last four digits, zero-padded expiration
     * month and expiration year all equal the card's, or null when methods is null or nothing
     * matches. For example, lastFour "4111111111111111" becomes "1111", and expMonth "03" matches
     * an expirationMonth of 3. The year is compared as text, so both sides must use the same digit
     * count.
     */
    private fun findMatchingPayment(methods: Array<PaymentMethod>?, ccInfo: ClientCreditCard): PaymentMethod? {
        // Keeps the last four characters at most, so the full card number compares against cardLastFour. A
        // null lastFour stays null and only matches a method whose cardLastFour is also null.
        val ccLast4 = ccInfo.lastFour?.takeLast(4)
        return methods?.firstOrNull {
            // All four checks are evaluated for every method
            val isCreditCard = it.type == "CreditCard"
            val lastFourMatches = ccLast4 == it.cardLastFour
            val expMonthMatches = ccInfo.expMonth == it.safeExpirationMonth()
            val expYearMatches = ccInfo.expYear == it.expirationYear?.toString()
            isCreditCard && lastFourMatches && expMonthMatches && expYearMatches
        }
    }

    /**
     * Pads the month to two digits (3 becomes "03"). If the month is null or formatting throws,
     * the result is null, so that method fails the month check instead of aborting the search.
     */
    private fun PaymentMethod.safeExpirationMonth(): String? {
        return expirationMonth?.let {
            try {
                String.format("%02d", it)
            } catch (e: Throwable) {
                timber.log.Timber.e(e, "Couldn't get expiration month for payment method")
                null
            }
        }
    }

    /**
     * A missing match is thrown as DataNotFoundException inside SuspendComposeResult; uploadCard
     * treats that error result as its cue to upload the card to connect instead.
     */
    private suspend fun findMatchingConnectPayment(ccInfo: ClientCreditCard): ApiResult<PaymentMethod> {
        return SuspendComposeResult {
            val methods = fetchConnectPayments()
            findMatchingPayment(methods, ccInfo) ?: throw DataNotFoundException(
                "No matching connect payment was found"
            )
        }
    }

    fun getCardFirstFour(newCC: ConnectCreditCardPaymentAddRequest): String? = newCC.cardNumber?.take(4)

    /**
     * Numbers shorter than four characters are returned whole.
     */
    fun getLastFour(newCC: ConnectCreditCardPaymentAddRequest): String = newCC.cardNumber.takeLast(4)

    /** No family member is selected: the card is the signed-in client's own. */
    fun isOwnAccount(): Boolean = getSelectedUserIdentityInfo() !is User.RelatedUser

    /**
     * runBlocking holds the calling thread until loadLocations returns.
     */
    fun getSyncCard(): Boolean {
        val globalSettings = runBlocking { getWapGlobalSettings.loadLocations() }
        return globalSettings.syncCreditCardWithProfile
    }

    /**
     * Two conditions are required: the cart must use the CONS_PLAT service, and the cart state's
     * first element must be non-null. A cart state with no value also yields false.
     */
    fun isConnectPaymentAvailable(): Boolean {
        if (cartRepository.serviceType != CartServiceType.CONS_PLAT) {
            return false
        }
        val cartState = cartRepository.cartState.value
        return cartState?.first != null
    }

    /**
     * The purge runs before the fetches so stale cached connect payments are gone first. The two
     * refreshes then run concurrently. Inside coroutineScope, a failure in one cancels the other
     * and is rethrown to uploadCard.
     */
    private suspend fun refreshPaymentMethods() = coroutineScope {
        purgePaymentMethods() //Remove old cached connect payments
        val connectPaymentsRefresh = async {
            fetchConnectPayments()
            getPaymentMethods.getPaymentMethodsOnce(
                SiteRefreshParam(
                    siteId = getSelectedLocationSubscriberId.getSubscriberId().toLong(),
                    forceUpdate = true
                )
            )
        }
        val subscriberCardRefresh = async {
            // Without a selected subscriber client id, the subscriber card refresh is skipped and
            // yields null.
            getSelectedSubscriberClientId()?.let {
                getSubscriberCreditCard(
                    SubscriberCreditCardParam(
                        clientId = it,
                        forceRefresh = true
                    )
                )
            }
        }
        awaitAll(connectPaymentsRefresh, subscriberCardRefresh)
    }

    /* uploadCard is exposed to the UI layer.
       When uploadToSubscriber is set, the card is saved to the subscriber profile first and then uploaded to connect;
       otherwise it is only uploaded to connect. */
    fun uploadCard(newCC: ConnectCreditCardPaymentAddRequest, uploadToSubscriber: Boolean): LiveData<ApiResult<PaymentMethod>> =
        liveData {
            // Anything thrown while uploading, matching or emitting is caught here and emitted as
            // an error result, so observers always receive exactly one value.
            try {
                // Upload the card to the profile and/or connect
                val result: ApiResult<PaymentMethod> = if (uploadToSubscriber) { // Add to subscriber
                    // When the subscriber save fails, or no matching connect payment is found, the
                    // card is uploaded to connect and that upload's result is what gets emitted;
                    // otherwise the matching connect payment is emitted.
                    when (val subscriberResult = updateSubscriberCardInternal(newCC)) {
                        is ApiResult.ApiResultError -> {
                            // The error message is attached as an analytics attribute only when it
                            // is non-null; otherwise the failure is logged with no attributes.
                            logFailure(
                                failure = "Upload card to profile",
                                attributes = subscriberResult.error.message?.let {
                                    mapOf(Analytics.ParamKey.errorMessage.key to it)
                                } ?: emptyMap()
                            )
                            //Add to connect
                            uploadConnectCard(newCC)
                        }
                        is ApiResult.ApiResultSuccess -> when (val match = findMatchingConnectPayment(subscriberResult.value)) {
                            is ApiResult.ApiResultError -> uploadConnectCard(newCC)
                            is ApiResult.ApiResultSuccess -> match
                        }
                    }
                } else { //Add to connect only
                    // Both branches give an ApiResult, so the connect upload's own error result is
                    // emitted unchanged rather than reaching the outer catch.
                    uploadConnectCard(newCC)
                }
                //Refresh relevant caches
                try {
                    // A refresh failure is only logged and never replaces the upload result.
                    refreshPaymentMethods()
                } catch (e: Throwable) {
                    timber.log.Timber.tag("AddPaymentCardViewModel").e(e, "refreshPaymentMethods() failed")
                }
                // Emitting after the refresh means observers see the result only once the caches
                // have been refetched.
                emit(result)
            } catch (e: Throwable) {
                timber.log.Timber.tag("AddPaymentCardViewModel").e(e, "uploadConnectCard() failed")
                emit(ApiResult.createError(e))
            }
        }

    /**
     * Only a primary user may save a profile card. For anyone else, error() throws an
     * IllegalStateException, which ends up in the returned result. The development flag selects
     * the save path.
     */
    private suspend fun updateSubscriberCardInternal(newCC: ConnectCreditCardPaymentAddRequest): ApiResult<ClientCreditCard> {
        return SuspendComposeResult {
            if (getSelectedUserIdentityInfo() !is User.PrimaryUser) {
                // Secondary user
                error("The selected user is not a primary user, and cannot add a subscriber card.")
            }
            val cardInfo = newCC.toClientCreditCard()
            if (!DevelopmentFlags.BRANDED_GATEWAY_UPDATE_CREDIT_CARD.isEnabled()) {
                // With the flag off, the client is identified by both its check-in id and its
                // unique id, and the card goes out through an AddOrUpdateClientRequest.
                val client = Client(
                    id = getSelectedSubscriberClientCheckInId(),
                    uniqueId = getSelectedSubscriberClientId()
                )
                client.updateClientCard(clientCreditCard = cardInfo)
            } else {
                val siteId = getSelectedLocationSubscriberId.getSubscriberId()
                // With the flag on, getOrThrow raises any gateway failure. On success, the locally
                // converted card is returned, since the gateway's value is not used.
                consumerWalletRepository.saveCreditCard(siteId, newCC.toPaymentCard()).getOrThrow()
                cardInfo
            }
        }
    }

    private suspend fun uploadConnectCard(newCC: ConnectCreditCardPaymentAddRequest): ApiResult<PaymentMethod> {
        return SuspendComposeResult {
            // The subscriber id is narrowed to Int for the cart request.
            val subscriberId = getSelectedLocationSubscriberId.getSubscriberId().toInt()
            suspendCancellableCoroutine { continuation ->
                val request = CartRequests.addConnectCreditCard(
                    subscriberId,
                    newCC,
                    { continuation.resume(it) },
                    { continuation.resumeWithException(it) }
                )
                // Registering cancellation cancels the in-flight cart request when the caller's
                // coroutine is cancelled, for example when the LiveData scope stops.
                continuation.invokeOnCancellation { request.cancel() }
            }
        }
    }

    private suspend fun fetchConnectPayments(): Array<PaymentMethod> {
        val subscriberId = getSelectedLocationSubscriberId.getSubscriberId()
        // A related user (family member) has its id sent so that user's payment methods are
        // listed; for any other user the id is null.
        val identityUserId = (getSelectedUserIdentityInfo() as? User.RelatedUser)?.id
        return suspendCancellableCoroutine { continuation ->
            val request = CartRequests.getPaymentMethods(
                subscriberId.toInt(),
                identityUserId?.value,
                { continuation.resume(it) },
                { continuation.resumeWithException(it) }
            )

            continuation.invokeOnCancellation { request.cancel() }
        }
    }

    /**
     * Attaches the card to the client, sends the update, and resumes with the same card object on
     * success. An unsuccessful response becomes an ApplicationException carrying its error code
     * and message; a transport error is rethrown as received.
     */
    private suspend fun Client.updateClientCard(clientCreditCard: ClientCreditCard): ClientCreditCard {
        return suspendCancellableCoroutine { continuation ->
            this.clientCreditCard = clientCreditCard

            // The map names ClientCreditCard as the field being updated, with an empty value.
            val request = AddOrUpdateClientRequest(
                this,
                mapOf("ClientCreditCard" to ""),
                { error ->
                    continuation.resumeWithException(error)
                },
                { response: AddOrUpdateClientResponse ->
                    if (response.isSuccess) {
                        continuation.resume(clientCreditCard)
                    } else {
                        continuation.resumeWithException(
                            ApplicationException(response.errorCode, response.message)
                        )
                    }
                }
            )

            // The cancellation handler is registered before execute, so a cancellation arriving
            // during the call still cancels the request.
            continuation.invokeOnCancellation { request.cancel() }

            request.execute()
        }
    }
}
