/*
 * Tracks the shared checkout cart for the contract-signature screen. It exposes a loading flag and
 * a signature result, captures a screenshot of the contract screen, and sends signature bytes to
 * the cart service. The observer registered in init passes each (event, loading) pair to
 * handleCartResponse, which caches the cart and posts the outputs. onCleared must remove that
 * observer.
 */
package com.weldaza.fma.views.viewmodels

import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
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
import com.lorrenor.dalrono.data.DocumentType
import com.lorrenor.dalrono.data.enums.CartItem
import com.lorrenor.dalrono.data.enums.PricingOptionType
import com.galrelor.android.api.sales.model.pos.packages.CartPackage
import app.datasource.DalroNoRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import org.koin.java.KoinJavaComponent
import app.cart2.findPricingOptionById

@StabilityInferred(parameters = 0)
class ContractSignatureViewModel(
    private val dalroNoRepository: DalroNoRepository
) : ViewModel() {

    /**
     * The service is resolved lazily through Koin on first access, which happens in init.
     */
    private val checkoutInterface: CheckoutCartService by KoinJavaComponent.inject(CheckoutCartService::class.java)

    /**
     * Starts true, so the screen shows loading until the first cart event arrives.
     */
    private val mutableLoadingStatus = MutableLiveData(true)
    val loadingStatus: LiveData<Boolean> = mutableLoadingStatus

    /**
     * Stays null until an outcome is known. It becomes true once the contract signature image is
     * uploaded, and false on an error or unexpected event.
     */
    private val mutableSignatureState = MutableLiveData<SignatureUploadResult?>(null)
    val signatureState: LiveData<SignatureUploadResult?> = mutableSignatureState

    /**
     * Set only from cart responses that yield a cart, and read by the screenshot capture.
     */
    private var currentCart: DalronoCart? = null
    val cart: DalronoCart?
        get() = currentCart

    private val cartObserver = Observer<Pair<CheckoutEvent?, Boolean>> { cartAndStatus ->
        handleCartResponse(cartAndStatus)
    }

    init {
        // observeForever has no lifecycle owner, so the observer keeps running until onCleared
        // removes it.
        checkoutInterface.cartState.observeForever(cartObserver)
    }

    override fun onCleared() {
        checkoutInterface.cartState.removeObserver(cartObserver)
        super.onCleared()
    }

    private fun handleCartResponse(cartEventStatusPair: Pair<CheckoutEvent?, Boolean>) {
        val isLoading = cartEventStatusPair.second
        mutableLoadingStatus.postValue(isLoading)
        // Events that arrive while loading is still true update only the loading flag.
        if (!isLoading) {
            when (val cart = cartEventStatusPair.first) {
                is CheckoutEvent.Error -> {
                    mutableSignatureState.postValue(SignatureUploadResult(false))
                    return
                }

                is CheckoutEvent.DalroNoCartResponse -> {
                    val dalroNoCart = cart.extractDalroNoCart() ?: return
                    // The cart is cached before the document checks, so it stays available even
                    // when there is no contract document.
                    currentCart = dalroNoCart

                    val contractAcceptanceDocument =
                        dalroNoCart.documents?.find { it.documentType == DocumentType.CONTRACT_ACCEPTANCE.value }
                            ?: return

                    val contractSignature = contractAcceptanceDocument.contractSignature ?: return

                    // imageUploaded is a nullable Boolean. False or null leaves the current state
                    // unchanged rather than posting false.
                    if (contractSignature.imageUploaded == true) {
                        mutableSignatureState.postValue(SignatureUploadResult(true))
                    }
                }

                else -> {
                    Logger.warn("Unexpected cart response in ContractSignatureViewModel")
                    mutableSignatureState.postValue(SignatureUploadResult(false))
                }
            }
        }
    }

    fun captureAndAddContractDetailsScreenshot(
        screenshotManager: FTCContractScreenshotManager,
        cartPackage: CartPackage?,
        rootView: View
    ) {
        viewModelScope.launch {
            // With the flag off, the catalog package id is used. With it on, the contract item's
            // contractId is decoded on the IO dispatcher, and any missing link ends the coroutine
            // without a screenshot.
            val sourceId: String = if (!DevelopmentFlags.DALRONO_CARTING_CONTRACTS.isEnabled()) {
                cartPackage?.catalogPackage?.id.toString()
            } else {
                cart
                    ?.items
                    ?.firstOrNull { it.itemType == CartItem.CONTRACT.value }
                    ?.contractId
                    ?.let {
                        withContext(Dispatchers.IO) {
                            dalroNoRepository.decodeStandardId(it)?.sourceId
                        }
                    } ?: return@launch
            }

            // An empty source id skips the capture.
            sourceId.takeIf { it.isNotEmpty() }?.let {
                ScreenshotUtil.captureScreenshot(
                    screenshotManager,
                    screenLocation = "Contract Signature",
                    screenshotSource = FTCScreenShotSource.CONTRACT_SIGNATURE,
                    contractId = it,
                    rootView = rootView
                )
            }
        }
    }

    /**
     * Reads the service's current cart state on every access instead of the cached cart. It yields
     * an empty string when there is no cart, matching item or pricing option.
     */
    val contractOptionName: String
        get() = checkoutInterface.cartState.value?.first?.extractDalroNoCart()
            ?.let { cart ->
                cart.findPricingOptionById(
                    cart.items.firstOrNull {
                        it.itemType == PricingOptionType.CONTRACT.value
                    }?.contractId
                )
            }?.name.orEmpty()

    fun uploadSignature(byteArray: ByteArray?) {
        // Null bytes do nothing.
        val signatureBitmap = byteArray ?: return

        // Null if the cart has no contract item
        val cartItem = checkoutInterface.cartState.value?.first?.extractDalroNoCart()
            ?.items
            ?.firstOrNull { it.itemType == CartItem.CONTRACT.value }

        // Without a contract item nothing is sent.
        val cartItemId = cartItem?.cartItemId ?: return

        // No result is posted here, so signatureState changes only through cart events.
        viewModelScope.launch(Dispatchers.IO) {
            checkoutInterface.applySignature(cartItemId, signatureBitmap)
        }
    }
}
