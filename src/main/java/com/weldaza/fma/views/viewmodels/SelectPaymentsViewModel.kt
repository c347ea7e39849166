/*
 * Keeps the checkout cart's payments in step with the method chosen on the payment list and the
 * amounts held in a POSCache, then reports completion through completed. A call to
 * updatePaymentMethodsIfChanged starts one job, guarded by cartJob, in which refreshPaymentMethods
 * sends a Connect cart response to updatePaymentMethodsIfChangedConnect and a DalroNo cart to
 * updatePaymentsForCart. Removals that must land before an alternate payment is added go through
 * asyncCartTask, which watches cart state events until a condition holds. The setters for region,
 * checkout type and selected method must run before the update or logging calls that read them.
 */
package com.weldaza.fma.views.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope

import app.analytics.Analytics
import app.analytics.BreadcrumbAttributes
import app.analytics.buildCartAttributes
import app.analytics.buildDalronoCartAttributes
import app.analytics.sendScreenView
import app.analytics.BreadcrumbContext
import app.analytics.trackFeatureAction
import app.analytics.trackInteraction
import booking.BookingRepository
import app.cart2.findSelectedPaymentMethod
import app.cart2.hasAccountSelected
import app.cart2.hasCartItems
import app.cart.state.CheckoutEvent
import app.cart.state.PaymentAction
import app.cart.state.RemovePaymentAction
import app.cart.state.ReplacePaymentsAction
import app.cart.state.extractDalroNoCart
import app.cart.validation.findMethodId
import app.cart.validation.getPaymentMethodKey
import app.cart.validation.isAccountCredit

import breadcrumbs.AttributeKey
import breadcrumbs.CancelEventLabels
import breadcrumbs.RegionValue

import com.weldaza.fma.Application
import com.weldaza.fma.core.domain.invoke
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.feature.checkout.CartServiceType
import com.weldaza.fma.feature.checkout.interfaces.CheckoutCartService
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedConnectUserId
import com.weldaza.fma.feature.familyaccounts.presentation.UserIdentityState
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import com.weldaza.fma.util.POSCache
import com.lorrenor.dalrono.data.DalronoCart
import com.lorrenor.dalrono.data.enums.CartItem
import com.galrelor.android.api.sales.model.payments.PaymentMethod
import com.galrelor.android.api.sales.model.pos.cart.Cart
import com.galrelor.connect.utils.CartStatusUtils
import com.galrelor.connect.utils.getPaymentMethodForType

import java.math.BigDecimal

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.zip
import kotlinx.coroutines.launch

import org.koin.java.KoinJavaComponent.inject

