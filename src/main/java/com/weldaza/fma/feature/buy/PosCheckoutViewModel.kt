/*
 * Backs a point-of-sale checkout screen: it removes promotion-code discounts from a cart, sends
 * analytics for cart views, errors, submissions and payment results, and prepares Stripe payment
 * settings. A payment starts in fetchStripeUIPaymentKey, which asks the server for a payment
 * template. By method type, it turns the template metadata into a web-pay, Google Pay or
 * payment-sheet configuration posted to stripeConfiguration, while a failed request posts to
 * completionSignal. Methods recorded by logPaymentMethodUsed stay in a shared map until
 * logPaymentResult reports one event per method and empties it, so the first call must come before
 * the second. A zero site id from the credentials counts as no site.
 */
package com.weldaza.fma.feature.buy

import app.analytics.Analytics.ActionName
import app.analytics.Analytics.ElementId
import app.analytics.Analytics.EventName
import app.analytics.Analytics.ParamKey
import app.analytics.Analytics.Screens
import android.content.Context
import android.graphics.Color
import android.net.Uri
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import breadcrumbs.AttributeKey
import breadcrumbs.CancelEventLabels
import breadcrumbs.RegionValue
import breadcrumbs.validate
import com.android.volley.Response
import com.weldaza.fma.Application
import com.weldaza.fma.core.feature.analytics.BreadCrumbErrorTypes
import com.weldaza.fma.core.functional.ClearableSingleLiveEvent
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedConnectUserId
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import com.weldaza.fma.feature.ftc.FTCContractScreenshotManager
import com.weldaza.fma.feature.ftc.logs.FTCBreadCrumbStatus
import com.weldaza.fma.feature.profile.domain.interactor.PurgePasses
import com.weldaza.fma.model.payment.StripeConfiguration
import com.weldaza.fma.util.POSCache
import com.weldaza.yogasenses.R
import com.galrelor.android.api.sales.model.payments.PaymentMethod
import com.galrelor.android.api.sales.model.payments.ServiceFee
import com.galrelor.android.api.sales.model.pos.cart.Cart
import com.galrelor.android.api.sales.model.pos.cart.CartDiscountItem
import com.galrelor.android.api.sales.model.pos.cart.IntentRequestBody
import com.galrelor.android.api.sales.model.pos.cart.StripeUIPayment
import com.stripe.android.PaymentConfiguration
import com.stripe.android.paymentsheet.PaymentSheet
import app.ftc.breadcrumb.FtcBreadCrumbLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger2
import livedata.invokeIfBothNonNull
import sales.api.CartRequests
import app.analytics.buildCartAttributes
import app.analytics.sendScreenView
import app.analytics.trackFeatureAction
import app.analytics.trackFeatureError
import app.analytics.trackInteraction
import app.units.InlineLong
import java.math.BigDecimal
import java.util.Locale

/**
 * Built with its use cases by code in the same module; a PurgePasses, a GetSelectedConnectUserId
 * and an FTCContractScreenshotManager are the only state passed in.
 */
