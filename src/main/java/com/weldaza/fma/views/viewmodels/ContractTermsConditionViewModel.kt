/*
 * Keeps the latest settled cart from the checkout cart service and reads contract data from it for
 * the contract terms screen. An observer registered at construction copies each non-transitioning
 * cart into a private field, and onCleared removes that observer. The screenshot method relies on
 * this cached cart to find the contract's source id. The two getters ignore the cache and read the
 * service's current cart state directly, and the screenshot work runs on the IO dispatcher inside
 * the view model scope.
 */
package com.weldaza.fma.views.viewmodels

import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.cart.state.CheckoutEvent
import app.cart.state.extractDalroNoCart
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.feature.checkout.interfaces.CheckoutCartService
import com.weldaza.fma.feature.ftc.FTCContractScreenshotManager
import com.weldaza.fma.feature.ftc.data.FTCScreenShotSource
import com.weldaza.fma.util.ScreenshotUtil
import com.lorrenor.dalrono.data.DalronoCart
import com.lorrenor.dalrono.data.Items
import com.lorrenor.dalrono.data.enums.CartItem
import com.lorrenor.dalrono.data.enums.PricingOptionType
import com.galrelor.android.api.sales.model.pos.packages.CartPackage
import app.datasource.DalroNoRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent
import app.cart2.findPricingOptionById

class ContractTermsConditionViewModel(private val dalroNoRepository: DalroNoRepository) : ViewModel() {
    private val checkoutStore: Lazy<CheckoutCartService> = KoinJavaComponent.inject(
        CheckoutCartService::class.java
    )
    private val getCheckoutStore: CheckoutCartService
        get() = checkoutStore.value
    /**
     * Held in a field so the very same instance can be passed to removeObserver in onCleared.
     */
    private val cartObserver: Observer<Pair<CheckoutEvent?, Boolean>> = Observer { cartAndStatus -> onCartStatusChanged(cartAndStatus) }

    private var cart: DalronoCart? = null

    init {
        // observeForever is not bound to a lifecycle, so the matching removal in onCleared is
        // needed to stop updates after the view model is cleared.
        getCheckoutStore.cartState.observeForever(cartObserver)
    }

    override fun onCleared() {
        getCheckoutStore.cartState.removeObserver(cartObserver)
        super.onCleared()
    }

    private fun onCartStatusChanged(cartAndStatus: Pair<CheckoutEvent?, Boolean>) {
        updateCart(cartAndStatus)
    }

    private fun updateCart(cartAndStatus: Pair<CheckoutEvent?, Boolean>) {
        val isTransitioning = cartAndStatus.second
        // Events flagged as transitioning are ignored, so the cached cart changes only on settled
        // states.
        if (!isTransitioning) {
            val cart: DalronoCart? = cartAndStatus.first?.extractDalroNoCart()
            // A null cart leaves the previous one in place rather than clearing it.
            if (cart != null) {
                this.cart = cart
            }
        }
    }

    fun captureAndAddContractDetailsScreenshot(screenshotManager: FTCContractScreenshotManager, cartPackage: CartPackage?, rootView: View) {
        viewModelScope.launch(Dispatchers.IO) {
            val classId: String

            // Without contract carting the catalog package id identifies the screenshot
            if (!DevelopmentFlags.DALRONO_CARTING_CONTRACTS.isEnabled()) {
                classId = (cartPackage?.catalogPackage?.id).toString()
            } else {
                // If there is no cached cart, no contract item or no decoded source id, the
                // coroutine ends without taking a screenshot.
                val cart = this@ContractTermsConditionViewModel.cart ?: return@launch
                val contractId = cart.items?.firstOrNull { it.itemType == CartItem.CONTRACT.value }?.contractId ?: return@launch
                classId = dalroNoRepository.decodeStandardId(contractId)?.sourceId ?: return@launch
            }
            if (classId.isEmpty()) return@launch
            ScreenshotUtil.captureScreenshot(screenshotManager, "Contract Terms", FTCScreenShotSource.CONTRACT_TERMS, classId, rootView)
        }
    }
    fun getContractDetails(): String? {
        // With no cart this returns an empty string, but a cart without contract details returns
        // null.
        val cart = getCheckoutStore.cartState.value?.first?.extractDalroNoCart()
            ?: return ""
        val contractDetailsData = cart.findContractDetails() ?: return null
        return contractDetailsData.terms
    }

    fun getContractPricingName(): String {
        val cart = getCheckoutStore.cartState.value?.first?.extractDalroNoCart()
            ?: return ""
        val contractItem: Items? =  cart.items.firstOrNull { it.itemType == PricingOptionType.CONTRACT.value }

        val contractId = contractItem?.contractId

        val pricingOption = cart.findPricingOptionById(contractId)

        // Falls back to an empty string when there is no contract item or no matching pricing
        // option name.
        pricingOption?.name?.let { pricingOptionName ->
            return pricingOptionName
        }

        return ""
    }
}
