/*
 * Drives the checkout screen. It starts a Connect or DalroNo cart for the selected user and site,
 * turns each cart update into view data for each section, and runs payment through either the
 * cart's own checkout or a third-party payment sheet. Construction wires the payment handler's
 * callbacks, picks a view-data mapper and starts observing the cart service; initialize then
 * records what is being bought and starts collecting the selected user, and each user emission
 * loads the payment configuration and billing info and fills the cart. Every cart update passes
 * through handleCartAndStatusUpdate, which stores the latest response, rewrites the section state
 * flows merged into summaryFlows, and emits one-off outcomes on events. cartInteractor and
 * viewDataFactory must match the cart service's type, and are swapped together when that type
 * changes.
 */
package com.weldaza.fma.views.viewmodels

import analytics.CartAnalyticsData
import app.analytics.buildCartSummaryAttributes
import app.analytics.buildDalronoCartAttributes
import app.analytics.trackTimedMetric
import app.analytics.Analytics
import analytics.toCartAnalyticsData
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.api.ApiClient
import app.ftc.breadcrumb.FtcBreadCrumbLogger
import app.cart.state.CartRequest2 as CartItemRequest
import app.cart.state.CartDeletion
import app.cart.state.CartRequest
import app.cart.state.CartService
import app.cart.state.CheckoutEvent
import app.cart.state.CheckoutState
import app.cart.state.CheckoutState2
import app.cart.state.CheckoutViewData
import app.cart.state.CheckoutViewData.AccountCreditViewData
import app.cart.state.CheckoutViewData.CTAViewData
import app.cart.state.CheckoutViewData.ContractViewData
import app.cart.state.CheckoutViewData.GiftCardsViewData
import app.cart.state.CheckoutViewData.HeaderViewData.HeaderType
import app.cart.state.CheckoutViewData.HeaderViewData
import app.cart.state.CheckoutViewData.PaymentDisclaimerViewData
import app.cart.state.CheckoutViewData.PaymentMethodViewData
import app.cart.state.CheckoutViewData.AdjustmentViewData
import app.cart.state.CheckoutViewData.ProfileInformationViewData
import app.cart.state.CheckoutViewData.PromoCodeViewData
import app.cart.state.CheckoutViewData.ServicesViewData
import app.cart.state.CheckoutViewData.TotalDueViewData
import app.cart.state.PaymentMethodEvent
import app.cart.state.PromoCodeAction
import app.cart.state.extractConnectCart
import app.cart.state.extractDalroNoCart
import app.cart.validation.hasValidPaymentIntent as hasQrPayload
import app.cart.validation.hasXenditQrPayment as isQrPayment
import com.android.volley.VolleyError
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.core.flags.ProductFlags
import com.weldaza.fma.core.functional.isZero
import com.weldaza.fma.feature.book.classes.initials
import com.weldaza.fma.feature.checkout.CartServiceType
import com.weldaza.fma.feature.checkout.data.CartAction
import com.weldaza.fma.feature.checkout.findContractItem
import com.weldaza.fma.feature.checkout.interfaces.CheckoutCartService
import com.weldaza.fma.feature.checkout.interfaces.CheckoutController
import app.cart.CheckoutItemMapper
import app.cart.ConnectCartMapper
import app.cart.CartSummaryProvider
import app.cart.PaymentItem
import com.weldaza.fma.feature.checkout.interfaces.ConnectCartPayments
import com.weldaza.fma.feature.checkout.interfaces.DalronoCartDomainInteractor
import com.lorrenor.dalrono.utils.DiscountType
import com.weldaza.fma.feature.checkout.thirdparty.PaymentIdentity
import com.weldaza.fma.feature.checkout.thirdparty.StripeUiPaymentConfig
import com.weldaza.fma.feature.checkout.thirdparty.ThirdPartyPaymentHandler
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedConnectUserId
import com.weldaza.fma.feature.familyaccounts.presentation.UserIdentityState
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import com.weldaza.fma.feature.ftc.FTCContractScreenshotManager
import com.weldaza.fma.feature.ftc.data.FTCScreenShotSource
import com.weldaza.fma.feature.ftc.logs.FTCBreadCrumbStatus
import com.weldaza.fma.feature.location.domain.interactor.GetSiteSettings
import com.weldaza.fma.util.ComposeCaptureController
import com.weldaza.fma.util.CurrencyFormatter
import com.weldaza.fma.util.POSCache
import com.weldaza.fma.views.POSSelectPaymentsActivity
import app.qrpayment.QrPaymentLaunchRequest
import app.qrpayment.QrPaymentLauncher
import com.weldaza.fma.feature.buy.getCartTotal
import com.weldaza.yogasenses.R
import com.lorrenor.bma.kmp.utilities.analytics.metrics.StandardKeys
import com.lorrenor.bma.kmp.utilities.analytics.metrics.StandardMetrics
import com.lorrenor.dalrono.data.DalronoCart
import com.lorrenor.dalrono.data.enums.CartItem
import com.lorrenor.dalrono.data.enums.CartStatus
import com.lorrenor.dalrono.data.enums.PricingOptionType
import com.galrelor.android.api.sales.model.payments.BillingInfoItem
import com.galrelor.android.api.sales.model.payments.CartPaymentItem
import com.galrelor.android.api.sales.model.payments.PaymentConfiguration
import com.galrelor.android.api.sales.model.payments.PaymentMethod
import com.galrelor.android.api.sales.model.pos.cart.Cart
import com.galrelor.android.api.sales.model.pos.cart.CartAbandonReason
import com.galrelor.android.api.sales.model.pos.cart.CartState
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem
import com.galrelor.android.api.sales.model.pos.packages.CatalogPackage
import com.galrelor.connect.utils.BreadcrumbsConsumer
import com.galrelor.connect.utils.POSPaymentUtils
import app.cart2.findClassInstanceGuest as findGuestName
import app.cart2.isContractUnsigned
import app.datasource.DalroNoRepository
import breadcrumbs.CancelEventLabels
import events.toAnalyticsOrigin
import json.GsonHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import logging.Logger2
import app.metrics.MetricRecorder
import metrics.startMetric
import org.koin.java.KoinJavaComponent.inject
import purchase.PurchaseEventData
import purchase.toPurchaseEventData
import checkout.tracking.CheckoutPaymentTracker
import livedata.invokeIfBothNonNull
import app.livedata.skipFirst
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.max
import androidx.compose.ui.graphics.toArgb
import theme.brandColors
import com.weldaza.fma.Application as FmaApplication

/**
 * init calls observeForever, which LiveData requires on the main thread, so the view model must be
 * built there; the plain fields below are read by both the cart observers and the user's actions.
 */