class PosCheckoutViewModel internal constructor(
    private val purgePasses: PurgePasses,
    private val getSelectedConnectUserId: GetSelectedConnectUserId,
    private val ftcContractScreenshotManager: FTCContractScreenshotManager,
) : ViewModel() {

    // Result of the selected connect user lookup started when the view model is created.
    var pendingSession: InlineLong? = null
        private set

    /** The selected connect user's id ([pendingSession]), zero until the lookup completes. */
    fun getCurrentUser(): InlineLong = InlineLong.orZero(pendingSession)

    /**
     * Private writable side of stripeConfiguration; the Stripe handlers post one of three
     * StripeConfiguration kinds here.
     */
    private val stripeConfigurationSignal = ClearableSingleLiveEvent<StripeConfiguration>()
    val stripeConfiguration: LiveData<StripeConfiguration> = stripeConfigurationSignal

    /**
     * Posted with Unit only when the Stripe payment fetch fails; observers read it through
     * completionSignal.
     */
    private val errorSignal = ClearableSingleLiveEvent<Unit>()
    val completionSignal: LiveData<Unit> = errorSignal

    /**
     * Payment methods keyed by name, so a second method with the same name replaces the first;
     * filled by logPaymentMethodUsed and emptied by logPaymentResult and onCleared.
     */
    private val paymentMethods = mutableMapOf<String, PaymentMethod>()

    /**
     * The lookup runs asynchronously on viewModelScope, so pendingSession stays null and
     * getCurrentUser returns zero for any call made before it finishes.
     */
    init {
        viewModelScope.launch {
            pendingSession = getSelectedConnectUserId()
        }
    }

    /**
     * Reports its outcome only through onProcessed: false at once when there is no site, false on
     * the first failed removal, or true once every removal has succeeded.
     */
    fun removePromotionDiscounts(cart: Cart, userId: String, onProcessed: (Boolean) -> Unit) {
        // Only discounts whose catalog item has the discount type "PromotionCode" are removed;
        // items without a catalog item are kept.
        val toRemoveDiscount: List<CartDiscountItem> = cart.discounts?.filter {
            it.catalogDiscountItem?.let { cdi -> cdi.discountType == "PromotionCode" } ?: false
        }.orEmpty()

        // A site id of 0 is treated as no site, so nothing is sent and the caller gets false.
        val siteId = Application.requireApplication().credentialsManager.getSiteId().takeIf { it != 0 } ?: run {
            onProcessed.invoke(false)
            return
        }

        // Shared by all request callbacks: handled makes sure onProcessed fires at most once, and
        // pending counts removals still waiting for success, e.g. three matching discounts start
        // it at 3.
        var handled = false
        var pending = toRemoveDiscount.size

        // One request is sent for each matching discount as long as no result has been reported
        // yet; an item without an id sends an empty id.
        toRemoveDiscount.forEachIndexed { index, item ->
            if (!handled) {
                CartRequests.removePromotionDiscount(
                    siteId,
                    userId,
                    item.id.orEmpty(),
                    {
                        // Success reports true only once every removal has succeeded and no
                        // failure was reported. Earlier callbacks report nothing.
                        pending--
                        if (pending == 0 && !handled) {
                            handled = true
                            onProcessed.invoke(true)
                        }
                    },
                    {
                        // The first failing removal reports false, and the flag keeps any later
                        // result from reporting again.
                        if (!handled) {
                            handled = true
                            onProcessed.invoke(false)
                        }
                    },
                )
            }
        }
    }

    /**
     * Sends a tap interaction for the cart complete button, with cart attributes and the site id
     * when it is non-zero; a null region becomes an empty one.
     */
    fun logCartSubmitted(cart: Cart?, posRegion: String?) {
        trackInteraction(
            name = EventName.cartCompleteButton,
            feature = ElementId.cartCheckout,
            region = RegionValue.of(posRegion.orEmpty()),
            screen = Screens.cart.screen,
            action = ActionName.tap,
            additionalAttributes = buildCartAttributes(
                cart = cart,
                studioId = Application.requireApplication().credentialsManager.getSiteId().takeIf { it != 0 },
            ),
        )
    }

    /**
     * Adds the error type's value to the cart attributes, which also carry the studio locale, and
     * sends them as a feature error for the cart checkout screen.
     */
    fun logCartError(
        cart: Cart?,
        posRegion: String?,
        studioLocale: Locale,
        errorType: BreadCrumbErrorTypes,
    ) {
        val studioId = Application.requireApplication().credentialsManager.getSiteId().takeIf { it != 0 }
        val params = buildCartAttributes(
            cart = cart,
            studioId = studioId,
            studioLocale = studioLocale,
        ).apply {
            put(ParamKey.errorType, errorType.value)
        }
        trackFeatureError(
            feature = ElementId.cartCheckout,
            region = RegionValue.of(posRegion.orEmpty()),
            screen = Screens.cart.screen,
            additionalAttributes = params,
        )
    }

    /**
     * Sends a cart screen view with the same cart attributes as logCartSubmitted.
     */
    fun logCartEvent(cart: Cart?, posRegion: String?) {
        sendScreenView(
            screenView = Screens.cart,
            feature = ElementId.cartCheckout,
            region = RegionValue.of(posRegion.orEmpty()),
            additionalAttributes = buildCartAttributes(
                cart = cart,
                studioId = Application.requireApplication().credentialsManager.getSiteId().takeIf { it != 0 },
            ),
        )
    }

    /**
     * Passes a screenshot-capture breadcrumb to FtcBreadCrumbLogger, turning the numeric ids into
     * strings and keeping only the exception message.
     */
    fun logFtcStatus(
        status: FTCBreadCrumbStatus,
        userId: Int?,
        cartId: String?,
        catalogPackageId: Int,
        siteId: String?,
        exception: Exception?,
    ) {
        FtcBreadCrumbLogger.logEvent(
            action = ActionName.captureScreenshot,
            status = status,
            userId = userId.toString(),
            cartID = cartId,
            contractID = catalogPackageId.toString(),
            studioId = siteId,
            errorMessage = exception?.message,
        )
    }

    /**
     * Keeps only the first entry of the map, so when a cart is split over several methods just one
     * is recorded and logged as used.
     */
    fun logPaymentMethodUsed(
        cart: Cart?,
        paymentMethodMap: MutableMap<PaymentMethod, BigDecimal>?,
        posRegion: String?,
    ) {
        // Recording the method here is what lets logPaymentResult later report a result for it.
        paymentMethodMap?.entries?.firstOrNull()?.key?.let {
            paymentMethods[it.name] = it
        }
        // With a null or empty map the event is still sent, with an empty method name.
        logPaymentEvent(
            cart,
            paymentMethodMap?.entries?.firstOrNull()?.key?.name.orEmpty(),
            posRegion.orEmpty(),
            CancelEventLabels.methodUsed,
        )
    }

    /**
     * Clears cached passes on viewModelScope, so the work is cancelled if the view model is
     * cleared first.
     */
    fun purgeCachedPasses() {
        viewModelScope.launch {
            purgePasses()
        }
    }

    /**
     * Drops fees missing a description or amount, then splits the rest: the first list holds fees
     * whose taxes are non-zero or null, the second holds fees taxed exactly zero. Example: taxes
     * of 1.50, null and 0.00 put the first two in the first list and the third in the second.
     */
    fun splitServiceFeesByTax(serviceFeeList: List<ServiceFee>): Pair<List<ServiceFee>, List<ServiceFee>> {
        return serviceFeeList
            .filter { it.description != null && it.amount != null }
            .partition {
                val taxes = it.taxes
                // compareTo is used rather than equals so that a zero with any scale, such as
                // 0.00, counts as zero.
                !(taxes != null && taxes.compareTo(BigDecimal.ZERO) == 0)
            }
    }

    /**
     * Sends one succeeded or failed event for each method recorded since the last call, then
     * forgets them so a later payment does not report them again.
     */
    fun logPaymentResult(cart: Cart?, posRegion: String?, didSucceed: Boolean) {
        paymentMethods.values.forEach { paymentMethod ->
            logPaymentEvent(
                cart = cart,
                paymentMethodName = paymentMethod.name,
                posRegion = posRegion.orEmpty(),
                result = if (didSucceed) {
                    CancelEventLabels.succeeded
                } else {
                    CancelEventLabels.failed
                },
            )
        }

        paymentMethods.clear()
    }

    /**
     * Matches the cached method by type without regard to case, so "googlepay" finds "GooglePay";
     * when nothing matches, the consumption state is left as it was.
     */
    fun applyPaymentMethodType(posCache: POSCache, paymentMethodType: String) {
        posCache.paymentMethods.firstOrNull {
            it.type.lowercase(Locale.ROOT) == paymentMethodType.lowercase(Locale.ROOT)
        }?.let {
            val paymentTypes = listOf(
                "CreditCard",
                "GiftCard",
                "ExchangeCard",
                "Account",
            )
            // The listed card and account types are cleared first, so the chosen method then takes
            // the full amount alone.
            posCache.consumptionState.removeTypes(paymentTypes)
            posCache.consumptionState.applyFullAmount(it)
        }
    }

    /**
     * Drops recorded payment methods before the view model goes away.
     */
    override fun onCleared() {
        paymentMethods.clear()
        super.onCleared()
    }

    /**
     * The payment method name goes into the attribute map first and the cart attributes are added
     * after it; result becomes the event status through validate.
     */
    private fun logPaymentEvent(
        cart: Cart?,
        paymentMethodName: String,
        posRegion: String,
        result: String,
    ) {
        val params = mutableMapOf<AttributeKey, Any>(ParamKey.paymentMethod to paymentMethodName).apply {
            putAll(
                buildCartAttributes(
                    cart = cart,
                    studioId = Application.requireApplication().credentialsManager.getSiteId().takeIf { it != 0 },
                ),
            )
        }
        trackFeatureAction(
            name = EventName.paymentResult,
            feature = ElementId.cartCheckout,
            region = RegionValue.of(posRegion),
            screen = Screens.cart.screen,
            action = ActionName.select,
            status = result.validate(),
            additionalAttributes = params,
        )
    }

    /**
     * Sends a cancel request for the payment intent only when a non-zero site id exists; with no
     * site nothing is sent.
     */
    fun cancelPaymentIntent(paymentIntentId: String) {
        val studioId = Application.requireApplication().credentialsManager.getSiteId().takeIf { it != 0 }
        if (studioId != null) {
            viewModelScope.launch {
                CartRequests.cancelIntent(
                    studioId,
                    paymentIntentId,
                    // The cancellation result is not used.
                    { },
                    { error ->
                        Logger2.error("StripePaymentIntentRetrievalFailure", error.toString())
                    },
                )
            }
        }
    }

    /**
     * Logs the call under the FTC audit tag, then forwards the ids to the screenshot manager with
     * the numeric values turned into strings.
     */
    fun requestUploadConfirmation(
        subscriberId: String,
        contractId: Int,
        userId: Long?,
        cartId: String,
        orderId: Long?,
    ) {
        Logger2.tagged("FTCAuditLogs").info("requestUploadConfirmation called in viewmodel")
        ftcContractScreenshotManager.requestUploadConfirmation(
            subscriberId,
            contractId.toString(),
            userId.toString(),
            cartId,
            orderId.toString(),
        )
    }

    /**
     * Fetches the Stripe payment data for the user and method type, then routes the reply by type:
     * GooglePay, PayNow or WeChatPay use their templates, and every other type goes to the payment
     * sheet.
     */
    fun fetchStripeUIPaymentKey(
        context: Context,
        selectedUserId: String,
        paymentMethodType: String,
        cart: Cart?,
        userViewModel: UserViewModel?,
    ) {
        // True when any package in the cart has a contract payment method that is an alternate
        // payment; this drives the request body and the payment sheet billing settings.
        var isForContract = false
        cart?.packages?.let { packages ->
            isForContract = packages.any { it.contractPaymentMethod?.isAlternatePayment() == true }
        }
        // With no site the method returns before any request, so no configuration or error is
        // posted.
        val studioId = Application.requireApplication().credentialsManager.getSiteId().takeIf { it != 0 } ?: return
        // Runs on the IO dispatcher; the signals use postValue, which may be called from any
        // thread.
        viewModelScope.launch(Dispatchers.IO) {
            // Only Google Pay is sent a return URL.
            val returnUrl =
                if (paymentMethodType == "GooglePay") buildGooglePayUrl() else ""
            val intentRequestBody = IntentRequestBody(
                isForContract,
                returnUrl,
            )
            // Each branch posts a configuration only when the template carries the keys it needs;
            // otherwise the reply ends with nothing posted.
            val listener = Response.Listener<StripeUIPayment> { response ->
                when (paymentMethodType) {
                    "GooglePay" ->
                        handleGooglePayTemplate(response)

                    "PayNow",
                    "WeChatPay", ->
                        handleWebPayTemplate(response)

                    else ->
                        presentPaymentSheet(
                            context,
                            response,
                            paymentMethodType,
                            userViewModel,
                            isForContract,
                        )
                }
            }
            // On failure the error signal is posted before the error is logged, so observers learn
            // of it even though no configuration arrives.
            CartRequests.fetchStripeUIPayment(
                studioId,
                selectedUserId,
                paymentMethodType,
                intentRequestBody,
                listener,
            ) { error ->
                errorSignal.postValue(Unit)
                Logger2.error("StripePaymentIntentRetrievalFailure", error.toString())
            }
        }
    }

    private fun buildGooglePayUrl(): String =
        Uri.Builder()
            .scheme("bma32631")
            .authority("checkout.example")
            .appendPath("payment")
            .appendPath("googlepay")
            .build()
            .toString()

    /**
     * Reads only the first template; when the template list is empty nothing is posted.
     */
    private fun handleWebPayTemplate(stripeUIPayment: StripeUIPayment) {
        stripeUIPayment.templates.firstOrNull()
            ?.let { template ->
                val paymenAppData = template.metadata.associate { it.key to it.value }
                paymenAppData[StripePaymentKeys.ClientSecret.key]?.let { clientSecret ->
                    val configuration = paymenAppData[StripePaymentKeys.PublishableKey.key]?.let { publishableKey ->
                        paymenAppData[StripePaymentKeys.PaymentIntentId.key]?.let { paymentIntentId ->
                            StripeConfiguration.WebPayConfiguration(
                                clientSecret,
                                publishableKey,
                                paymentIntentId,
                            )
                        }
                    }
                    // Posts the configuration only when every required key was found.
                    configuration?.let { stripeConfigurationSignal.postValue(it) }
                }
            }
    }

    /**
     * Works like handleWebPayTemplate but posts a Google Pay configuration; a missing key again
     * means nothing is posted.
     */
    private fun handleGooglePayTemplate(stripeUIPayment: StripeUIPayment) {
        stripeUIPayment.templates.firstOrNull()
            ?.let { template ->
                val paymenAppData = template.metadata.associate { it.key to it.value }
                paymenAppData[StripePaymentKeys.ClientSecret.key]?.let { clientSecret ->
                    val configuration = paymenAppData[StripePaymentKeys.PublishableKey.key]?.let { publishableKey ->
                        paymenAppData[StripePaymentKeys.PaymentIntentId.key]?.let { paymentIntentId ->
                            StripeConfiguration.GooglePayConfiguration(
                                clientSecret,
                                publishableKey,
                                paymentIntentId,
                            )
                        }
                    }
                    configuration?.let { stripeConfigurationSignal.postValue(it) }
                }
            }
    }

    /**
     * Unlike the other handlers, it takes the first matching metadata entry per key rather than
     * the last, and needs no payment intent id.
     */
    private fun presentPaymentSheet(
        context: Context,
        stripeUIPayment: StripeUIPayment,
        @Suppress("UNUSED_PARAMETER") paymentMethodType: String,
        userViewModel: UserViewModel?,
        isForContract: Boolean,
    ) {
        // Either key becomes null when there is no template, no metadata, or no entry with that
        // key.
        val clientSecretKey = stripeUIPayment.templates.firstOrNull()?.metadata
            ?.firstOrNull { it.key == StripePaymentKeys.ClientSecret.key }?.value
        val publishableKey = stripeUIPayment.templates.firstOrNull()?.metadata
            ?.firstOrNull { it.key == StripePaymentKeys.PublishableKey.key }?.value
        // The sheet is only configured when both keys are present.
        invokeIfBothNonNull(clientSecretKey, publishableKey) { secret, publishable ->
            onStripeKeysReady(context, userViewModel, isForContract, secret, publishable)
        }
    }

    // Called once both Stripe keys are non-null.
    private fun onStripeKeysReady(
        context: Context,
        userViewModel: UserViewModel?,
        isForContract: Boolean,
        nonNullSecret: String,
        nonNullPublishableKey: String,
    ) {
        // Sets the publishable key in Stripe's PaymentConfiguration from this context before the
        // sheet configuration is built.
        PaymentConfiguration.init(context, nonNullPublishableKey)
        // Falls back to the customer id when no e-mail is set.
        val customerIdOrEmail = userViewModel?.selectedUserEmail()?.takeIf { it.isNotEmpty() }
            ?: userViewModel?.selectedUserId()?.value
        // Prefills only the e-mail; a blank e-mail falls back to the selected user id, and name
        // and phone are sent empty.
        val billingDetails = PaymentSheet.BillingDetails(
            address = null,
            email = customerIdOrEmail,
            name = "",
            phone = "",
        )
        // For contract purchases the sheet never asks for an e-mail and attaches the default
        // billing details to the payment method; other purchases use the default collection
        // settings.
        val billingConfig = if (isForContract) {
            PaymentSheet.BillingDetailsCollectionConfiguration(
                email = PaymentSheet.BillingDetailsCollectionConfiguration.CollectionMode.Never,
                attachDefaultsToPaymentMethod = true,
            )
        } else {
            PaymentSheet.BillingDetailsCollectionConfiguration()
        }
        // Delayed payment methods are allowed only for contract purchases, and the merchant name
        // comes from the app name resource.
        val configurationOptions = PaymentSheet.Configuration(
            merchantDisplayName = context.resources.getString(R.string.bma_app_name),
            defaultBillingDetails = billingDetails,
            allowsDelayedPaymentMethods = isForContract,
            appearance = buildPaymentSheetOptions(context),
            billingDetailsCollectionConfiguration = billingConfig,
        )

        // The client secret travels with the finished sheet configuration so the observer can
        // present the payment sheet.
        stripeConfigurationSignal.postValue(
            StripeConfiguration.StripeGatewayConfiguration(
                nonNullSecret,
                configurationOptions,
            ),
        )
    }

    /**
     * Sets only the light color scheme: the brand color from resources as primary, with fixed
     * white, black, light grey and red for the other roles.
     */
    private fun buildPaymentSheetOptions(context: Context) = PaymentSheet.Appearance.Builder()
        .colorsLight(
            PaymentSheet.Colors(
                primary = ContextCompat.getColor(context, R.color.primary_brand),
                surface = Color.WHITE,
                component = Color.WHITE,
                componentBorder = Color.BLACK,
                componentDivider = Color.BLACK,
                onComponent = Color.BLACK,
                onSurface = Color.BLACK,
                subtitle = Color.BLACK,
                placeholderText = Color.LTGRAY,
                appBarIcon = Color.BLACK,
                error = Color.RED,
            ),
        )
        .build()

    /**
     * Metadata keys read from the payment template returned by the server; each key string must
     * match the server's metadata key exactly.
     */
    enum class StripePaymentKeys(val key: String) {
        ClientSecret("PaymentClientSecret"),
        TestMode("TestMode"),
        PublishableKey("PublishableKey"),
        PaymentIntentId("PaymentIntentId"),
    }
}
