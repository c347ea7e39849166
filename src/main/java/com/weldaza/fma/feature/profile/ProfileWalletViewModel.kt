/*
 * Backs a profile wallet screen: it loads the user's payment methods, decides how the add-payment
 * control should appear, and removes a payment method on request. Each action runs in a coroutine
 * and reports through LiveData: loading as a busy flag, paymentMethods as the list result,
 * addPaymentState as an add-payment event. fetchPaymentMethods keeps at most one list collection
 * running, cancelling the previous one first. A forced fetch also refreshes the selected
 * subscriber's card in the background.
 */
package com.weldaza.fma.feature.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import app.params4.SubscriberCreditCardParam
import app.params4.UserProfileParam
import app.params5.GetProfilePaymentMethodItemsRequestParam
import com.weldaza.fma.core.functional.ApiResult
import com.weldaza.fma.core.functional.ApiResult.ApiResultError
import com.weldaza.fma.core.functional.ApiResult.ApiResultSuccess
import com.weldaza.fma.core.functional.ClearableSingleLiveEvent
import com.weldaza.fma.core.functional.SuspendComposeResult
import com.weldaza.fma.core.functional.composeWithResult
import com.weldaza.fma.feature.familyaccounts.domain.GetSelectedSubscriberClientId
import com.weldaza.fma.feature.navigation.domain.interactor.GetSubscriberClientHasRequiredInfo
import com.weldaza.fma.feature.profile.domain.interactor.CheckCredentialsValidity
import com.weldaza.fma.feature.profile.domain.interactor.GetProfilePaymentMethodItems
import com.weldaza.fma.feature.profile.domain.interactor.GetSubscriberCreditCard
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import com.weldaza.fma.feature.profile.presentation.AddPaymentState
import com.weldaza.fma.feature.profile.presentation.PaymentSectionState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlin.coroutines.CoroutineContext

class ProfileWalletViewModel(
    private val userLoginStatus: GetUserLoginStatus,
    private val paymentMethodItems: GetProfilePaymentMethodItems,
    private val deletePaymentMethod: CheckCredentialsValidity,
    private val subscriberRequiredInfo: GetSubscriberClientHasRequiredInfo,
    private val selectedClientId: GetSelectedSubscriberClientId,
    private val subscriberCreditCard: GetSubscriberCreditCard,
    private val coroutineContext: CoroutineContext = Dispatchers.IO
) : ViewModel() {

    /**
     * Both fetchPaymentMethods and checkAddPaymentRequiredInfo write this one flag.
     */
    private val mutableLoading: MutableLiveData<Boolean> = MutableLiveData()
    val loading: LiveData<Boolean> get() = mutableLoading

    private val mutablePaymentMethods: MutableLiveData<ApiResult<List<PaymentSectionState>>> =
        MutableLiveData()
    val paymentMethods: LiveData<ApiResult<List<PaymentSectionState>>> get() = mutablePaymentMethods

    private val addPaymentEvents: ClearableSingleLiveEvent<AddPaymentState> = ClearableSingleLiveEvent()
    val addPaymentState: LiveData<AddPaymentState?> get() = addPaymentEvents

    /**
     * Null until the first authenticated fetch; it lets a later fetch cancel the earlier
     * collection.
     */
    private var paymentMethodsJob: Job? = null

    private fun refreshSubscriberCard() {
        viewModelScope.launch {
            // When no client id is selected, no card request is made.
            selectedClientId()?.let {
                subscriberCreditCard(SubscriberCreditCardParam(it, true))
            }
        }
    }

    fun checkAddPaymentRequiredInfo() {
        viewModelScope.launch {
            mutableLoading.postValue(true)

            // The wrapped call yields an ApiResult. On success, a complete profile gives the
            // hidden state, and otherwise RequiresFields carries the
            // allowCreateSubscriberClientProfile flag. On any error the enabled state is posted
            // instead.
            SuspendComposeResult {
                subscriberRequiredInfo(UserProfileParam())
            }.let {
                when (it) {
                    is ApiResultSuccess -> {
                        with(it.value) {
                            if (hasRequiredProfileInfo) {
                                AddPaymentState.AddPaymentHiddenState
                            } else {
                                AddPaymentState.AddPaymentRequiresFields(allowCreateSubscriberClientProfile)
                            }.also { addPaymentState ->
                                addPaymentEvents.postValue(addPaymentState)
                            }
                        }
                    }
                    is ApiResultError -> {
                        addPaymentEvents.postValue(AddPaymentState.AddPaymentEnabledState)
                    }
                }
            }
            // Cleared after either branch, so the flag is reset whichever state was posted.
            mutableLoading.postValue(false)
        }
    }

    fun fetchPaymentMethods(forceRefresh: Boolean) {
        // Unauthenticated calls do nothing, and paymentMethods keeps whatever value it last held.
        if (userLoginStatus.isAuthenticated()) {
            val params = GetProfilePaymentMethodItemsRequestParam(forceRefresh)

            // Cancelling first stops an older collection from posting its result after a newer
            // one.
            paymentMethodsJob?.cancel()
            paymentMethodsJob = paymentMethodItems(params)
                .onStart { mutableLoading.postValue(true) }
                .composeWithResult()
                .onEach {
                    // The flag is cleared on each emission, so the first result already ends
                    // loading.
                    mutableLoading.postValue(false)
                    mutablePaymentMethods.postValue(it)
                }.launchIn(viewModelScope)

            // This runs in its own coroutine and is not awaited before returning.
            if (forceRefresh) refreshSubscriberCard()
        }
    }

    /**
     * Each call returns a new LiveData whose block runs once it is observed. Adding the injected
     * context replaces viewModelScope's dispatcher, so by default isLoading is called on
     * Dispatchers.IO.
     */
    fun removePaymentMethod(uniqueId: String, isLoading: (Boolean) -> Unit): LiveData<ApiResult<Boolean>> = liveData(
        viewModelScope.coroutineContext + coroutineContext
    ) {
        isLoading(true)
        SuspendComposeResult {
            deletePaymentMethod(uniqueId)
        }.run {
            // The result is emitted before isLoading(false), so an observer gets the outcome
            // before the callback clears loading.
            emit(this)
            isLoading(false)
        }
    }

}