class SelectPaymentsViewModel(
) : ViewModel() {
    // Breadcrumbs/Analytics context
    private var checkoutType: String? = null
    /**
     * Read only through getRegionOrEmpty, so a null region reaches analytics as an empty string.
     */
    private var region: String? = null
    /**
     * Starts at 0 and is replaced by the init lookup or by the two flag-gated logging methods; the
     * cancel log falls back to it when its own lookup fails.
     */
    private var clientId = 0
    /**
     * Read by refreshPaymentMethods when an update job runs, not when it is set, so it must be set
     * before updatePaymentMethodsIfChanged is called.
     */
    private var selectedPaymentMethod: PaymentMethod? = null
    /**
     * Non-null while an update is in flight, which makes updatePaymentMethodsIfChanged ignore
     * further calls. It is cleared by onTaskComplete, by an error event in asyncCartTask, or when
     * refreshPaymentMethods finds no usable cart. Volatile because it is written from coroutines
     * that may run on different threads.
     */
    @Volatile
    private var cartJob: Job? = null
    /**
     * Dependencies are resolved lazily from Koin on first access, so the first use of each
     * property triggers the lookup.
     */
    private val checkoutInterface: CheckoutCartService by inject(CheckoutCartService::class.java)
    /**
     * Only its googlePayLink is read, and only for GooglePay alternate payments.
     */
    private val googlePayService: BookingRepository by inject(BookingRepository::class.java)
    private val connectUserIdUseCase: GetSelectedConnectUserId by inject(GetSelectedConnectUserId::class.java)
    private val userViewModel: UserViewModel by inject(UserViewModel::class.java)
    /**
     * zip pairs the nth selected-user emission with the nth has-users emission, so a pair appears
     * only after both LiveData sources have emitted; callers take just the first pair.
     */
    private val userFlow = userViewModel.selectedUserLiveData().asFlow()
        .zip(userViewModel.hasUsersLiveData().asFlow()) { identity: UserIdentityState?, clientReady -> identity to clientReady }

    /**
     * Property initializers and init blocks run in source order, so this block runs before
     * completedLiveData and siteId below are set. refreshUsers is called so the user LiveData
     * backing userFlow gets a value to emit.
     */
    init {
        userViewModel.refreshUsers()
        if (DevelopmentFlags.ADD_CARD_AND_SCA_CHECKOUT_BREADCRUMBS.isEnabled) {
            // Runs asynchronously, so clientId stays 0 until the use case returns.
            viewModelScope.launch { clientId = connectUserIdUseCase().toInt() }
        }
    }

    /**
     * Starts false and is only ever set to true inside this class, through onTaskComplete.
     */
    private val completedLiveData = MutableLiveData(false)
    val completed: LiveData<Boolean> = completedLiveData

    /**
     * A site id of 0 is mapped to null; a null site id skips every Connect update in
     * updatePaymentMethodsIfChangedConnect and is passed as a null studioId to analytics.
     */
    private val siteId = Application.requireApplication().credentialsManager.getSiteId().takeIf { it != 0 }

    private fun getRegionOrEmpty() = region ?: ""

    fun setRegion(code: String?) {
        region = code
    }

    fun setCheckoutType(type: String?) {
        checkoutType = type
    }

    fun setSelectedPaymentMethod(paymentMethod: PaymentMethod?) {
        selectedPaymentMethod = paymentMethod
    }

    /**
     * postValue is used so this can be called from any coroutine thread; clearing cartJob lets the
     * next updatePaymentMethodsIfChanged start a fresh job.
     */
    private fun onTaskComplete() {
        completedLiveData.postValue(true)
        cartJob = null
    }

    /**
     * For contract components only the feature flag decides; otherwise a cart is available
     * whenever the cart state holds a non-null event.
     */
    fun isCartAvailable(isContractComponent: Boolean): Boolean =
        if (isContractComponent) DevelopmentFlags.DALRONO_CARTING_CONTRACTS.isEnabled
        else checkoutInterface.cartState.value?.first != null

    // Gift card split payments are only supported for carts without contracts
    private fun isNonContractCart(connectCart: DalronoCart): Boolean =
        DevelopmentFlags.APM_GIFT_CARD_SPLIT_PAYMENT_SUPPORT.isEnabled &&
            connectCart.items.none { it.itemType == CartItem.CONTRACT.value }

    /**
     * Because isTaskComplete always returns true, onComplete fires on the first non-error cart
     * event after the add from which a DalroNo cart can be extracted. For example, an alternate
     * method of type "googlepay" matches GooglePay regardless of case.
     */
    private fun setPaymentMethod(paymentMethodToUse: PaymentMethod, onComplete: () -> Unit) {
        // GooglePay payments carry extra data from the repository
        val gPayData = if (paymentMethodToUse.isAlternatePayment &&
            paymentMethodToUse.type.contains("GooglePay", ignoreCase = true)) {
            googlePayService.googlePayLink
        } else null
        val action = PaymentAction.DalroNoConvertedPaymentMethod(paymentMethodToUse, gPayData)
        asyncCartTask(
            task = { checkoutInterface.addPaymentMethodNow(action) },
            isTaskComplete = { true },
            onTaskComplete = onComplete
        )
    }

    /**
     * Sends the whole cache amounts map as the new payment set, along with the site id and the
     * selected user's id, which is null when no identity has been selected.
     */
    private fun replaceConnectPayments(
        safeSiteId: Int,
        posCache: POSCache,
        onComplete: () -> Unit
    ) {
        // Launched so that waiting for the first user pair does not block the caller; onComplete
        // runs only after setPaymentMethods has returned.
        viewModelScope.launch {
            // Only the first zipped identity/clientReady pair is used, so the replace and
            // onComplete run once.
            userFlow.first().let { (userIdentityState, _) ->
                val userId = userIdentityState?.userId?.value
                val action = ReplacePaymentsAction.ConnectReplacePayments(
                    safeSiteId,
                    userId,
                    posCache.consumptionState.amountsMap
                )
                checkoutInterface.setPaymentMethods(action)
                onComplete()
            }
        }
    }

    /**
     * Same user lookup as replaceConnectPayments, but adds a single Connect payment method instead
     * of replacing the full set.
     */
    private fun replaceConnectPaymentMethod(
        safeSiteId: Int,
        paymentMethodToUse: PaymentMethod,
        onComplete: () -> Unit
    ) {
        viewModelScope.launch {
            userFlow.first().let { (userIdentityState, _) ->
                val userId = userIdentityState?.userId?.value
                val action = PaymentAction.ConnectPaymentMethod(safeSiteId, userId, paymentMethodToUse)
                checkoutInterface.addPaymentMethodNow(action)
                onComplete()
            }
        }
    }

    /**
     * Two chained cart tasks: the gift card removal is confirmed once a cart event shows
     * hasCartItems false, and only then is the alternate method added, which in turn calls
     * onTaskComplete.
     */
    private fun removeGiftCardThenSetAPM(paymentMethodToUse: PaymentMethod) {
        asyncCartTask(
            task = {
                checkoutInterface.removePaymentMethod(RemovePaymentAction.DalroNoRemoveGiftCards())
            },
            isTaskComplete = { cart ->
                !cart.hasCartItems()
            },
            onTaskComplete = {
                setPaymentMethod(paymentMethodToUse, ::onTaskComplete)
            }
        )
    }

    private fun removeAccountCreditThenSetAPM(
        connectCart: DalronoCart,
        paymentMethodToUse: PaymentMethod
    ) {
        // Only reached when hasAccountSelected is true. first with a predicate throws if no client
        // payment method is account credit, while a null referenceDetails, list or id skips the
        // removal and the add altogether.
        connectCart.referenceDetails?.clientPaymentMethods?.first { paymentMethod ->
            paymentMethod.isAccountCredit()
        }?.id?.let { id ->
            asyncCartTask(
                task = {
                    checkoutInterface.removePaymentMethod(
                        RemovePaymentAction.DalroNoRemovePaymentMethod(id)
                    )
                },
                isTaskComplete = { cart ->
                    !cart.hasAccountSelected()
                },
                onTaskComplete = {
                    setPaymentMethod(paymentMethodToUse, ::onTaskComplete)
                }
            )
        }
    }

    /**
     * Non-alternate methods fall through with no action. The order matters: gift cards are cleared
     * before account credit is checked. For example, with the split-payment flag on and no
     * contract items, isNonContractCart is true, so the gift card removal is skipped even when the
     * cart has items.
     */
    private fun applyAPMRules(connectCart: DalronoCart, paymentMethodToUse: PaymentMethod) {
        if (paymentMethodToUse.isAlternatePayment) {
            when {
                connectCart.hasCartItems() && !isNonContractCart(connectCart) -> {
                    removeGiftCardThenSetAPM(
                        paymentMethodToUse
                    )
                }
                connectCart.hasAccountSelected() -> {
                    removeAccountCreditThenSetAPM(
                        connectCart,
                        paymentMethodToUse
                    )
                }
                else -> {
                    setPaymentMethod(paymentMethodToUse, ::onTaskComplete)
                }
            }
        }
    }

    /**
     * Compares the account amount in the cache with the account selection in the cart and with the
     * chosen method, then adds, removes or replaces cart payments so they agree. Tracking is sent
     * first, on every call.
     */
    private fun updatePaymentsForCart(
        posCache: POSCache,
        connectCart: DalronoCart,
        paymentMethodToUse: PaymentMethod?
    ) {
        trackDalroNoPaymentMethodChangeEvent(connectCart, paymentMethodToUse)
        val paymentsToSet = mutableListOf<PaymentMethod>()

        val accountInCache = posCache.consumptionState.amountsMap.keys.firstOrNull { it.isAccount }
        val hasAccountApplied = accountInCache != null &&
            posCache.consumptionState.getAmount(accountInCache) > BigDecimal.ZERO
        val isAccountInCart = connectCart.hasAccountSelected()
        // This is true whenever the two disagree in either direction. Example: cache amount 10
        // with no account in the cart gives true, and cache amount 0 with an account in the cart
        // also gives true.
        val isAccountInCacheButNotCart = hasAccountApplied != isAccountInCart

        if (isAccountInCacheButNotCart) {
            // The cached account key is added whenever the two disagree, even when its cached
            // amount is zero.
            accountInCache?.let(paymentsToSet::add)
        }
        // When the cache and cart agree and no method is chosen, nothing beyond the tracking call
        // happens.
        if (isAccountInCacheButNotCart || paymentMethodToUse != null) {
            if (paymentMethodToUse != null) {
                // The chosen method counts as already applied only if its cart id equals the key
                // of one of the cart's currently selected methods.
                val pmId = connectCart.findMethodId(paymentMethodToUse)
                val currentPaymentsIds = connectCart.selectedPaymentMethods
                    .mapNotNull {
                        connectCart.findSelectedPaymentMethod(it)?.getPaymentMethodKey()
                    }
                if (pmId != null && currentPaymentsIds.contains(pmId)) {
                    // The method is already in the cart and the account states agree, so there is
                    // nothing to change.
                    if (!isAccountInCacheButNotCart) {
                        onTaskComplete()
                        return
                    }
                    // The cache has the account but the cart does not, so only the account is
                    // added, using the converted method object.
                    if (!isAccountInCart) {
                        paymentsToSet.firstOrNull { it.isAccount }?.let {
                            checkoutInterface.addPaymentMethod(
                                PaymentAction.DalroNoConvertedPaymentMethod(
                                    it
                                )
                            )
                            onTaskComplete()
                        }
                    } else {
                        // The cart has the account but the cache does not, so the account credit
                        // is removed from the cart.
                        selectConnectPaymentMethod(connectCart)
                    }
                    return
                } else {
                    // Alternate payments bypass the replace below because applyAPMRules may first
                    // remove gift cards or account credit.
                    if (paymentMethodToUse.isAlternatePayment) {
                        applyAPMRules(connectCart, paymentMethodToUse)
                        return
                    }
                    // The list now holds the cached account, when there is a mismatch, followed by
                    // the chosen method, so the replace sets both.
                    paymentsToSet.add(paymentMethodToUse)
                }
                if (paymentsToSet.isEmpty() && isAccountInCart && !hasAccountApplied) {
                    selectConnectPaymentMethod(connectCart)
                } else {
                    checkoutInterface.setPaymentMethods(
                        ReplacePaymentsAction.DalroNoReplacePayments(paymentsToSet)
                    )
                    onTaskComplete()
                }
            } else if (isAccountInCacheButNotCart) {
                if (isAccountInCart) {
                    selectConnectPaymentMethod(connectCart)
                } else {
                    paymentsToSet.firstOrNull { it.isAccount }?.let { pureAccountMethod ->
                        connectCart.findMethodId(pureAccountMethod)?.let {
                            // Unlike the add above, this one uses the cart's id for the account
                            // method rather than the converted method object.
                            checkoutInterface.addPaymentMethod(PaymentAction.DalroNoPaymentMethod(it))
                            onTaskComplete()
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes the first selected cart entry that resolves to account credit. onTaskComplete runs
     * only when such an entry exists and has an id.
     */
    private fun selectConnectPaymentMethod(connectCart: DalronoCart) {
        connectCart.selectedPaymentMethods.firstOrNull {
            connectCart.findSelectedPaymentMethod(it)?.isAccountCredit() == true
        }?.let {
            it.id?.let { id ->
                checkoutInterface.removePaymentMethod(
                    RemovePaymentAction.DalroNoRemovePaymentMethod(id)
                )
                onTaskComplete()
            }
        }
    }

    /**
     * The task runs inside the coroutine before collection starts. Callers pass in what must hold
     * for the task to count as done, and what to do once it does.
     */
    private fun asyncCartTask(
        task: () -> Unit,
        isTaskComplete: (DalronoCart) -> Boolean,
        onTaskComplete: () -> Unit
    ): Job {
        return viewModelScope.launch {
            task()
            // LiveData.asFlow never completes on its own. The task runs first, then every later
            // cart event is checked until isTaskComplete accepts one or an error ends the task.
            checkoutInterface.cartState.asFlow().collect { (cartEvent, _) ->
                when (cartEvent) {
                    is CheckoutEvent.Error -> {
                        cartJob = null // Allow cartJob to be reset after error
                        // Cancels this coroutine, which ends the collection; completed is not set
                        // on this path.
                        this.cancel()
                    }
                    // A null event carries no cart, so waiting continues.
                    null -> Unit
                    else -> {
                        val connectCart = cartEvent.extractDalroNoCart()
                        // Events from which no DalroNo cart can be extracted are ignored, just
                        // like events that fail isTaskComplete.
                        if (connectCart != null && isTaskComplete(connectCart)) {
                            onTaskComplete()
                            this.cancel()
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns an empty map when no cart is available or when the current event holds no DalroNo
     * cart. For example, a contract component with the contracts flag off yields an empty map.
     */
    private fun buildAnalyticsMap(
        isContractComponent: Boolean,
        clientId: Int
    ): MutableMap<AttributeKey, Any> {
        val attributes: MutableMap<AttributeKey, Any> = mutableMapOf()
        if (!isCartAvailable(isContractComponent)) return attributes

        checkoutInterface.cartState.value?.first?.extractDalroNoCart()?.let { cart ->
            return buildDalronoCartAttributes(
                cart = cart,
                studioId = siteId,
                clientId = clientId,
                checkoutType = checkoutType
            )
        }
        return attributes
    }

    /**
     * Returns null when the breadcrumb flag is off or no attributes could be built, so callers can
     * skip breadcrumbs entirely.
     */
    fun getBreadcrumbAttributes(isContractComponent: Boolean): BreadcrumbContext? {
        if (!DevelopmentFlags.ADD_CARD_AND_SCA_CHECKOUT_BREADCRUMBS.isEnabled) return null
        val attributes = buildAnalyticsMap(isContractComponent, clientId)
        if (attributes.isEmpty()) return null
        return BreadcrumbAttributes.fromAttributeMap(attributes).copy()
    }

    /**
     * Runs on the IO dispatcher and refreshes the stored clientId before building the attributes,
     * so later breadcrumbs reuse the new id.
     */
    fun logPaymentMethodListAddCardInteraction(isContractComponent: Boolean) {
        if (!DevelopmentFlags.ADD_CARD_AND_SCA_CHECKOUT_BREADCRUMBS.isEnabled) return
        viewModelScope.launch(Dispatchers.IO) {
            clientId = connectUserIdUseCase().toInt()
            trackInteraction(
                Analytics.EventName.addCard,
                Analytics.ElementId.selectPaymentMethod,
                RegionValue.of(getRegionOrEmpty()),
                Analytics.Screens.paymentMethodList.screen,
                Analytics.ActionName.addCard,
                buildAnalyticsMap(isContractComponent, clientId)
            )
        }
    }

    /**
     * Same flag check and clientId refresh as the add-card interaction, but it sends a screen
     * view.
     */
    fun logPaymentMethodListScreenView(isContractComponent: Boolean) {
        if (!DevelopmentFlags.ADD_CARD_AND_SCA_CHECKOUT_BREADCRUMBS.isEnabled) return
        viewModelScope.launch(Dispatchers.IO) {
            clientId = connectUserIdUseCase().toInt()
            sendScreenView(
                Analytics.Screens.paymentMethodList,
                Analytics.ElementId.selectPaymentMethod,
                RegionValue.of(getRegionOrEmpty()),
                buildAnalyticsMap(isContractComponent, clientId)
            )
        }
    }

    /**
     * Unlike the two methods above, this one is not gated by the breadcrumb flag and does not
     * overwrite the stored clientId.
     */
    fun logPaymentMethodSelectionCancelled(isContractComponent: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            // Falls back to the last known client id when the lookup fails
            val realClientId = runCatching { connectUserIdUseCase().toInt() }.getOrDefault(clientId)
            trackFeatureAction(
                name = Analytics.EventName.selectPaymentMethod,
                feature = Analytics.ElementId.selectPaymentMethod,
                region = RegionValue.of(getRegionOrEmpty()),
                screen = Analytics.Screens.paymentMethodList.screen,
                action = Analytics.ActionName.select,
                status = CancelEventLabels.cancelled(),
                additionalAttributes = buildAnalyticsMap(isContractComponent, realClientId)
            )
        }
    }

    /**
     * Sent from updatePaymentsForCart before any cart change, so it fires even when nothing turns
     * out to differ. It records an empty method name when none was chosen, and looks up a fresh
     * client id on the IO dispatcher.
     */
    private fun trackDalroNoPaymentMethodChangeEvent(
        connectCart: DalronoCart,
        paymentMethodToUse: PaymentMethod?
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            trackFeatureAction(
                name = Analytics.EventName.selectPaymentMethod,
                feature = Analytics.ElementId.selectPaymentMethod,
                region = RegionValue.of(getRegionOrEmpty()),
                screen = Analytics.Screens.cart.screen,
                action = Analytics.ActionName.select,
                status = CancelEventLabels.selected(),
                additionalAttributes = buildDalronoCartAttributes(
                    cart = connectCart,
                    studioId = siteId,
                    clientId = connectUserIdUseCase().toInt(),
                    checkoutType = checkoutType
                ).apply {
                    this[Analytics.ParamKey.selectedPaymentMethod] =
                        paymentMethodToUse?.name ?: ""
                }
            )
        }
    }

    /**
     * Runs synchronously on the caller's thread and uses Connect cart attributes, which take no
     * client id.
     */
    private fun trackCartPaymentMethod(connectCrt: Cart, paymentMethodToUse: PaymentMethod) {
        trackFeatureAction(
            name = Analytics.EventName.selectPaymentMethod,
            feature = Analytics.ElementId.selectPaymentMethod,
            region = RegionValue.of(getRegionOrEmpty()),
            screen = Analytics.Screens.cart.screen,
            action = Analytics.ActionName.select,
            status = CancelEventLabels.selected(),
            additionalAttributes = buildCartAttributes(connectCrt, siteId).apply {
                this[Analytics.ParamKey.selectedPaymentMethod] = paymentMethodToUse.name
            }
        )
    }

    /**
     * Reads the latest cart event once; the branch taken decides which reconciliation path runs.
     */
    private fun refreshPaymentMethods(posCache: POSCache) {
        val cartEvent = checkoutInterface.cartState.value?.first
        val connectCart = cartEvent?.extractDalroNoCart()
        when {
            // A Connect cart response is checked before the extracted DalroNo cart, so it takes
            // the Connect path even if extraction would succeed.
            cartEvent is CheckoutEvent.ConnectCartResponse -> {
                updatePaymentMethodsIfChangedConnect(
                    posCache,
                    cartEvent.cart,
                    paymentMethod = selectedPaymentMethod
                )
            }
            connectCart != null -> {
                updatePaymentsForCart(posCache, connectCart, selectedPaymentMethod)
            }
            else -> {
                // Without a recognized cart the job ends here, and completed is not set.
                cartJob = null
            }
        }
    }

    /**
     * paymentMethodType is used only when paymentMethod is null; refreshPaymentMethods passes only
     * the method.
     */
    private fun updatePaymentMethodsIfChangedConnect(
        posCache: POSCache,
        connectCrt: Cart,
        paymentMethodType: String? = null,
        paymentMethod: PaymentMethod? = null
    ) {
        // A cart whose payments list is null skips the whole update.
        connectCrt.payments?.map { it.paymentMethod }
            ?.let { paymentsFromCart ->
                val paymentsFromCache = posCache.consumptionState.apply {
                    if (paymentMethod != null) {
                        applyFullAmount(paymentMethod)
                    } else if (paymentMethodType != null) {
                        applyFullAmount(CartStatusUtils.getPaymentMethodForType(paymentMethodType, posCache))
                    }
                }.paymentMethods
                // No change when every cart payment matches a cached one
                if (paymentsFromCart.size == paymentsFromCache.size &&
                    paymentsFromCart.all { payment: PaymentMethod ->
                        paymentsFromCache.any { posPayment ->
                            sameMethod(posPayment, payment)
                        }
                    }
                ) {
                    onTaskComplete()
                    return
                }
                siteId?.let { safeSiteId ->
                    if (paymentsFromCache.isNotEmpty()) {
                        // With several cached methods and none limited to a single payment, the
                        // whole set is replaced. Otherwise the first single-payment method is
                        // used, or the last cached one: cache [a, b] with b single sets b, and
                        // cache [a] alone sets a.
                        if (paymentsFromCache.size != 1 &&
                            paymentsFromCache.none { CartStatusUtils.isSinglePaymentMethod(it) }
                        ) {
                            replaceConnectPayments(safeSiteId, posCache, ::onTaskComplete)
                            return
                        }
                        val paymentToSet = paymentsFromCache.firstOrNull {
                            CartStatusUtils.isSinglePaymentMethod(it)
                        }
                            ?: paymentsFromCache.last()
                        trackCartPaymentMethod(connectCrt, paymentToSet)
                        when {
                            // CONS_PLAT carts go through the cart-task path, which waits for a
                            // cart event; other service types add a Connect method directly.
                            checkoutInterface.serviceType == CartServiceType.CONS_PLAT ->
                                setPaymentMethod(paymentToSet, ::onTaskComplete)
                            else -> replaceConnectPaymentMethod(safeSiteId, paymentToSet, ::onTaskComplete)
                        }
                    }
                }
            }
    }

    /**
     * The comparison rule comes from p1, the cached entry. Credit cards, accounts and
     * single-payment methods need full equality, gift cards match on externalId, and everything
     * else matches on token.
     */
    private fun sameMethod(p1: PaymentMethod, p2: PaymentMethod): Boolean {
        return when {
            p1.isCreditCard || p1.isAccount || CartStatusUtils.isSinglePaymentMethod(p1) -> p1 == p2
            p1.isGiftCard -> p1.externalId == p2.externalId
            else -> p1.token == p2.token
        }
    }

    /**
     * A null type clears the selection before the update runs.
     */
    fun selectPaymentMethodType(posCache: POSCache, paymentMethodType: String?) {
        setSelectedPaymentMethod(paymentMethodType?.let { CartStatusUtils.getPaymentMethodForType(it, posCache) })
        updatePaymentMethodsIfChanged(posCache)
    }

    /**
     * A call made while a job is active is dropped, though any selection it stored stays in place
     * for the next job.
     */
    fun updatePaymentMethodsIfChanged(posCache: POSCache) {
        if (cartJob == null) {
            cartJob = viewModelScope.launch {
                refreshPaymentMethods(posCache)
            }
        }
    }
}