@Suppress("TooManyFunctions")
class CheckoutViewModel(
    private val getSiteSettings: GetSiteSettings,
    private val getSelectedConnectUserId: GetSelectedConnectUserId,
    private val thirdPartyPaymentHandler: ThirdPartyPaymentHandler,
    private val applicationContext: Application,
    private val screenshotManager: FTCContractScreenshotManager,
    private val dalroNoRepository: DalroNoRepository
) : ViewModel() {

    /**
     * catalogItem and catalogPackage are set by initialize only for the matching initializer (as?
     * yields null for a template of another type) and are passed into the initial cart requests; a
     * DalroNo initializer leaves both as they were.
     */
    private var catalogItem: CatalogItem? = null
    private var catalogPackage: CatalogPackage? = null
    /**
     * Supplies the checkout type, the origin in region and the session names; most cart setup
     * decisions read it, so initialize sets it before the user collection that triggers that setup
     * starts.
     */
    private var checkoutParams: CheckoutValues? = null
    /**
     * Latest selected user from userFlow; its userId is needed for Connect carts, checkout, promo
     * removal, QR data and purchase events.
     */
    private var userIdentityState: UserIdentityState? = null
    /**
     * Holds only cart responses: handleCartAndStatusUpdate stores CheckoutResponse events and
     * handleCartApiError stores a validation error's cart, so an error never replaces the last
     * cart. Tracking, analytics, QR data and the pay action all read it.
     */
    private var latestCartResponse: CheckoutEvent.CheckoutResponse? = null
    /**
     * Studio locale tag from site settings, turned into a Locale for tracking and Connect
     * analytics; null until fetchSiteSettings returns.
     */
    private var localeTag: String? = null
    /**
     * Kept as a string; analytics parse it with toIntOrNull, while tracker setup uses toInt.
     */
    private var selectedConnectUserId: String? = null
    /**
     * Must match checkoutCartService.serviceType. ensureViewDataFactory sets it in init for
     * CONS_PLAT and CONNECT, and it is replaced when the type changes; reading it before any
     * assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var viewDataFactory: CheckoutItemMapper
    /**
     * Filled by onPaymentConfigLoaded. While it is null, tax-inclusive pricing counts as false and
     * added payment methods are not stored.
     */
    private var paymentConfiguration: PaymentConfiguration? = null

    @Volatile
    private var checkoutJob: Job? = null

    /**
     * The lambda reads the service type on each call, so the tracker follows swaps between Connect
     * and DalroNo.
     */
    private val checkoutTracker = CheckoutPaymentTracker { checkoutCartService.serviceType }

    /**
     * One state flow per checkout section; each holds the latest view data, and summaryFlows
     * merges them for the screen.
     */
    private val promoCodeState = MutableStateFlow(PromoCodeViewData())
    private val giftCardsState = MutableStateFlow(GiftCardsViewData())
    private val accountCreditState = MutableStateFlow(AccountCreditViewData())
    private val paymentSectionStates = MutableStateFlow(PaymentMethodViewData(showPaymentMethod = true))
    private val totalsStates = MutableStateFlow(TotalDueViewData())
    private val contractStates = MutableStateFlow(ContractViewData())
    private val servicesState = MutableStateFlow(ServicesViewData())
    private val profileInformationState = MutableStateFlow(ProfileInformationViewData())
    private val paymentDisclaimerState = MutableStateFlow<PaymentDisclaimerViewData>(
        PaymentDisclaimerViewData.PurchaseDisclaimer()
    )
    /**
     * Header summaries are one-off events with no replay, unlike the state flows beside it.
     */
    private val headerEvents = MutableSharedFlow<HeaderViewData>()
    /**
     * Label and enabled state of the pay button; updateBuyButtonLabel recomputes both together.
     */
    private val buyButtonState = MutableStateFlow(CTAViewData())
    /**
     * Changed only through showLoading and hideLoading.
     */
    private val _loadingState = MutableStateFlow(false)
    val loadingState: StateFlow<Boolean> = _loadingState.asStateFlow()
    /** True while the transaction fee sheet is up: set by applyServiceFee, cleared by clearCheckoutStarted. */
    private val transactionFeeInfoShown = MutableStateFlow(false)
    /**
     * Read-only view of transactionFeeInfoShown, so it is true exactly while the fee sheet flag is
     * set.
     */
    val checkoutEnabledFlow: StateFlow<Boolean> = transactionFeeInfoShown.asStateFlow()
    /**
     * captureController supplies the main screenshot; cartCaptureController's capture is optional
     * and is appended below it in captureScreenShotAndUpload.
     */
    val captureController = ComposeCaptureController()
    val cartCaptureController = ComposeCaptureController()
    /**
     * WhileSubscribed(0) stops the merged upstream as soon as the last collector leaves. On
     * restart, the state flows deliver their current values again, but headerEvents delivers
     * nothing it emitted in between.
     */
    val summaryFlows: SharedFlow<CheckoutViewData> = merge<CheckoutViewData>(
        promoCodeState,
        giftCardsState,
        accountCreditState,
        paymentSectionStates,
        totalsStates,
        servicesState,
        profileInformationState,
        paymentDisclaimerState,
        headerEvents,
        contractStates,
        buyButtonState
    ).shareIn(viewModelScope, SharingStarted.WhileSubscribed(0))
    /**
     * Shares only the payment section, with the same WhileSubscribed(0) behaviour as summaryFlows.
     */
    val paymentSectionFlows: SharedFlow<PaymentMethodViewData> =
        paymentSectionStates.shareIn(viewModelScope, SharingStarted.WhileSubscribed(0))
    /**
     * Starts true, so processing shows until the first cart update sets it from the checking-out
     * flag; it is also raised while a Connect-format cart is fetched for the payment screen.
     */
    private val processingState = MutableStateFlow(true)
    val processingStateFlow: StateFlow<Boolean> = processingState.asStateFlow()
    /**
     * With no replay and one spare buffer slot, tryEmit in emitCheckoutComplete succeeds without
     * suspending; if nothing subscribes at that moment, the value is dropped.
     */
    private val checkoutCompleted: MutableSharedFlow<Unit> = MutableSharedFlow(replay = 0, extraBufferCapacity = 1)
    val checkoutCompletedFlow: SharedFlow<Unit> = checkoutCompleted.asSharedFlow()
    /**
     * No replay and no buffer, so emit suspends until the current subscribers take the value. That
     * is why every emit here runs inside viewModelScope.launch; a result emitted while nothing
     * collects events is lost.
     */
    private val checkoutActions = MutableSharedFlow<AuthResult>()
    val events: SharedFlow<AuthResult> = checkoutActions.asSharedFlow()
    /**
     * Resolved lazily from Koin on first use, which happens in init when serviceType and cartState
     * are read.
     */
    private val checkoutCartService: CheckoutCartService by inject(CheckoutCartService::class.java)
    /**
     * Site id and credentials are read once at construction, so later credential changes are not
     * seen here. Most cart and payment paths do nothing without a site id.
     */
    private val siteIdValue: Int? =
        FmaApplication.requireApplication().credentialsManager.credentials.siteId?.toInt()
    private val selectedLocation = FmaApplication.requireApplication().credentialsManager.credentials
    /**
     * Lazily injected; userFlow, the payment identity and the selected user's name all come from
     * it.
     */
    private val userViewModel: UserViewModel by inject(UserViewModel::class.java)
    /**
     * Connect is the default until a DalroNo cart is configured or resetCartServices swaps the
     * interactor.
     */
    private var cartInteractor: CheckoutController = ConnectCartPayments()
    /**
     * Local copies of the promo, gift card and account credit view data, one of each, kept so
     * applyCartSupportFlag can tell which section's supported flag changed. Each replacement keeps
     * its type, so the indexOfFirst lookups in updatePaymentsState always find a match.
     */
    private val paymentItems = mutableListOf<AdjustmentViewData>(
        PromoCodeViewData(),
        GiftCardsViewData(),
        AccountCreditViewData()
    )

    /**
     * Registered with observeForever in init and removed in onCleared; the pair carries a cart
     * event and whether checkout is in progress.
     */
    private val cartObserver = Observer<Pair<CheckoutEvent?, Boolean>> { cartAndStatus ->
        handleCartAndStatusUpdate(cartAndStatus)
    }
    /**
     * Kept in a field because removeObserver must get the same skipFirst wrapper instance that
     * observeForever was given.
     */
    private val cartStateSource = checkoutCartService.cartState.skipFirst()
    /**
     * Passes each cart action and its response to the tracker, along with latestCartResponse as it
     * stands when this observer runs, so the tracker can compare the two.
     */
    private val statusObserver = Observer<Pair<CartAction, CheckoutEvent?>> { (action, cartResponse) ->
        if (cartResponse == null) return@Observer
        checkoutTracker.onCartAction(action, cartResponse, latestCartResponse)
    }
    /**
     * combine pairs the latest value of each source, so once both have produced a value, a pair is
     * emitted whenever either source produces a new one.
     */
    private val userFlow: Flow<Pair<UserIdentityState?, Boolean>> =
        userViewModel.selectedUserLiveData().asFlow().combine(userViewModel.hasUsersLiveData().asFlow()) { state, isUserFlowSource ->
            state to isUserFlowSource
        }

    /**
     * Order matters: the payment handler gets its callbacks before any payment can start, and
     * viewDataFactory exists before the cart observer can deliver an update that calls the
     * mappers.
     */
    init {
        configureAPMs()
        ensureViewDataFactory()
        cartStateSource.observeForever(cartObserver)
        checkoutCartService.getCartResult().observeForever(statusObserver)
        viewModelScope.launch {
            // localeTag is set before the user-id collection starts; each value that collection
            // then receives updates selectedConnectUserId.
            val siteSettings = getSiteSettings.fetchSiteSettings()
            localeTag = siteSettings.studioLocale
            getSelectedConnectUserId.asFlow().collect { selectedConnectUserId = it?.toString() }
        }
    }

    /**
     * Rebuilt on every access from the latest DalroNo cart; for a Connect cart, or no cart, null
     * is passed to the formatter factory.
     */
    val currencyFormatter: NumberFormat
        get() = CurrencyFormatter.cartCurrencyFormatter(latestCartResponse?.extractDalroNoCart())

    /** The QR payment the current Connect or DalroNo cart waits on, for the QR payment screen; null when there is none. */
    val qrPaymentData: QrPaymentLaunchRequest?
        get() = latestCartResponse?.extractConnectCart()?.let { cart ->
            QrPaymentLauncher.createFromCart(cart, currencyFormatter.format(cart.cartTotal), siteIdValue ?: 0, userIdentityState?.userId?.value, null)
        } ?: latestCartResponse?.extractDalroNoCart()?.let { cart ->
            QrPaymentLauncher.createFromDalronoCart(cart, currencyFormatter.format(cart.getCartTotal()), null)
        }

    /**
     * Key of the checkout type from checkoutParams, passed to tracker setup and to the
     * payment-selection screen.
     */
    private val currentCheckoutType: String?
        get() {
            return checkoutParams?.checkoutType?.key
        }

    /**
     * Stacks bottom under top in a new ARGB_8888 bitmap as wide as the wider image and as tall as
     * both. Example: top 1080x1500 and bottom 1000x800 give 1080x2300, with bottom drawn at y =
     * 1500 and the 80 pixels to its right left undrawn. The inputs are not recycled here; the
     * caller does that.
     */
    private fun combineBitmaps(top: Bitmap, bottom: Bitmap): Bitmap {
        val bitmap = Bitmap.createBitmap(
            max(top.width, bottom.width),
            top.height + bottom.height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        canvas.drawBitmap(top, 0.0f, 0.0f, null)
        canvas.drawBitmap(bottom, 0.0f, top.height.toFloat(), null)
        return bitmap
    }

    /**
     * The match is by substring and ignores case, so a name such as "googlepay" or
     * "GooglePay_Wallet" gives the Google Pay label; any other name, or null, gives the plain buy
     * label. The enabled flag is recomputed at the same time.
     */
    private fun updateBuyButtonLabel() {
        val paymentMethodName =
            cartInteractor.getPaymentMethodName()?.contains("GooglePay", ignoreCase = true) == true
        val buyButtonLabel = if (paymentMethodName) {
            R.string.continue_with_google_pay
        } else {
            R.string.buy
        }
        buyButtonState.update { old ->
            old.copy(
                ctaTextResource = buyButtonLabel, ctaEnabled = isPayButtonEnabled()
            )
        }
    }

    /**
     * Takes ownership of bitmap: each path that does not pass it to screenshotManager recycles it.
     * Upload happens only for a CONS_PLAT cart whose contract id decodes to a legacy standard id,
     * and only when site id, selected user id and cart user id are all present. The upload runs on
     * Dispatchers.IO, and this function returns without waiting for it.
     */
    private suspend fun storeAndUploadScreenshots(bitmap: Bitmap) {
        if (checkoutCartService.serviceType != CartServiceType.CONS_PLAT) {
            bitmap.recycle()
            return
        }
        val contractStandardId = cartInteractor.getContractId()
        if (contractStandardId == null) {
            bitmap.recycle()
            return
        }
        val legacyContractId = dalroNoRepository.decodeStandardId(contractStandardId)?.standardId
        if (legacyContractId == null) {
            bitmap.recycle()
            return
        }
        if (siteIdValue != null && userIdentityState?.userId != null && cartInteractor.getUserId() != null) {
            viewModelScope.launch(Dispatchers.IO) {
                try {
                    // STARTED is logged before the upload and COMPLETED only if addScreenshot
                    // returns without throwing; an exception logs FAILED with that exception.
                    logBreadCrumb(FTCBreadCrumbStatus.STARTED, legacyContractId)
                    screenshotManager.addScreenshot(
                        bitmap,
                        applicationContext,
                        legacyContractId,
                        FTCScreenShotSource.CART_SCREEN
                    )
                    logBreadCrumb(FTCBreadCrumbStatus.COMPLETED, legacyContractId)
                } catch (e: Exception) {
                    bitmap.recycle()
                    logBreadCrumb(FTCBreadCrumbStatus.FAILED, legacyContractId, e)
                    Logger2.tag("FTCAuditLogs").d("error in captureScreenshotAndUpload function + %s", e.message)
                }
            }
            return
        }
        bitmap.recycle()
    }

    /**
     * Breadcrumb for the contract screenshot audit trail, tagged with the cart screen.
     * siteIdValue.toString() gives "null" when there is no site id, though the only caller runs
     * with one.
     */
    private fun logBreadCrumb(
        status: FTCBreadCrumbStatus,
        legacyContractId: String,
        exception: Exception? = null
    ) {
        FtcBreadCrumbLogger.logBreadCrumb(
            status = status,
            contractId = legacyContractId,
            studioId = siteIdValue.toString(),
            location = Analytics.Screens.cart.screen,
            exception = exception
        )
    }

    /**
     * Replaces the whole profile section with the guest's name and initials, no image, and the
     * guest flag set.
     */
    private fun updateGuestName(guestName: String) {
        profileInformationState.update {
            ProfileInformationViewData(
                imageUri = null,
                userName = guestName,
                userInitials = initials(guestName),
                isGuest = true
            )
        }
    }

    /**
     * Replaces the profile section from the selected user; a null state gives a section with no
     * image, name or initials. The image URL is parsed into a Uri only when present.
     */
    private fun updateUserIdentity(userIdentityState: UserIdentityState?) {
        profileInformationState.update {
            ProfileInformationViewData(
                imageUri = userIdentityState?.profileImageUrl?.let { Uri.parse(it) },
                userName = userIdentityState?.firstName,
                userInitials = userIdentityState?.initials,
            )
        }
    }

    /**
     * Records a failed purchase and a payment failure for the latest cart; when only failureReason
     * is given, it also serves as the error message.
     */
    private fun handleFailure(
        failureReason: String?,
        errorMessage: String? = failureReason,
    ) {
        trackPurchaseResult(false, failureReason)
        checkoutTracker.notifyPaymentFailed(
            latestCartResponse,
            errorMessage,
            failureReason = failureReason
        )
    }

    /**
     * Uses only the first CONTRACT item, and does nothing if there is none or if that item lacks a
     * cart item id or a contract id. The contract id is decoded on Dispatchers.IO, and the upload
     * is skipped when decoding yields no standard id.
     */
    private fun triggerDalroNoFtcUpload(anyCart: DalronoCart) {
        val contractItem = anyCart.items.firstOrNull {
            it.itemType == CartItem.CONTRACT.value
        } ?: return
        val cartItemId = contractItem.cartItemId ?: return
        val contractStandardId = contractItem.contractId ?: return
        viewModelScope.launch(Dispatchers.IO) {
            dalroNoRepository.decodeStandardId(contractStandardId)?.standardId?.let {
                screenshotManager.uploadViaDalroNoEndpoint(cartItemId, it)
            }
        }
    }

    /**
     * Gives the payment handler this view model's scope, its five callbacks and the site id; init
     * calls this first so the callbacks are wired before any payment sheet opens.
     */
    private fun configureAPMs() {
        thirdPartyPaymentHandler.configure(
            viewModelScope,
            ::onThirdPartyPaymentCompleted,
            ::onCheckoutDismissed,
            ::onCheckoutCancelled,
            ::onPaymentStatusChanged,
            ::cancelPaymentFlowDismiss,
            siteIdValue,
        )
    }

    /**
     * After the third-party sheet reports success, the purchase is tracked as successful and the
     * cart is then checked out through the interactor.
     */
    private fun onThirdPartyPaymentCompleted() {
        trackPurchaseResult(true)
        runCheckout()
    }

    /**
     * Tracks a user cancellation and then reloads the current cart; onCheckoutDismissed only
     * tracks.
     */
    private fun cancelPaymentFlowDismiss() {
        checkoutTracker.notifyPaymentCancelledByUser(
            latestCartResponse,
            checkoutTracker.getPaymentMethodName(),
            "cross-button-dismissed"
        )
        viewModelScope.launch {
            resetCart()
        }
    }

    /**
     * Tracks the dismissal with the fixed label "cross-button-dismissed" and leaves the cart as it
     * is.
     */
    private fun onCheckoutDismissed(reason: String) {
        checkoutTracker.notifyPaymentCancelledByUser(
            latestCartResponse,
            checkoutTracker.getPaymentMethodName(),
            "cross-button-dismissed"
        )
    }

    /**
     * Records a failed purchase with the handler's reason; no view state changes.
     */
    private fun onCheckoutCancelled(reason: String) {
        trackPurchaseResult(false, reason)
    }

    /**
     * Shows an error disclaimer with the status code and the handler's message, or
     * getPaymentToken's value when there is no message. runPurchaseAction restores the regular
     * disclaimer on the next attempt.
     */
    private fun onPaymentStatusChanged(statusCode: Int, message: String?) {
        paymentDisclaimerState.update {
            PaymentDisclaimerViewData.PaymentErrorPurchaseDisclaimer(
                statusCode,
                message ?: cartInteractor.getPaymentToken()
            )
        }
    }

    /**
     * Shows the available balance in the gift card and account credit sections, marked as not
     * applied, each only when nothing of that kind is applied and no amount is shown yet.
     */
    private fun clearPaymentSelection() {
        if (!cartInteractor.isGiftCardApplied() && giftCardsState.value.gcAmountToShow == null) {
            val balance = formatBalanceForType("GiftCard")
            giftCardsState.update { old -> old.copy(gcAmountToShow = balance, noGiftCardApplied = true) }
        }
        if (!cartInteractor.isAccountCreditApplied() && accountCreditState.value.accountCreditAmount == null) {
            val account = formatBalanceForType("Account")
            accountCreditState.update { old -> old.copy(accountCreditAmount = account, noAccountCreditApplied = true) }
        }
    }

    /**
     * Tracking key: the tracker's payment method name, or the cart's payment token when the
     * tracker has none.
     */
    private fun formatTrackingKey(): String? =
        checkoutTracker.getPaymentMethodName() ?: cartInteractor.getPaymentToken()

    /**
     * Builds the mapper for the current service type and gives it the session name; for a type
     * other than CONS_PLAT or CONNECT, the existing mapper is kept.
     */
    private fun resetViewDataFactory(response: CheckoutEvent?) {
        val factory = when (checkoutCartService.serviceType) {
            CartServiceType.CONS_PLAT -> CartSummaryProvider()
            CartServiceType.CONNECT -> ConnectCartMapper()
            else -> return
        }
        viewDataFactory = factory
        factory.setPromoCode(getSessionTypeName())
    }

    /**
     * Replaces the mapper only when none exists yet or when its service type differs from the cart
     * service's, so a mapper of the right type is reused across updates.
     */
    private fun refreshViewDataFactory(cartResponse: CheckoutEvent?) {
        val serviceType = checkoutCartService.serviceType
        if (!::viewDataFactory.isInitialized) {
            resetViewDataFactory(cartResponse)
            return
        }

        if (serviceType != viewDataFactory.getServiceType()) {
            resetViewDataFactory(cartResponse)
        }
    }

    /**
     * Disabled only when the cart is single use, not bookable and has items. Example: single use,
     * not bookable, one item gives false; the same cart with no items gives true.
     */
    private fun isPayButtonEnabled() =
        !cartInteractor.isSingleUse() || cartInteractor.isBookable() || !cartInteractor.hasItems()

    /**
     * Checks out the current cart, or emits [AuthResult.Cancelled] when there is no cart to check out.
     */
    private fun runCheckout() {
        // A single-use cart counts as no cart. With a stored response and a cart that is not
        // single use, the interactor checks it out for the selected user; otherwise Cancelled is
        // emitted.
        val cartResponse = latestCartResponse?.takeIf { !cartInteractor.isSingleUse() }
        if (cartResponse != null) {
            cartInteractor.checkout(cartResponse, userIdentityState?.userId?.value)
            return
        }
        viewModelScope.launch {
            checkoutActions.emit(AuthResult.Cancelled)
        }
    }

    /**
     * Null until a cart response has been stored; after that the id comes from the interactor.
     */
    fun getCartEntryId(): String? = latestCartResponse?.let { cartInteractor.getCartId() }

    /**
     * Dispatches one screen action. The discount branches track the discount as applied or removed
     * before the interactor acts, and any action type not listed throws NotImplementedError.
     */
    fun selectionClicked(clickActivationType: CheckoutAction) {
        when (clickActivationType) {
            is CheckoutAction.CodeEntered -> {
                // Gift card entry needs a site id; without one the action is ignored. A null code
                // is sent as an empty string.
                if (siteIdValue != null) {
                    viewModelScope.launch {
                        checkoutTracker.notifyDiscountApplied(
                            DiscountType.GIFT_CARD,
                            latestCartResponse,
                            CancelEventLabels.label()
                        )
                        when (val result = cartInteractor.applyGiftCode(clickActivationType.codeInputted ?: "")) {
                            is PaymentMethodEvent.ConnectPaymentMethod -> {
                                val balance = result.paymentMethod.balance
                                // A zero balance is rejected before the consumer-mode check; a
                                // null balance skips this test and goes on to that check.
                                if (balance != null && balance.isZero()) {
                                    checkoutActions.emit(
                                        AuthResult.ErrorMessage(R.string.gift_card_no_money_left_error_message)
                                    )
                                } else if (POSPaymentUtils.isConsumerModeGiftCard(result.paymentMethod)) {
                                    // The card is added to the payment configuration and the
                                    // Connect interactor before the gift card balance is applied.
                                    setPaymentMethod(result.paymentMethod)
                                    applyGiftCardBalance()
                                } else {
                                    checkoutActions.emit(
                                        AuthResult.ErrorMessage(R.string.error_not_consumer_mode_gift_card_message)
                                    )
                                }
                            }

                            is PaymentMethodEvent.Error -> {
                                checkoutActions.emit(
                                    AuthResult.ErrorMessage(R.string.error_invalid_gift_card_number)
                                )
                            }

                            else -> Unit
                        }
                    }
                }
            }

            is CheckoutAction.Continue -> {
                // Continue toggles the gift card: an applied card is removed, otherwise the
                // balance is applied.
                if (cartInteractor.isGiftCardApplied()) {
                    checkoutTracker.notifyDiscountRemoved(
                        DiscountType.GIFT_CARD,
                        latestCartResponse,
                        CancelEventLabels.label()
                    )
                    cartInteractor.removeGiftCard()
                } else {
                    applyGiftCardBalance()
                }
            }

            is CheckoutAction.CodeSubmitted -> {
                // The promo action is a toggle and needs a site id: an applied code is removed,
                // otherwise the entered code is added through a DalroNo or a Connect request,
                // depending on the cart service.
                this.siteIdValue?.let { siteId ->
                    if (cartInteractor.getAppliedPromoCode() != null) {
                        checkoutTracker.notifyDiscountRemoved(
                            DiscountType.PROMO_CODE,
                            latestCartResponse,
                            CancelEventLabels.label()
                        )
                        cartInteractor.removePromoCode(userIdentityState?.userId?.value)
                    } else {
                        checkoutTracker.notifyDiscountApplied(
                            DiscountType.PROMO_CODE,
                            latestCartResponse,
                            CancelEventLabels.label()
                        )
                        val cartService = checkoutCartService
                        cartService.addPromo(
                            if (checkoutCartService.serviceType == CartServiceType.CONS_PLAT) {
                                PromoCodeAction.DalroNoAddPromoCode(
                                    clickActivationType.codeInputted,
                                    CartAction.ADD_PROMO_CODE
                                )
                            } else {
                                PromoCodeAction.ConnectAddPromoCode(
                                    siteId,
                                    userIdentityState?.userId?.value,
                                    clickActivationType.codeInputted
                                )
                            }
                        )
                    }
                }
            }

            is CheckoutAction.Skip -> {
                checkoutTracker.notifyDiscountRemoved(
                    DiscountType.PROMO_CODE,
                    latestCartResponse,
                    CancelEventLabels.label()
                )
                cartInteractor.removePromoCode(userIdentityState?.userId?.value)
            }

            is CheckoutAction.AccountCreditToggled -> {
                // isApplied is the state before the toggle, so false is tracked as applied and
                // true as removed; the interactor toggles in both cases.
                if (!clickActivationType.isApplied) {
                    checkoutTracker.notifyDiscountApplied(
                        DiscountType.ACCOUNT_CREDIT, latestCartResponse,
                        CancelEventLabels.label()
                    )
                } else {
                    checkoutTracker.notifyDiscountRemoved(
                        DiscountType.ACCOUNT_CREDIT,
                        latestCartResponse,
                        CancelEventLabels.label()
                    )
                }
                cartInteractor.toggleAccountCredit()
            }

            is CheckoutAction.CTASelected -> {
                runPurchaseAction(clickActivationType.isResumeAfterAuth)
            }

            else -> throw NotImplementedError()
        }
    }

    /**
     * Starts payment from the pay button, or after returning from authorization. An active
     * checkout job makes it return, so repeated taps don't start a second checkout; the disclaimer
     * reset placed before that check still happens.
     */
    private fun runPurchaseAction(isResumeAfterAuth: Boolean) {
        // Restore the regular disclaimer once a previous payment error is being retried
        if (paymentDisclaimerState.value is PaymentDisclaimerViewData.PaymentErrorPurchaseDisclaimer) {
            latestCartResponse?.let { safeResponse ->
                paymentDisclaimerState.update {
                    viewDataFactory.buildCartDelivery(safeResponse)
                }
            }
        }

        val currentJob = checkoutJob
        if (currentJob != null && currentJob.isActive) {
            return
        }

        // onAuthorizationCompleted already records pending for a resumed attempt, so these two
        // events are recorded only for a fresh tap.
        if (!isResumeAfterAuth) {
            checkoutTracker.notifyPaymentMethodUpdated(latestCartResponse, formatTrackingKey())
            checkoutTracker.notifyPaymentPending(latestCartResponse, formatTrackingKey())
        }

        // The contract screenshot capture is launched before checkout starts, from the current
        // content of both capture controllers.
        if (cartInteractor.hasContract()) {
            captureScreenShotAndUpload()
        }

        // Alternate payment methods go through the third-party sheet; any other method, or none,
        // uses the cart's own checkout.
        val paymentMethod = cartInteractor.getPaymentMethodName()
        if (paymentMethod != null && BreadcrumbsConsumer.isAlternatePaymentMethod(paymentMethod)) {
            launchApmCheckout(paymentMethod)
        } else {
            launchStandardCheckout()
        }
    }

    /**
     * Needs the cart's payment token and a site id, and returns without starting anything when
     * either is missing. A missing user id is sent as an empty string, and the return URL is sent
     * only for "GooglePay", otherwise empty.
     */
    private fun launchApmCheckout(paymentMethodType: String) {
        val cartGuid = cartInteractor.getPaymentToken()
        val siteId = this.siteIdValue
        if (cartGuid == null || siteId == null) return

        val userId = userIdentityState?.userId?.value ?: ""
        val hasContract = cartInteractor.hasContract()
        val returnUrl = cartInteractor.getReturnUrl().takeIf { paymentMethodType == "GooglePay" } ?: ""
        val paymentIdentity = PaymentIdentity(userViewModel.selectedUserEmail(), userViewModel.primaryUserEmail())

        checkoutJob = startThirdPartyPayment(
            StripeUiPaymentConfig(
                siteId,
                userId,
                hasContract,
                paymentMethodType,
                cartGuid,
                returnUrl,
                paymentIdentity
            )
        )
        // The APM metric starts after startThirdPartyPayment, whose finishRunningMetric(true) has
        // already closed whatever metric was running before.
        MetricRecorder.startMetric(System.currentTimeMillis(), StandardMetrics.CHECKOUT_APM)
    }

    /**
     * runCheckout does not suspend, so this job finishes as soon as the checkout request has been
     * handed to the interactor.
     */
    private fun launchStandardCheckout() {
        MetricRecorder.startMetric(System.currentTimeMillis(), StandardMetrics.CHECKOUT_STANDARD)
        checkoutJob = viewModelScope.launch {
            runCheckout()
        }
    }

    /**
     * Reloads the current cart and then signals completion; the signal is dropped if nothing
     * collects checkoutCompletedFlow at that moment.
     */
    private fun emitCheckoutComplete() {
        resetCart()
        checkoutCompleted.tryEmit(Unit)
    }

    /**
     * Discards every checkout metric without reporting it; used on errors, authorization steps,
     * expiry and cancellation.
     */
    private fun clearCheckoutMetrics() {
        listOf(
            StandardMetrics.OPEN_CHECKOUT_REQUEST,
            StandardMetrics.CHANGE_PAYMENT_METHOD,
            StandardMetrics.ADD_GC,
            StandardMetrics.ADD_PROMO_CODE,
            StandardMetrics.CHECKOUT_STANDARD,
            StandardMetrics.CHECKOUT_APM
        ).forEach {
            MetricRecorder.remove(it)
        }
    }

    /**
     * Stops and reports only the first metric in this list that is measuring, so if two are
     * running, the later one stays open. Each report carries the checkout type, the service type
     * and a fixed refactored flag, plus one value per metric: payment-method presence, gift card
     * or promo validity, or the success flag passed in.
     */
    private fun finishRunningMetric(checkoutCompleted: Boolean = false) {
        val metric = listOf(
            StandardMetrics.OPEN_CHECKOUT_REQUEST,
            StandardMetrics.CHANGE_PAYMENT_METHOD,
            StandardMetrics.ADD_GC,
            StandardMetrics.ADD_PROMO_CODE,
            StandardMetrics.CHECKOUT_STANDARD,
            StandardMetrics.CHECKOUT_APM
        ).firstOrNull { MetricRecorder.isMeasuring(it) } ?: return

        // stopMetricMeasure may return null, in which case nothing is reported.
        val metricValue = MetricRecorder.stopMetricMeasure(System.currentTimeMillis(), metric)
        metricValue?.putAdditionalData(StandardKeys.CHECKOUT_TYPE.getKey(), checkoutParams?.checkoutType?.key)
        metricValue?.putAdditionalData(StandardKeys.CART_SERVICE_TYPE.getKey(), checkoutCartService.serviceType.name)
        metricValue?.putAdditionalData(StandardKeys.IS_CART_REFACTORED.getKey(), true)
        when (metric) {
            StandardMetrics.OPEN_CHECKOUT_REQUEST ->
                metricValue?.putAdditionalData(StandardKeys.HAS_PAYMENT_METHOD.getKey(), cartInteractor.hasPaymentMethods())

            StandardMetrics.ADD_GC ->
                metricValue?.putAdditionalData(StandardKeys.IS_VALID.getKey(), cartInteractor.isGiftCardApplied())

            StandardMetrics.ADD_PROMO_CODE ->
                metricValue?.putAdditionalData(StandardKeys.IS_VALID.getKey(), cartInteractor.getAppliedPromoCode() != null)

            StandardMetrics.CHECKOUT_STANDARD ->
                metricValue?.putAdditionalData(StandardKeys.IS_SUCCESS.getKey(), checkoutCompleted)

            StandardMetrics.CHECKOUT_APM ->
                metricValue?.putAdditionalData(StandardKeys.IS_SUCCESS.getKey(), checkoutCompleted)

            else -> Unit
        }
        if (metricValue != null) {
            trackTimedMetric(metric, metricValue)
        }
    }

    /**
     * Acts only when there is a site id and the intent carries the ADD_CARD_EXTRA JSON; the parsed
     * method is stored only if the payment configuration has already loaded.
     */
    fun onAddNewPaymentMethod(addNewPaymentMethodIntent: Intent) {
        invokeIfBothNonNull(siteIdValue, addNewPaymentMethodIntent.getStringExtra("ADD_CARD_EXTRA")) { _, _ ->
            val paymentMethod = GsonHelper.fromJson(
                addNewPaymentMethodIntent.getStringExtra("ADD_CARD_EXTRA"),
                PaymentMethod::class.java
            )
            paymentMethod?.let { paymentConfiguration?.addPaymentMethod(it) }
        }
    }

    /**
     * Runs on Dispatchers.IO, and only for carts with a contract. The compose capture is required,
     * and any failure is logged; a failing cart capture only drops the lower half. When both
     * captures exist they are combined and both sources recycled, and the result goes to
     * storeAndUploadScreenshots, which decides on upload.
     */
    fun captureScreenShotAndUpload() {
        if (!cartInteractor.hasContract()) return
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val composeScreenShot = captureController.capture()
                val layoutViewShot = runCatching { cartCaptureController.capture() }.getOrNull()
                val bitmap = if (layoutViewShot != null) {
                    combineBitmaps(composeScreenShot, layoutViewShot).also {
                        composeScreenShot.recycle()
                        layoutViewShot.recycle()
                    }
                } else {
                    composeScreenShot
                }
                storeAndUploadScreenshots(bitmap)
            } catch (e: Throwable) {
                Logger2.e(e)
            }
        }
    }

    /**
     * Initializes the checkout view model with the provided values.
     *
     * @param checkoutInitializerValues The values to initialize the checkout with.
     */
    fun initialize(checkoutInitializerValues: CartInitializer?) {
        // A null initializer throws NotImplementedError. A DalroNo initializer sets only
        // checkoutParams, so the item and package keep any earlier values. viewDataFactory must
        // already exist, since setPromoCode is called on it directly.
        when (checkoutInitializerValues) {
            is CartInitializer.CatalogItemInitializer -> {
                catalogItem = checkoutInitializerValues.toTemplatedItem() as? CatalogItem
                checkoutParams = checkoutInitializerValues.otherValues
            }

            is CartInitializer.PackageIntializer -> {
                catalogPackage = checkoutInitializerValues.toTemplatedItem() as? CatalogPackage
                checkoutParams = checkoutInitializerValues.otherValues
            }

            is CartInitializer.DalroNoIntializer -> {
                checkoutParams = checkoutInitializerValues.otherValues
            }

            null -> throw NotImplementedError()
        }

        viewDataFactory.setPromoCode(getSessionTypeName())
        // Each call launches another collector of the selected user, and each user that collector
        // receives sets up the cart again.
        handleSelectedUserUpdate()
    }

    /**
     * Checks whether a positive gift card balance is no larger than the balance due.
     *
     * @return `true` if the gift card balance is positive and does not exceed the balance due, `false` otherwise.
     */
    fun isGiftCardBalanceWithinAmountDue(): Boolean {
        // Example: a balance of 20 with 50 due gives true; 60 against 50 gives false; a zero or
        // negative balance becomes null and gives false.
        val giftCardBalance = cartInteractor.getGiftCardBalance("GiftCard")
            .takeIf { it > BigDecimal.ZERO }

        return giftCardBalance != null && giftCardBalance <= cartInteractor.getBalanceDue()
    }

    /**
     * Both observers were added with observeForever, which no lifecycle removes, so they are
     * removed here before the tracker is reset.
     */
    override fun onCleared() {
        cartStateSource.removeObserver(cartObserver)
        checkoutCartService.getCartResult().removeObserver(statusObserver)
        checkoutTracker.reset()
        super.onCleared()
    }

    fun refreshPaymentAmounts() {
        cartInteractor.refreshPaymentAmounts()
    }

    /**
     * Tracks the cancellation twice, as a user cancellation and as a triggered cancellation with
     * the same reason, then reloads the cart and signals completion.
     */
    fun onQrPaymentCancelled() {
        trackPaymentCancelled("payment_cancelled")
        trackCheckoutCancelled("payment_cancelled")
        emitCheckoutComplete()
    }

    fun onQrPaymentSucceeded() {
        // The paid QR payment is tracked as a successful purchase, the cart cleared and the checkout completed.
        trackPurchaseResult(true)
        // The cart is cleared through the service here rather than reloaded as in resetCart.
        checkoutCartService.clearCart()
        viewModelScope.launch {
            checkoutActions.emit(AuthResult.Success)
        }
    }

    /**
     * The QR screen's message serves as both failure reason and error message, and is also passed
     * to the user in a Message result.
     */
    fun onQrPaymentError(message: String?) {
        handleFailure(message, message)
        viewModelScope.launch {
            checkoutActions.emit(AuthResult.Message(message))
        }
    }

    /**
     * An expired QR payment is recorded as a failure with reason "payment_expired", the cart is
     * reloaded, and the screen is told to dismiss.
     */
    fun onQrPaymentExpired() {
        handleFailure("payment_expired")
        resetCart()
        viewModelScope.launch {
            checkoutActions.emit(AuthResult.Dismissed)
        }
    }

    fun onQrPaymentFailed(message: String?) {
        // A blank or null message becomes a null reason, and the user then sees the generic cart
        // error string instead.
        val failureReason = message?.takeIf { it.isNotBlank() }
        trackPurchaseResult(false, failureReason)
        checkoutTracker.notifyPaymentFailed(
            latestCartResponse,
            failureReason,
            failureReason = failureReason
        )
        viewModelScope.launch {
            checkoutActions.emit(
                AuthResult.Failed(
                    CheckoutEvent.Error(
                        CheckoutState2.ThrowableErrors(
                            failureReason ?: applicationContext.getString(R.string.generic_messsage_cart_error)
                        )
                    )
                )
            )
        }
    }

    /**
     * This and the tracking methods below pass the latest cart response to the tracker and change
     * no view state.
     */
    fun trackPaymentCancelled(cancellationReason: String?) {
        checkoutTracker.notifyPaymentCancelledByUser(
            latestCartResponse,
            checkoutTracker.getPaymentMethodName(),
            cancellationReason
        )
    }

    /**
     * The tracking key is taken at call time, so it reflects the payment method selected at that
     * moment.
     */
    fun trackPurchaseResult(
        success: Boolean,
        failureReason: String? = null,
    ) {
        checkoutTracker.notifyPaymentResult(latestCartResponse, success, formatTrackingKey(), failureReason)
    }

    fun trackCheckoutCancelled(cancellationTrigger: String) {
        checkoutTracker.notifyPaymentCancelledByTrigger(latestCartResponse, cancellationTrigger)
    }

    fun trackPaymentSheetShown() {
        checkoutTracker.notifyPaymentStarted(latestCartResponse, formatTrackingKey())
    }

    /**
     * Dismissal is reported as a cart update, the same event that trackServiceFeeSelected sends.
     */
    fun trackCheckoutDismissed() {
        checkoutTracker.notifyCartUpdated(latestCartResponse)
    }

    fun trackCartOpened() {
        checkoutTracker.notifyCartLoaded(latestCartResponse)
    }

    fun trackServiceFeeSelected() {
        checkoutTracker.notifyCartUpdated(latestCartResponse)
    }

    /** Shows the transaction fee sheet for a service fee that opens the disclosure. */
    fun applyServiceFee() {
        transactionFeeInfoShown.update { true }
    }

    /**
     * Clears the flag that applyServiceFee set, so checkoutEnabledFlow becomes false.
     */
    fun clearCheckoutStarted() {
        transactionFeeInfoShown.update { false }
    }

    fun showLoading() {
        _loadingState.update { true }
    }

    fun hideLoading() {
        _loadingState.update { false }
    }

    /**
     * A missing region is passed on as an empty string.
     */
    fun getAnalyticsOrigin(): String = toAnalyticsOrigin(checkoutParams?.region.orEmpty())

    /**
     * Reads the LiveData's current value directly; null when no user is selected yet.
     */
    fun getSelectedUserFirstName(): String? = userViewModel.selectedUserLiveData().value?.firstName

    fun isGiftCardApplied(): Boolean = cartInteractor.isGiftCardApplied()

    /** What was bought, for the screen checkout returns to. */
    val productName: String?
        get() = latestCartResponse?.let { cartInteractor.formatCart(it) }

    /** The site's name, shown on the bank's verification page. */
    val locationName: String?
        get() = cartInteractor.getSiteName()

    /** The brand's colour for the verification page's toolbar. */
    val customTabColorData: Int
        get() = brandColors(applicationContext).primary.toArgb()

    fun trackCheckoutCompleted() {
        checkoutTracker.notifyPaymentSuccess(latestCartResponse, formatTrackingKey())
    }

    /** The shopper is back from the bank's verification page; checkout resumes with the payment pending. */
    fun onAuthorizationCompleted(authorized: Boolean) {
        // Nothing is recorded when authorization was refused.
        if (authorized) checkoutTracker.notifyPaymentPending(latestCartResponse, formatTrackingKey())
    }

    /** Times the change of payment method (closed with the next cart, see finishRunningMetric). */
    fun onChangePaymentSelected() {
        MetricRecorder.startMetric(System.currentTimeMillis(), StandardMetrics.CHANGE_PAYMENT_METHOD)
    }

    /** Gives up the cart when checkout ends on a failure it can't recover from. */
    fun abandonCart() {
        // A DalroNo cart is deleted without further arguments. A Connect cart needs a site id and
        // is deleted for the selected user, possibly null, with a default abandon reason; with no
        // site id nothing is deleted.
        when (checkoutCartService.serviceType) {
            CartServiceType.CONS_PLAT -> checkoutCartService.deleteCart(CartDeletion.DalroNoDeleteCart())
            CartServiceType.CONNECT -> siteIdValue?.let {
                checkoutCartService.deleteCart(CartDeletion.ConnectDeleteCart(it, userIdentityState?.userId?.value, CartAbandonReason()))
            }
        }
    }

    /**
     * With no checkoutParams, a blank header with empty date, time, location and staff texts is
     * returned; otherwise the mapper builds the header.
     */
    fun getCheckoutHeader(context: Context): HeaderViewData {
        return checkoutParams?.let { viewDataFactory.buildCheckoutItem(it, applicationContext) }
            ?: HeaderViewData(
                type = HeaderType.BlankHeaderType,
                date = "",
                time = "",
                locationName = "",
                staffName = ""
            )
    }

    /**
     * Only a DalroNo cart yields data; a Connect cart or no cart gives an empty CartAnalyticsData.
     * A non-numeric Connect user id becomes null.
     */
    fun getCartAnalyticsData(): CartAnalyticsData {
        latestCartResponse?.extractDalroNoCart()?.let { cart ->
            return toCartAnalyticsData(
                buildDalronoCartAttributes(
                    cart,
                    siteIdValue,
                    selectedConnectUserId?.toIntOrNull(),
                    checkoutParams?.checkoutType?.key
                )
            )
        }
        return CartAnalyticsData()
    }

    /**
     * Chosen by service type: DalroNo through getCartAnalyticsData, Connect from the Connect cart
     * with the user id and studio locale; null when there is no Connect cart.
     */
    private fun getAnalyticsCartData(): CartAnalyticsData? {
        return when (checkoutCartService.serviceType) {
            CartServiceType.CONS_PLAT -> getCartAnalyticsData()
            CartServiceType.CONNECT -> latestCartResponse?.extractConnectCart()?.let { cart ->
                toCartAnalyticsData(
                    buildCartSummaryAttributes(
                        cart,
                        selectedConnectUserId?.toIntOrNull(),
                        localeTag?.let { Locale(it) }
                    )
                )
            }
        }
    }

    fun getPurchaseEventData(): PurchaseEventData? {
        // No purchase data until the totals section has today's total. Connect also needs a site
        // id, and either service returns null when the latest response holds no cart of its type.
        val totalDue = totalsStates.value.todaysTotal ?: return null
        return when (checkoutCartService.serviceType) {
            CartServiceType.CONS_PLAT -> latestCartResponse?.extractDalroNoCart()?.let { cart ->
                toPurchaseEventData(cart, totalDue, getAnalyticsCartData())
            }

            CartServiceType.CONNECT -> {
                val cart = latestCartResponse?.extractConnectCart()
                val siteId = siteIdValue
                if (cart != null && siteId != null) {
                    toPurchaseEventData(cart, totalDue, siteId, userIdentityState?.userId?.value, getAnalyticsCartData())
                } else {
                    null
                }
            }
        }
    }

    /**
     * Suspends only for DalroNo, while getConnectCart runs.
     */
    suspend fun createIntentForSelectPaymentsActivity(context: Context): Intent {
        var cart: Cart? = null
        // For DalroNo, a Connect-format cart is fetched for the payment screen, with processing
        // shown while it loads. A missing site id is sent as 0.
        if (checkoutCartService.serviceType == CartServiceType.CONS_PLAT) {
            processingState.update { true }
            cart = cartInteractor.getConnectCart(siteIdValue ?: 0, null)
            processingState.update { false }
        }
        // A fresh cache holds the payment configuration, a copy of its methods and, for DalroNo,
        // the Connect-format cart; the same cache goes to the interactor and into the intent.
        val cache = POSCache()
        cache.setPaymentConfiguration(paymentConfiguration)
        paymentConfiguration?.paymentMethods?.let { cache.setPaymentMethods(ArrayList(it)) }
        cart?.let { cache.setCart(it) }
        cartInteractor.setPosCache(cache)
        return POSSelectPaymentsActivity.createIntentWithArgs(context, cache, currentCheckoutType, checkoutParams?.region)
    }

    /**
     * Asks the cart service for the current cart again: DalroNo with an empty request, Connect
     * only when both site id and user id exist, and otherwise not at all.
     */
    private fun resetCart() {
        when (checkoutCartService.serviceType) {
            CartServiceType.CONS_PLAT -> checkoutCartService.getCurrentCart(CartRequest.Empty)
            CartServiceType.CONNECT -> {
                val siteId = siteIdValue
                val userId = userIdentityState?.userId?.value
                if (siteId != null && userId != null) {
                    checkoutCartService.getCurrentCart(CartRequest.ConnectCartRequest(siteId, userId))
                }
            }
        }
    }

    /**
     * Observes the selected user and refreshes the checkout for it.
     */
    private fun handleSelectedUserUpdate() {
        // Collects for the view model's lifetime. Each new user or has-users value stores the
        // user, refreshes the profile section and sets up the cart and payment configuration
        // again.
        viewModelScope.launch {
            userFlow.collect { (state, _) ->
                userIdentityState = state
                updateUserIdentity(state)
                configureCheckoutForSite()
            }
        }
    }

    /**
     * Nothing is set up without a site id.
     */
    private fun configureCheckoutForSite() {
        siteIdValue?.let { initializePaymentConfigurationAndCart(it) }
    }

    private fun isDalroNoCartEnabled() = ProductFlags.DALRONO_CART_P0.isEnabled()

    private fun initializePaymentConfigurationAndCart(siteId: Int) {
        // The origins allowed a DalroNo cart: buy and the two appointment screens from the start,
        // plus class and enrollment screens behind flags.
        val origins = Analytics.NavSource
        val dalroNoOrigins = mutableSetOf<String?>(
            origins.buy,
            origins.appointmentDetails,
            origins.appointmentSummary
        )
        // && binds tighter than ||, so this is (classes V2 and classes on) or enrollments on.
        // Example: V2 on, classes off, enrollments on still adds the class origins.
        if (DevelopmentFlags.DALRONO_CARTING_CLASSES_V2.isEnabled() && ProductFlags.DALRONO_CARTING_CLASSES
                .isEnabled() || DevelopmentFlags.DALRONO_ENROLLMENTS.isEnabled()
        ) {
            dalroNoOrigins.add(origins.classBookAGuestDrawer)
            dalroNoOrigins.add(origins.classDetailsV2)
        }
        if (DevelopmentFlags.DALRONO_ENROLLMENTS.isEnabled()) {
            dalroNoOrigins.add(origins.enrollmentDetails)
        }

        val selectedUser = userViewModel.selectedUserLiveData().value
        // Carting stays supported for a selected user who isn't related. For no user or a related
        // user, it stays supported only from the five origins listed; from any other origin it
        // depends on the checkout type.
        var isCartingSupported = true
        if (selectedUser == null || selectedUser.isRelated) {
            val origin = checkoutParams?.region
            if (origin != origins.buy &&
                origin != origins.classBookAGuestDrawer &&
                origin != origins.classDetailsV2 &&
                origin != origins.enrollmentDetails &&
                origin != origins.appointmentSummary
            ) {
                // For a CONTRACT checkout this branch's value is the DALRONO_CARTING_CONTRACTS
                // flag, and any other type gives false. Example: a related user coming from
                // appointmentDetails on a non-contract checkout ends with false and so gets a
                // Connect cart.
                isCartingSupported = if (checkoutParams?.checkoutType == CheckoutType.CONTRACT) {
                    checkoutCartService.cartState.value?.first?.extractDalroNoCart()?.items
                        ?.firstOrNull { it.itemType == PricingOptionType.CONTRACT.value }
                    DevelopmentFlags.DALRONO_CARTING_CONTRACTS.isEnabled()
                } else {
                    false
                }
            }
        }

        // The DalroNo service is set up only when the flag is on, the origin is in
        // dalroNoOrigins and carting is supported. In every other case the Connect service is set
        // up, which needs a user id, so with no user no cart service is set up here.
        if (isDalroNoCartEnabled() && dalroNoOrigins.contains(checkoutParams?.region) && isCartingSupported) {
            // Needs a location id; without one no service is started and cartInteractor keeps its
            // current type.
            invokeIfBothNonNull(siteId, selectedLocation.locationId) { validSiteId, locationId ->
                checkoutCartService.startCartService(CartService.DalroNoCartService(validSiteId, locationId))
                cartInteractor = DalronoCartDomainInteractor()
                // The tracker listener is set up with the DalroNo context only after the DalroNo
                // service and interactor are in place.
                checkoutTracker.initListener(
                    localeTag?.let { Locale(it) },
                    currentCheckoutType,
                    selectedConnectUserId?.toInt(),
                    checkoutParams?.region,
                    siteId
                )
            }
        } else {
            invokeIfBothNonNull(siteId, userIdentityState?.userId?.value) { validSiteId, safeUserId ->
                checkoutCartService.startCartService(CartService.ConnectCartService(validSiteId, safeUserId))
            }
        }

        // A user id is passed to the payment configuration only for a related user on a
        // non-DalroNo cart. Otherwise null is passed.
        val paymentUserId = userIdentityState
            ?.takeIf { it.isRelated && checkoutCartService.serviceType != CartServiceType.CONS_PLAT }
            ?.userId
            ?.value
        // The configuration loads asynchronously; its success callback then loads billing info,
        // and for Connect carts only the billing callback adds the items.
        POSPaymentUtils.loadPaymentConfiguration(
            siteId,
            paymentUserId,
            { configuration -> onPaymentConfigLoaded(siteId, configuration) },
            { error -> onPaymentConfigError(error) }
        )

        // The service type is checked again here, after startCartService may have run above; the
        // DalroNo items are added without waiting for the payment configuration.
        if (isDalroNoCartEnabled() &&
            checkoutCartService.serviceType == CartServiceType.CONS_PLAT
        ) {
            invokeIfBothNonNull(siteId, selectedLocation.locationId) { validSiteId, locationId ->
                addItemsToDalroNoCart(validSiteId, locationId)
            }
        }
    }

    /**
     * A CONTRACT checkout adds no new item: the contract must already be in the current DalroNo
     * cart, and without it the checkout is cancelled. Other checkouts add items according to the
     * origin.
     */
    private fun addItemsToDalroNoCart(siteId: Int, locationId: String) {
        if (checkoutParams?.checkoutType == CheckoutType.CONTRACT) {
            // With no cart state at all, the method returns without cancelling.
            val cartResponse = checkoutCartService.cartState.value?.first ?: return
            if (cartResponse.extractDalroNoCart()?.findContractItem() == null) {
                viewModelScope.launch {
                    checkoutActions.emit(AuthResult.Cancelled)
                }
            } else {
                cartInteractor.updateCart(cartResponse)
            }
            return
        }

        val origins = Analytics.NavSource
        val origin = checkoutParams?.region
        when {
            // Class screens finish a cart started earlier, adding the pricing option from the
            // started-cart values for the selected user.
            origin == origins.classBookAGuestDrawer || origin == origins.classDetailsV2 -> {
                cartInteractor.addToCart(
                    CartItemRequest.DalroNoFinishStartedCart(
                        cartItemToAdd = checkoutParams?.dalronoCartStartedValues?.pricingOptionStandardId,
                        userIdentityId = userIdentityState?.userId?.value
                    )
                )
            }

            // For an appointment summary, only the current cart is fetched and nothing is added.
            origin == origins.appointmentSummary -> {
                checkoutCartService.getCurrentCart(CartRequest.Empty)
            }

            origin == origins.enrollmentDetails -> {
                // Needs a class schedule id; without one nothing is added. locationId.toInt()
                // throws NumberFormatException for a non-numeric location id.
                checkoutParams?.classSchedule?.id?.let { classScheduleId ->
                    cartInteractor.addToCart(
                        CartItemRequest.DalroNoInitializeCourseCart(
                            userIdentifier = relatedUserId(),
                            classSiteId = siteId.toLong(),
                            classLocationId = locationId.toInt(),
                            courseScheduleId = classScheduleId.toLong(),
                            pricingOption = catalogItem
                        )
                    )
                }
            }

            else -> {
                // Any other origin, buy and appointment details included, adds the catalog item or
                // package; the user id is passed only for a related user.
                cartInteractor.addToCart(
                    CartItemRequest.DalroNoConvertedInitializeCart(siteId, locationId, relatedUserId(), catalogItem, catalogPackage)
                )
            }
        }
    }

    /**
     * The selected user's id only when that user is related; null for a user who isn't related, or
     * for no user.
     */
    private fun relatedUserId(): String? =
        userIdentityState?.takeIf { it.isRelated }?.userId?.value

    /**
     * The configuration is stored before billing info is requested, so later steps and the payment
     * screen see it even if billing info fails.
     */
    private fun onPaymentConfigLoaded(siteId: Int, paymentConfiguration: PaymentConfiguration) {
        this.paymentConfiguration = paymentConfiguration
        ApiClient.getInstance().accountService.getBillingInfo(
            { items -> onBillingInfoLoaded(paymentConfiguration, siteId, items) },
            { error -> onBillingInfoError(error) }
        )
    }

    private fun onBillingInfoLoaded(
        paymentConfiguration: PaymentConfiguration,
        siteId: Int,
        items: Array<BillingInfoItem>
    ) {
        // Billing items are matched into the configuration first, so grouping and the account
        // payment method see their ids.
        paymentConfiguration.assignBillingInfoItemIds(items)
        val interactor = cartInteractor
        // Only the Connect interactor groups methods; its account payment method, if any, is
        // preset as the selection.
        if (interactor is ConnectCartPayments) {
            interactor.groupPaymentMethods(paymentConfiguration)
            val paymentMethod = interactor.getAccountPaymentMethod()
            if (paymentMethod != null) {
                viewModelScope.launch {
                    setPaymentMethod(paymentMethod)
                }
            }
        }

        // The Connect cart is filled only after billing info loads; if billing info fails,
        // onBillingInfoError only logs, and no Connect items are added.
        if (checkoutCartService.serviceType == CartServiceType.CONNECT) {
            cartInteractor.addToCart(
                CartItemRequest.ConnectInitializeCart(
                    siteId,
                    userIdentityState?.userId?.value,
                    catalogItem,
                    catalogPackage
                )
            )
        }
    }

    /**
     * Only logged; no state changes.
     */
    private fun onBillingInfoError(error: VolleyError) {
        Logger2.tag("CheckoutViewModel").d("Error loading billing info")
    }

    private fun onPaymentConfigError(error: VolleyError) {
        Logger2.tag("CheckoutViewModel").d("Error payment config")
    }

    /**
     * Single entry point for cart updates. While checkout is in progress, only the processing flag
     * is updated. Otherwise the interactor and mapper are swapped if the service type changed, a
     * null event is dropped, a CheckoutResponse is stored as the latest, and the event is handled
     * by its type.
     */
    private fun handleCartAndStatusUpdate(cartAndStatus: Pair<CheckoutEvent?, Boolean>) {
        val isCheckingOut = cartAndStatus.second
        processingState.update { isCheckingOut }

        if (isCheckingOut) {
            return
        }

        if (checkoutCartService.serviceType != cartInteractor.getServiceType()) {
            resetCartServices()
        }

        val cartResponse = cartAndStatus.first ?: return
        if (cartResponse is CheckoutEvent.CheckoutResponse) {
            latestCartResponse = cartResponse
        }
        // when takes the first matching branch, so an event that matches an earlier branch never
        // reaches the generic CheckoutResponse branch below.
        when (cartResponse) {
            is CheckoutEvent.CheckoutSuccess -> {
                val cartValue = cartResponse.successData?.cart
                // A successful cart whose contract is still unsigned also gets the contract
                // screenshot uploaded through the DalroNo endpoint.
                if (cartValue != null && cartValue.isContractUnsigned()) {
                    triggerDalroNoFtcUpload(cartValue)
                }
                viewModelScope.launch {
                    checkoutActions.emit(AuthResult.Success)
                }
                // Closes the running metric as a success.
                finishRunningMetric(true)
            }

            is CheckoutEvent.Error -> {
                // The tracker is told the payment method change did not go through, based on the
                // last stored cart.
                latestCartResponse?.let { lastKnownResponse ->
                    checkoutTracker.onPaymentMethodChanged(lastKnownResponse, false)
                }
                clearCheckoutMetrics()
                // Runs before the error is dispatched, so with the V2 flag a validation error that
                // carries a cart re-renders the screen first.
                handleCartApiError(cartResponse)
                when (val errorType = cartResponse.errorType) {
                    is CheckoutState2.CheckoutError -> {
                        // Connect errors use the cart state's name, and DalroNo errors join key
                        // and message. Example: key K and message M give "K: M", and a null key or
                        // message appears as "null".
                        val errorMessage = when (val cartStateDetail = errorType.cartState) {
                            is CheckoutState.ConnectCheckoutState -> cartStateDetail.cartState.name
                            is CheckoutState.DalroNoCheckoutState -> {
                                "${cartStateDetail.checkoutState?.key}: ${cartStateDetail.message}"
                            }
                        }

                        checkoutTracker.notifyPaymentFailed(
                            latestCartResponse,
                            errorMessage,
                            failureCategory = errorType::class.simpleName
                        )
                        // A checkout error is reported as Unavailable; gift card and promo code
                        // errors come back as Failed, with no failure event tracked.
                        viewModelScope.launch {
                            checkoutActions.emit(AuthResult.Unavailable(cartResponse))
                        }
                    }

                    is CheckoutState2.GiftCardError -> {
                        viewModelScope.launch {
                            checkoutActions.emit(AuthResult.Failed(cartResponse))
                        }
                    }

                    is CheckoutState2.PromoCodeError -> {
                        viewModelScope.launch {
                            checkoutActions.emit(AuthResult.Failed(cartResponse))
                        }
                    }

                    else -> {
                        // Any other error type is tracked as a failure with no message,
                        // categorised by the error's class name when there is an error type.
                        checkoutTracker.notifyPaymentFailed(
                            latestCartResponse,
                            null,
                            failureCategory = errorType?.let { it::class.simpleName }
                        )
                        viewModelScope.launch {
                            checkoutActions.emit(AuthResult.Failed(cartResponse))
                        }
                    }
                }
            }

            is CheckoutEvent.PaymentAuthorizationRequired -> {
                clearCheckoutMetrics()
                checkoutTracker.notifyPaymentStarted(latestCartResponse, formatTrackingKey())

                // A non-blank redirect URL sends the user to authenticate; without one, the step
                // is shown as a checkout error of the matching cart kind.
                val redirectUrl = cartResponse.authenticationRedirectUrl
                if (!redirectUrl.isNullOrBlank()) {
                    viewModelScope.launch {
                        checkoutActions.emit(AuthResult.AuthRedirect(cartResponse.authenticationRedirectUrl))
                    }
                } else {
                    // A response with a DalroNo cart gets a DalroNo state; anything else is
                    // treated as Connect.
                    val checkoutErrorState = if (cartResponse.dalronoCart != null) {
                        CheckoutState.DalroNoCheckoutState(CartStatus.AUTHORIZATION_CHALLENGED)
                    } else {
                        CheckoutState.ConnectCheckoutState(CartState.PaymentAuthenticationRequired)
                    }
                    viewModelScope.launch {
                        checkoutActions.emit(
                            AuthResult.Failed(
                                CheckoutEvent.Error(CheckoutState2.CheckoutError(checkoutErrorState))
                            )
                        )
                    }
                }
            }

            is CheckoutEvent.PaymentAuthorizationPending -> {
                clearCheckoutMetrics()
                checkoutTracker.notifyPaymentStarted(latestCartResponse, formatTrackingKey())

                val connectCart = cartResponse.connectCart
                val dalroNoCart = cartResponse.dalronoCart
                // For QR detection, a Connect cart takes precedence when both carts are present;
                // with neither, the result is false.
                val isQrPayment = when {
                    connectCart != null -> BreadcrumbsConsumer.isQrPayment(connectCart)
                    dalroNoCart != null -> dalroNoCart.isQrPayment()
                    else -> false
                }

                val hasQrPayload = when {
                    connectCart != null -> BreadcrumbsConsumer.hasQrPayload(connectCart)
                    dalroNoCart != null -> dalroNoCart.hasQrPayload()
                    else -> false
                }

                // QR with a payload gives Retry; QR without a payload yet gives an error carrying
                // a DalroNo message; a pending payment that isn't QR gives a pending error of the
                // cart's kind.
                if (isQrPayment && hasQrPayload) {
                    viewModelScope.launch {
                        checkoutActions.emit(AuthResult.Retry)
                    }
                } else if (isQrPayment) {
                    val payloadUnavailableErrorState = if (cartResponse.connectCart != null) {
                        CheckoutState.ConnectCheckoutState(CartState.PaymentAuthorizationPending)
                    } else {
                        CheckoutState.DalroNoCheckoutState(
                            CartStatus.PAYMENT_AUTHORIZATION_PENDING,
                            "QR payment payload is not yet available"
                        )
                    }
                    viewModelScope.launch {
                        checkoutActions.emit(
                            AuthResult.Failed(
                                CheckoutEvent.Error(CheckoutState2.CheckoutError(payloadUnavailableErrorState))
                            )
                        )
                    }
                } else {
                    val checkoutErrorState = if (cartResponse.connectCart != null) {
                        CheckoutState.ConnectCheckoutState(CartState.PaymentAuthorizationPending)
                    } else {
                        CheckoutState.DalroNoCheckoutState(CartStatus.PAYMENT_AUTHORIZATION_PENDING)
                    }
                    viewModelScope.launch {
                        checkoutActions.emit(
                            AuthResult.Failed(
                                CheckoutEvent.Error(CheckoutState2.CheckoutError(checkoutErrorState))
                            )
                        )
                    }
                }
            }

            // Expiry discards metrics, reloads the cart and dismisses the screen.
            CheckoutEvent.PaymentAuthorizationExpired -> {
                clearCheckoutMetrics()
                resetCart()
                viewModelScope.launch {
                    checkoutActions.emit(AuthResult.Dismissed)
                }
            }

            // Like onQrPaymentCancelled, this reloads the cart and signals completion, but it
            // discards metrics instead of tracking a cancellation.
            CheckoutEvent.CheckoutProcessingCancelled -> {
                clearCheckoutMetrics()
                emitCheckoutComplete()
            }

            is CheckoutEvent.CheckoutResponse -> {
                // Tracks the load and a successful method change, checks service fees, then closes
                // any running metric as not a success.
                checkoutTracker.notifyCartLoaded(cartResponse)
                checkoutTracker.onPaymentMethodChanged(cartResponse, true)
                checkoutTracker.reportServiceFeeIssues(latestCartResponse)
                finishRunningMetric()
                // The mapper is refreshed before the section updates, since each of them calls it.
                refreshViewDataFactory(cartResponse)
                updateCartDependentFlows(cartResponse)
                updateCheckoutStatus(cartResponse)
                // A DalroNo cart with a class-instance guest replaces the profile section with
                // that guest.
                cartResponse.extractDalroNoCart()?.findGuestName()?.let {
                    updateGuestName(it)
                }
            }

            else -> {
                // Other events only discard metrics.
                clearCheckoutMetrics()
            }
        }
    }

    /**
     * Only with DALRONO_CART_API_V2 on: a ValidationError that carries a DalroNo cart is treated
     * like a fresh DalroNo response, stored as the latest and rendered.
     */
    private fun handleCartApiError(cartResponse: CheckoutEvent.Error) {
        if (!DevelopmentFlags.DALRONO_CART_API_V2.isEnabled()) return
        (cartResponse.errorType as? CheckoutState2.ValidationError)?.cart?.let {
            val dalroNoCartResponse = CheckoutEvent.DalroNoCartResponse(it)
            latestCartResponse = dalroNoCartResponse
            refreshViewDataFactory(dalroNoCartResponse)
            updateCartDependentFlows(dalroNoCartResponse)
            updateCheckoutStatus(dalroNoCartResponse)
        }
    }

    /**
     * Connect responses feed the payment, totals, promo and disclaimer sections; DalroNo responses
     * also feed the header summary, contract, gift card and account sections. Errors change
     * nothing, and other types are only logged.
     */
    private fun updateCartDependentFlows(cartResponseInput: CheckoutEvent) {
        when (cartResponseInput) {
            is CheckoutEvent.ConnectCartResponse -> {
                val payments = cartResponseInput.cart.payments
                updatePaymentsState(payments.toList())
                updateCartTotals(cartResponseInput)
                updateCartHeader(cartResponseInput)
                paymentDisclaimerState.update { viewDataFactory.buildCartDelivery(cartResponseInput) }
            }

            is CheckoutEvent.DalroNoCartResponse -> {
                (viewDataFactory as? CartSummaryProvider)
                    ?.buildHeader(cartResponseInput, applicationContext)
                    ?.takeIf {
                        // The summary is emitted only when at least one of its texts is non-empty.
                        // headerEvents has no replay, so the summary is lost if nothing is
                        // collecting summaryFlows at that moment.
                        !it.date.isNullOrEmpty() || !it.time.isNullOrEmpty() || !it
                            .locationName.isNullOrEmpty() || !it.staffName.isNullOrEmpty()
                    }
                    ?.let { cartSummary ->
                        viewModelScope.launch {
                            headerEvents.emit(cartSummary)
                        }
                    }
                updateContractState(cartResponseInput)
                updateCartTotals(cartResponseInput)
                updateCartHeader(cartResponseInput)
                updateDalroNoCartFlows(cartResponseInput)
                paymentDisclaimerState.update { viewDataFactory.buildCartDelivery(cartResponseInput) }
            }

            is CheckoutEvent.Error -> Unit

            else -> {
                Logger2.tag("CheckoutViewModel")
                    .d("CartResponseType not handled in updateCartDependentFlows: %s", cartResponseInput)
            }
        }
    }

    @Suppress("LongMethod")
    private fun updatePaymentsState(payments: List<CartPaymentItem>) {
        // canSupport is false while the interactor is in add-payment-method mode, which marks the
        // gift card, account and promo sections as unsupported.
        val canSupport = !cartInteractor.isAddPaymentMethod()
        // credit gets payments with a method that isn't a gift card; giftcards gets the rest,
        // including payments with no method, which are filtered out next.
        val (credit, giftcards) = payments.partition {
            it.paymentMethod != null && !it.paymentMethod.isGiftCard
        }

        // Sums gift card consumption, counting a null amount as zero; a total of zero leaves the
        // gift card section as it was. Example: two cards consuming 10 and 15 show the formatted
        // 25.
        val giftCardAmount = giftcards.filter { it.paymentMethod != null }
            .sumOf { it.consumption.amount ?: BigDecimal.ZERO }
            .takeIf {
                it.signum() != 0
            }

        giftCardAmount?.let {
            giftCardsState.update {
                GiftCardsViewData(
                    gcAmountToShow = currencyFormatter.format(giftCardAmount),
                    noGiftCardApplied = false,
                    supported = canSupport
                )
            }
        }
        // Credit card and alternate payments rebuild the payment section, so the last such payment
        // in the list wins; account payments set the account credit section from the method type
        // id and the consumed amount.
        credit.filter { it.paymentMethod != null }.forEach { payment ->
            if (payment.paymentMethod.isCreditCard || payment.paymentMethod.isAlternatePayment) {
                paymentSectionStates.update {
                    viewDataFactory.buildPaymentItem(PaymentItem.ConnectPaymentItem(payment))
                }
            } else if (payment.paymentMethod.isAccount) {
                accountCreditState.update {
                    AccountCreditViewData(
                        payment.paymentMethod.paymentMethodTypeId.toString(),
                        currencyFormatter.format(payment.consumption.amount ?: BigDecimal.ZERO),
                        false,
                        canSupport
                    )
                }
            }
        }

        // For a cart that isn't bookable, the payment section is overridden: with no items, a
        // single-use cart shows the method selector and any other cart reports no method; with
        // items, no method is available.
        if (!cartInteractor.isBookable()) {
            if (!cartInteractor.hasItems()) {
                paymentSectionStates.update {
                    PaymentMethodViewData(
                        showPaymentMethod = cartInteractor.isSingleUse(),
                        noPaymentMethodAvailable = !cartInteractor.isSingleUse()
                    )
                }
            } else {
                paymentSectionStates.update {
                    PaymentMethodViewData(noPaymentMethodAvailable = true)
                }
            }
        }

        updateBuyButtonLabel()

        // In a single-context cart, empty gift card and account sections get their available
        // balance.
        if (cartInteractor.isSingleContext()) {
            clearPaymentSelection()
        }
        // An account section with no amount and no credit applied shows the available balance, and
        // its copy in paymentItems is updated to match; the gift card block below follows the same
        // rule.
        accountCreditState.value
            .takeIf { it.accountCreditAmount == null }
            ?.takeIf { !cartInteractor.isAccountCreditApplied() }
            ?.copy(accountCreditAmount = formatBalanceForType("Account"), noAccountCreditApplied = true)
            ?.also { updated ->
                paymentItems[paymentItems.indexOfFirst { it is AccountCreditViewData }] = updated
                accountCreditState.update { updated }
            }
        giftCardsState.value
            .takeIf { it.gcAmountToShow == null }
            ?.takeIf { !cartInteractor.isGiftCardApplied() }
            ?.copy(gcAmountToShow = formatBalanceForType("GiftCard"), noGiftCardApplied = true)
            ?.also { updated ->
                paymentItems[paymentItems.indexOfFirst { it is GiftCardsViewData }] = updated
                giftCardsState.update { updated }
            }

        // Runs last, after the paymentItems copies have been updated for the account and gift card
        // defaults above.
        applyCartSupportFlag(canSupport)
    }

    /**
     * For each local copy whose supported flag differs, the copy with the new flag is pushed to
     * its state flow and stored back in paymentItems. The flow gets the stored copy, not its own
     * current value; copies whose flag already matches are left alone.
     */
    private fun applyCartSupportFlag(supported: Boolean) {
        paymentItems.forEachIndexed { index, item ->
            if (item.supported != supported) {
                when (item) {
                    is PromoCodeViewData -> {
                        promoCodeState.update {
                            item.copy(supported = supported).also { paymentItems[index] = it }
                        }
                    }

                    is GiftCardsViewData -> {
                        giftCardsState.update {
                            item.copy(supported = supported).also { paymentItems[index] = it }
                        }
                    }

                    is AccountCreditViewData -> {
                        accountCreditState.update {
                            item.copy(supported = supported).also { paymentItems[index] = it }
                        }
                    }
                }
            }
        }
    }

    private fun updateDalroNoCartFlows(cartResponse: CheckoutEvent) {
        val dalroNoCart = cartResponse.extractDalroNoCart() ?: return
        // Gift cards stay usable in add-payment-method mode only when split payment is enabled and
        // the cart has no contract; account credit is never usable in that mode.
        val isSplitPaymentSupported =
            DevelopmentFlags.APM_GIFT_CARD_SPLIT_PAYMENT_SUPPORT.isEnabled() && !cartInteractor.hasContract()
        val giftCardSupported = !cartInteractor.isAddPaymentMethod() || isSplitPaymentSupported
        val accountCreditSupported = !cartInteractor.isAddPaymentMethod()
        // With purchase items, the mapper builds the payment section; without them, the selector
        // shows only when the total is above zero. Example: a total of 0.0, or no totals, hides it
        // and marks no method available; 12.5 shows it.
        if (dalroNoCart.purchaseItems.isNotEmpty()) {
            paymentSectionStates.update { viewDataFactory.buildPaymentItem(PaymentItem.DalroNoPaymentItem(dalroNoCart)) }
        } else {
            paymentSectionStates.update {
                val hasBalance = dalroNoCart.totals?.total?.let { total -> total > 0.0 } ?: false
                val hasAmount = dalroNoCart.totals?.total?.let { total -> total > 0.0 } ?: false
                PaymentMethodViewData(showPaymentMethod = hasAmount, noPaymentMethodAvailable = !hasBalance)
            }
        }
        updateBuyButtonLabel()
        // The gift card and account sections come from the mapper, each with its supported flag; a
        // null account result leaves that section unchanged.
        giftCardsState.update {
            viewDataFactory.buildCartSummary(cartResponse).copy(supported = giftCardSupported)
        }
        viewDataFactory.buildCartHeader(cartResponse)?.let { account ->
            accountCreditState.update { account.copy(supported = accountCreditSupported) }
        }
    }

    /**
     * The services section is rebuilt from the checkout type and the cart.
     */
    private fun updateCheckoutStatus(cartResponse: CheckoutEvent) {
        val services = viewDataFactory.buildCartItem(checkoutParams?.checkoutType, cartResponse)
        servicesState.update { services }
    }

    private fun updateContractState(cartResponse: CheckoutEvent) {
        // The contract section changes only while DALRONO_CARTING_CONTRACTS is on.
        if (DevelopmentFlags.DALRONO_CARTING_CONTRACTS.isEnabled()) {
            val contract = viewDataFactory.buildCartDetails(cartResponse)
            contractStates.update { contract }
        }
    }

    private fun updateCartTotals(cartResponse: CheckoutEvent) {
        // Tax-inclusive pricing counts as false until the payment configuration has loaded.
        val totals = viewDataFactory.buildTaxSummary(
            cartResponse,
            paymentConfiguration?.isTaxInclusivePricing() ?: false
        )
        totalsStates.update { totals }
    }

    private fun updateCartHeader(cartResponse: CheckoutEvent) {
        // The promo section is set only when the mapper returns a value.
        viewDataFactory.buildCartTotals(cartResponse)?.let { header ->
            promoCodeState.update { header }
        }
    }

    /**
     * Replaces interactor and mapper together to match the new service type, sets up the tracker
     * listener again with the current context, and gives the new mapper the session name.
     */
    private fun resetCartServices() {
        when (checkoutCartService.serviceType) {
            CartServiceType.CONS_PLAT -> {
                cartInteractor = DalronoCartDomainInteractor()
                viewDataFactory = CartSummaryProvider()
            }

            CartServiceType.CONNECT -> {
                cartInteractor = ConnectCartPayments()
                viewDataFactory = ConnectCartMapper()
            }
        }

        val locale = localeTag?.let { Locale(it) }
        checkoutTracker.initListener(
            locale,
            currentCheckoutType,
            selectedConnectUserId?.toInt(),
            checkoutParams?.region,
            siteIdValue
        )
        viewDataFactory.setPromoCode(getSessionTypeName())
    }

    /**
     * Only "GiftCard" and "Account" are formatted, both through getGiftCardBalance with the type;
     * any other type gives an empty string.
     */
    private fun formatBalanceForType(type: String): String {
        val isRequiredType = listOf("GiftCard", "Account").any { it == type }
        if (isRequiredType) {
            val balanceValue = cartInteractor.getGiftCardBalance(type)
            return currencyFormatter.format(balanceValue)
        }

        return ""
    }

    /**
     * First match wins: the appointment's session type, then the class type, then the class
     * schedule's description; null when none is set.
     */
    private fun getSessionTypeName(): String? {
        val params = checkoutParams

        return when {
            params?.appointment != null -> params.appointment?.sessionType?.name
            params?.classTypeObject != null -> params.classTypeObject?.name
            params?.classSchedule != null -> params.classSchedule?.classDescription?.name
            else -> null
        }
    }

    /**
     * Makes sure a [CheckoutItemMapper] matching the current cart service type is configured.
     */
    private fun ensureViewDataFactory() {
        val serviceType = checkoutCartService.serviceType
        if (!::viewDataFactory.isInitialized) {
            createViewDataFactory()
            return
        }

        if (serviceType != viewDataFactory.getServiceType()) {
            createViewDataFactory()
        }
    }

    /**
     * Same selection as resetViewDataFactory; for a type other than CONS_PLAT or CONNECT, the
     * field stays unassigned if it never was assigned.
     */
    private fun createViewDataFactory() {
        val factory = when (checkoutCartService.serviceType) {
            CartServiceType.CONS_PLAT -> CartSummaryProvider()
            CartServiceType.CONNECT -> ConnectCartMapper()
            else -> return
        }
        viewDataFactory = factory
        factory.setPromoCode(getSessionTypeName())
    }

    /**
     * For a single-use cart, the gift card section first shows the available balance, or null when
     * it is zero, marked as not applied; the interactor then applies the gift card in every case.
     */
    private fun applyGiftCardBalance() {
        if (cartInteractor.isSingleUse()) {
            val cartBalance = cartInteractor.getGiftCardBalance("GiftCard")
            giftCardsState.update {
                GiftCardsViewData(
                    gcAmountToShow = cartBalance.takeIf { it.signum() != 0 }
                        ?.let { value -> currencyFormatter.format(value) },
                    noGiftCardApplied = true
                )
            }
        }

        cartInteractor.applyGiftCard()
    }

    /**
     * Closes whichever metric is running as a success and tracks the payment start before the
     * handler opens its sheet; the returned job becomes checkoutJob.
     */
    private fun startThirdPartyPayment(config: StripeUiPaymentConfig): Job? {
        finishRunningMetric(true)
        checkoutTracker.notifyPaymentStarted(latestCartResponse, formatTrackingKey())

        return thirdPartyPaymentHandler.initializePaymentUi(config)
    }

    /**
     * Returns the navigation actions requested by the third-party payment handler.
     */
    fun navigationEvents(): Flow<(BmaAppCompatActivity) -> Unit> {
        // Each call sets up the handler's lifecycle observers again before returning its
        // activity-action flow.
        thirdPartyPaymentHandler.initializeLifecycleObservers()
        return thirdPartyPaymentHandler.activityActionsFlow
    }

    /**
     * Adds the method to the payment configuration once that has loaded; only a Connect interactor
     * also takes it as a gift card.
     */
    private fun setPaymentMethod(method: PaymentMethod) {
        paymentConfiguration?.addPaymentMethod(method)
        (cartInteractor as? ConnectCartPayments)?.addGiftCard(method)
    }
}
