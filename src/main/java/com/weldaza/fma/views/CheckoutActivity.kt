/*
 * Runs the checkout flow: it reads a parcelable cart initializer from the launching intent, passes
 * it to a Koin-provided CheckoutViewModel, and renders the Compose checkout screen. Screen actions
 * go through handleScreenAction, which either forwards them to the view model or first asks the
 * user to confirm in a dialog fragment found by tag. View model events arrive as AuthResult values
 * and become dialogs, toasts, SCA or QR launches, or an exit. Three activity result launchers send
 * payment change, SCA and QR outcomes back into the view model. Each finish sets a result first:
 * 555 with extras on success, 667 from cancelCheckout, or RESULT_CANCELED on back.
 */
package com.weldaza.fma.views

import dialog.AlertDialogBuilder
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.cart.state.CheckoutState
import app.cart.state.CheckoutState2 as CheckoutFailure
import app.cart.validation.allItemsHaveErrors
import app.cart.validation.errorMessageRes
import com.weldaza.fma.core.compose.AlertPopupModel
import com.weldaza.fma.core.compose.CustomAlertDialog
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.fma.model.LocationMBOSettings
import com.weldaza.fma.util.DialogFactory
import com.weldaza.fma.util.KeyboardUtils
import com.weldaza.fma.views.checkout.CheckoutScreen
import com.weldaza.fma.views.qrpayment.QrPaymentActivity
import com.weldaza.fma.views.qrpayment.QrPaymentResult
import com.weldaza.fma.views.viewmodels.AuthResult
import com.weldaza.fma.views.viewmodels.CartInitializer
import com.weldaza.fma.views.viewmodels.CheckoutAction
import com.weldaza.fma.views.viewmodels.CheckoutValues
import com.weldaza.fma.views.viewmodels.CheckoutViewModel
import com.weldaza.yogasenses.R
import com.lorrenor.dalrono.data.enums.CartStatus
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem
import com.galrelor.android.api.sales.model.pos.packages.CartCatalogPackage
import com.galrelor.android.api.sales.model.pos.packages.CatalogPackage
import com.galrelor.connect.utils.POSPaymentUtils
import dialogs.BaseDialog
import inputdialog.TextInputDialog
import json.GsonHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.credentials.CredentialsManager
import theme.AppTheme

class CheckoutActivity : BmaAppCompatActivity() {

    /**
     * Each dialog field is filled again from supportFragmentManager by tag before the dialog is
     * shown, so a fragment restored after a configuration change is reused instead of a second
     * copy being added.
     */
    private var promoCodeDialog: TextInputDialog? = null
    private var giftCardDialog: TextInputDialog? = null
    private var accountCreditDialog: BaseDialog<*>? = null
    private var checkoutFailureDialog: BaseDialog<*>? = null
    private var bookingFailureDialog: BaseDialog<*>? = null
    private var promoCodeErrorDialog: BaseDialog<*>? = null
    private var validationErrorDialog: BaseDialog<*>? = null
    /**
     * Holds the inverse of processingStateFlow, so it is false while the view model reports
     * processing and true otherwise; it stays false until the first value is collected.
     */
    private var inputEnabled: Boolean = false
    /**
     * Created lazily through Koin's viewModel delegate, so the same instance survives
     * configuration changes and is the one handed to the Compose screen.
     */
    private val checkoutViewModel: CheckoutViewModel by viewModel()

    // Callback for payment change flow
    private val paymentResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { activityResult ->
        handlePaymentResult(activityResult)
    }

    // Callback for SCA custom tab
    private val authorizationLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { activityResult ->
        handleScaResult(activityResult)
    }

    // Callback for QR payment
    private val qrPaymentLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { activityResult ->
        handleQrPaymentResult(activityResult)
    }

    /**
     * Each tag names one dialog fragment in supportFragmentManager; most show methods look the tag
     * up first and reuse a fragment that is already added.
     */
    private val PROMO_CODE_DIALOG_TAG = "PROMO_CODE_DIALOG_TAG"
    private val GIFT_CARD_DIALOG_TAG = "GIFT_CARD_DIALOG_TAG"
    private val GIFT_CARD_CONFIRMATION_DIALOG_TAG = "GIFT_CARD_CONFIRMATION_DIALOG_TAG"
    private val ACCOUNT_CREDIT_CONFIRMATION_DIALOG_TAG = "ACCOUNT_CREDIT_CONFIRMATION_DIALOG_TAG"
    private val CHECKOUT_FAILURE_DIALOG_TAG = "CHECKOUT_FAILURE_DIALOG_TAG"
    private val BOOKING_FAILURE_DIALOG_TAG = "BOOKING_FAILURE_DIALOG_TAG"
    private val PROMO_CODE_ERROR_DIALOG_TAG = "PROMO_CODE_ERROR_DIALOG_TAG"
    private val VALIDATION_ERROR_DIALOG_TAG = "VALIDATION_ERROR_DIALOG_TAG"

    /**
     * Each factory wraps its input in a CartInitializer under the ARG_INITIALIZER extra, the key
     * onCreate reads back; catalog items and packages travel as Gson JSON strings inside the
     * initializer, not as parcelables of their own.
     */
    companion object {
        fun createIntent(
            context: Context,
            values: CheckoutValues
        ): Intent {
            val intent = Intent(context, CheckoutActivity::class.java)
            val initializer = CartInitializer.DalroNoIntializer(values)
            // The key must match the one onCreate checks, otherwise the screen closes at once
            // through cancelCheckout with the missing-initializer trigger.
            intent.putExtra("ARG_INITIALIZER", initializer)
            return intent
        }

        fun createCatalogItemIntent(
            context: Context,
            catalogItem: CatalogItem,
            values: CheckoutValues
        ): Intent {
            val intent = Intent(context, CheckoutActivity::class.java)
            val serializedObj = GsonHelper.toJson(catalogItem)
            val initializer = CartInitializer.CatalogItemInitializer(serializedObj, values)
            intent.putExtra("ARG_INITIALIZER", initializer)
            return intent
        }

        /**
         * JvmStatic lets Java callers use this as a static method on CheckoutActivity instead of
         * going through Companion.
         */
        @JvmStatic
        fun createCartPackageIntent(
            context: Context,
            catalogPackage: CartCatalogPackage,
            values: CheckoutValues
        ): Intent {
            val intent = Intent(context, CheckoutActivity::class.java)
            val serializedObj = GsonHelper.toJson(catalogPackage)
            // Both package factories build the same PackageIntializer type; only the object
            // serialized into it differs.
            val initializer = CartInitializer.PackageIntializer(serializedObj, values)
            intent.putExtra("ARG_INITIALIZER", initializer)
            return intent
        }

        /** A contract package from the catalogue, which the checkout reads back as a CatalogPackage. */
        @JvmStatic
        fun newCartPackageIntent(context: Context, catalogPackage: CatalogPackage, values: CheckoutValues): Intent =
            Intent(context, CheckoutActivity::class.java)
                .putExtra("ARG_INITIALIZER", CartInitializer.PackageIntializer(GsonHelper.toJson(catalogPackage), values))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Checkout cannot start without an initializer. A missing extra and an extra that fails to
        // parse both close the screen through cancelCheckout with the same "missing-initializer" trigger.
        // finish() does not return early, so the rest of onCreate still runs.
        if (intent.hasExtra("ARG_INITIALIZER")) {
            LocationMBOSettings.getLocale(
                CredentialsManager.getInstance(this).getLocationSettings()
            )
            // From Android 13 (TIRAMISU) on, the typed getParcelable overload is used; older
            // releases use the deprecated untyped one, hence the suppression.
            val cartInitializer = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.extras?.getParcelable("ARG_INITIALIZER", CartInitializer::class.java)
            } else {
                @Suppress("DEPRECATION") intent.extras?.getParcelable<CartInitializer>("ARG_INITIALIZER")
            }

            if (cartInitializer != null) {
                // Runs on every onCreate, including recreation after a configuration change,
                // because nothing here checks savedInstanceState.
                checkoutViewModel.initialize(cartInitializer)
            } else {
                cancelCheckout("missing-initializer", failureAlreadyShownToUser = false)
            }
        } else {
            cancelCheckout("missing-initializer", failureAlreadyShownToUser = false)
        }

        // System back reports RESULT_CANCELED with an empty intent. That differs from cancelCheckout, which
        // uses result code 667.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            // Same three steps as cancelCheckoutFromBack, which the on-screen back arrow uses, so
            // system back and the arrow report the same result.
            override fun handleOnBackPressed() {
                checkoutViewModel.trackCheckoutCancelled("back-press")
                setResult(Activity.RESULT_CANCELED, Intent())
                finish()
            }
        })

        // repeatOnLifecycle(CREATED) keeps collection alive from onCreate to onDestroy; each
        // navigation event is a function that receives this activity and performs the navigation
        // itself.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                checkoutViewModel.navigationEvents().collect { dispatch ->
                    dispatch(this@CheckoutActivity)
                }
            }
        }

        // launchWhenStarted suspends collection while the activity is below STARTED, so dialogs
        // and launchers are triggered only while the activity is started.
        lifecycleScope.launchWhenStarted {
            checkoutViewModel.events.collect { event ->
                handleViewModelEvent(event)
            }
        }

        // Collects for the whole life of lifecycleScope, not only while started, so inputEnabled
        // follows processing even in the background.
        lifecycleScope.launch {
            checkoutViewModel.processingStateFlow.collect {
                inputEnabled = !it
            }
        }

        // The Compose tree is set after initialize has run, so the screen reads a view model that
        // already has its initializer.
        setContent {
            AppTheme {
                CheckoutContent()
            }
        }
    }

    /**
     * Maps each AuthResult variant to one UI reaction. Only Success finishes the activity here;
     * the other exits happen later, in dialog or popup callbacks.
     */
    private fun handleViewModelEvent(event: AuthResult) {
        when (event) {
            is AuthResult.Success -> {
                checkoutViewModel.trackCheckoutCompleted()
                // The result must be set before finish so the caller receives code 555 with the
                // product and first-name extras.
                returnCartResult()
                finish()
            }
            is AuthResult.AuthRedirect -> launchScaAuthorization(event.authenticationRedirectUrl)
            // Retry opens the QR payment screen; if no QR data is available, openQrPayment reports
            // a QR failure back to the view model instead.
            AuthResult.Retry -> openQrPayment()
            AuthResult.Cancelled -> showSessionError()
            is AuthResult.Message -> showGenericError(event.message)
            is AuthResult.Failed -> handleErrorEvent(event)
            is AuthResult.ErrorMessage -> showErrorMessage(event.errorStringId)
            // Completed asks the user to add a payment method; confirming starts the payment
            // change flow through paymentResultLauncher.
            AuthResult.Completed -> showAddPaymentMethodDialog()
            is AuthResult.Dismissed -> showPaymentError()
            is AuthResult.Unavailable -> {
                handleCheckoutFailureEvent(event)
            }
        }
    }

    /**
     * Unavailable results are treated as unrecoverable, so the failure dialog abandons the cart on
     * dismiss. The one exception is a DalroNo cart in BOOKING_FAILED, which gets the booking
     * dialog.
     */
    private fun handleCheckoutFailureEvent(errorEvent: AuthResult.Unavailable) {
        val error = errorEvent.error

        when (val checkoutState = error.errorType) {
            is CheckoutFailure.CheckoutError -> {
                val cartState = checkoutState.cartState
                if (cartState is CheckoutState.DalroNoCheckoutState) {
                    val state = cartState.checkoutState
                    if (state == CartStatus.BOOKING_FAILED) {
                        showBookingFailureDialog()
                    } else {
                        // Passing true picks the unrecoverable message and also attaches the
                        // dismiss listener that abandons the cart and exits with code 667.
                        showCheckoutFailureDialog(true)
                    }
                } else {
                    showCheckoutFailureDialog(true)
                }
            }
            else -> showCheckoutFailureDialog(true)
        }
    }

    /**
     * Failed results are recoverable by default: the fallback dialog is built with
     * cartUnrecoverable false, so closing it leaves checkout open. Only the Loading branch and,
     * under the v2 flag, an all-items-invalid validation error close the screen.
     */
    private fun handleErrorEvent(errorEvent: AuthResult.Failed) {
        val error = errorEvent.error

        when (val checkoutState = error.errorType) {
            is CheckoutFailure.PromoCodeError -> {
                // A DalroNo API error takes precedence and always maps to "promo code not found".
                // Otherwise the exception is mapped. A null result or resource id 0 falls back to
                // the recoverable checkout failure dialog.
                val promoCodeMessageResId = checkoutState.dalronoApiError?.let {
                    R.string.shoppingcart_promo_code_not_found
                } ?: checkoutState.exception?.let {
                    POSPaymentUtils.getErrorMessageResId(it)
                }

                if (promoCodeMessageResId != null && promoCodeMessageResId != 0) {
                    showPromoCodeErrorDialog(promoCodeMessageResId)
                } else {
                    showCheckoutFailureDialog(false)
                }
            }
            is CheckoutFailure.ValidationError -> {
                // With the v2 cart API flag off, validation errors fall back to the generic
                // recoverable failure dialog and the mapped message is not shown.
                if (DevelopmentFlags.DALRONO_CART_API_V2.isEnabled()) {
                    val mappedResId = checkoutState.code.errorMessageRes
                    // This is true only when a cart is present and every item has errors. A null
                    // cart gives null == true, which is false, so the dialog closes and checkout
                    // stays open.
                    val shouldDismissOnOk = checkoutState.cart?.let {
                        it.allItemsHaveErrors()
                    } == true
                    showValidationErrorDialog(mappedResId, shouldDismissOnOk)
                } else {
                    showCheckoutFailureDialog(false)
                }
            }
            is CheckoutFailure.Loading -> {
                // Loading is shown as the cart-expired dialog, and its OK button exits with the
                // timeout trigger.
                showCartExpiredDialog()
            }
            else -> showCheckoutFailureDialog(false)
        }
    }

    /**
     * Reads the navigation bar's bottom inset in pixels and converts it to dp with the current
     * density, so the screen's bottom content clears the system bar; for example, a 126 px inset
     * at density 3.0 gives 42 dp of padding.
     */
    @Composable
    private fun CheckoutContent() {
        val inputBottomPadding = with(LocalDensity.current) {
            WindowInsets.navigationBars.getBottom(this).toDp()
        }
        val modifier = Modifier.padding(bottom = inputBottomPadding)
        CheckoutScreenContent(modifier)
    }

    /**
     * Displays the checkout screen using the provided layout modifier and routes its back
     * and action callbacks to the activity.
     */
    @Composable
    private fun CheckoutScreenContent(modifier: Modifier = Modifier) {
        CheckoutScreen(
            modifier = modifier,
            viewModel = checkoutViewModel,
            getContainerController = checkoutViewModel.captureController,
            ctaContainerController = checkoutViewModel.cartCaptureController,
            onNavigateBack = {
                cancelCheckoutFromBack()
            },
            onCheckoutAction = { action ->
                handleScreenAction(action)
            }
        )
    }

    /**
     * Reports RESULT_CANCELED with an empty intent, like the system back callback, so the caller
     * can tell a user back press from a cancelCheckout exit with code 667.
     */
    private fun cancelCheckoutFromBack() {
        checkoutViewModel.trackCheckoutCancelled("back-press")
        setResult(Activity.RESULT_CANCELED, Intent())
        finish()
    }

    /**
     * Actions that need confirmation open a dialog first and reach the view model only from its
     * positive button; any action not matched here is forwarded unchanged through
     * selectionClicked.
     */
    private fun handleScreenAction(action: CheckoutAction) {
        when (action) {
            // Back starts the payment change flow rather than leaving checkout; leaving goes
            // through onNavigateBack.
            CheckoutAction.Back -> startPaymentChange()
            is CheckoutAction.CodeEntered -> showGiftCardDialog(action.codeInputted.isNotBlank())
            is CheckoutAction.CodeSubmitted -> showPromoCodeDialog(action.codeInputted.isNotBlank())
            is CheckoutAction.AccountCreditToggled -> {
                // If credit is not applied yet, the user confirms first and
                // onAccountCreditConfirmed forwards a toggle with false. If it is already applied,
                // a toggle with true is forwarded without asking.
                if (!action.isApplied) {
                    showAccountCreditDialog(action.accountCreditId)
                } else {
                    val removeAction = CheckoutAction.AccountCreditToggled(action.accountCreditId, true)
                    checkoutViewModel.selectionClicked(removeAction)
                }
            }
            is CheckoutAction.Continue -> {
                // Continue goes straight through when no gift card is applied or the card balance
                // is within the amount due; only an applied card outside that bound opens the
                // usage warning, whose OK sends Continue again.
                if (checkoutViewModel.isGiftCardBalanceWithinAmountDue() || !checkoutViewModel.isGiftCardApplied()) {
                    checkoutViewModel.selectionClicked(action)
                } else {
                    showGiftCardUsageDialog()
                }
            }
            is CheckoutAction.ServiceFeeSelected -> {
                checkoutViewModel.trackServiceFeeSelected()
                // If the fee data opens the transaction fee disclosure, the fee is applied
                // directly; otherwise a popup shows the label and description, with an empty
                // string when the description is null.
                if (action.serviceFeeData.opensTransactionFeeDisclosure) {
                    checkoutViewModel.applyServiceFee()
                } else {
                    val errorMessage = action.serviceFeeData.serviceFeeDescription
                    val serviceFeeAlert = AlertPopupModel.ServiceFeePopup(this, action.serviceFeeData.serviceFeeLabel, errorMessage ?: "")
                    CustomAlertDialog().show(serviceFeeAlert, null)
                }
            }
            else -> checkoutViewModel.selectionClicked(action)
        }
    }

    /** Handles the Activity result callblack when change payment method */
    private fun handlePaymentResult(result: ActivityResult?) {
        // Call view model to handle payment change
        if (result != null && result.resultCode == Activity.RESULT_OK) {
            // Only RESULT_OK with non-null data reaches the view model; a cancelled picker or a
            // result without data is ignored.
            result.data?.let { checkoutViewModel.onAddNewPaymentMethod(it) }
        }
    }

    /** Handles the result from the QR payment screen */
    private fun handleQrPaymentResult(result: ActivityResult) {
        // fromActivityResult may return null, and that case does nothing; every other result maps
        // to one view model callback, and Failed and Error pass their message along.
        val qrResult = QrPaymentResult.fromActivityResult(result.resultCode, result.data)
        when (qrResult) {
            QrPaymentResult.Success -> checkoutViewModel.onQrPaymentSucceeded()
            QrPaymentResult.Cancelled -> checkoutViewModel.onQrPaymentCancelled()
            QrPaymentResult.Expired -> checkoutViewModel.onQrPaymentExpired()
            is QrPaymentResult.Failed -> checkoutViewModel.onQrPaymentFailed(qrResult.message)
            is QrPaymentResult.Error -> checkoutViewModel.onQrPaymentError(qrResult.message)
            null -> Unit
        }
    }

    // Shows a short toast with the given error message.
    private fun showErrorMessage(errorStringId: Int) {
        Toast.makeText(this, errorStringId, Toast.LENGTH_SHORT).show()
    }

    // Sets a result intent carrying the product name and the user's first name.
    private fun returnCartResult() {
        val returnIntent = Intent()
        returnIntent.putExtra("ShoppingCart.ARG_PRODUCT_NAME", checkoutViewModel.productName)
        returnIntent.putExtra("ShoppingCart.ARG_USER_FIRST_NAME", checkoutViewModel.getSelectedUserFirstName())
        // 555 marks success, distinct from 667 in cancelCheckout and RESULT_CANCELED on back
        // press.
        setResult(555, returnIntent)
    }

    // Shows a confirmation dialog about using the account credit.
    private fun showAccountCreditDialog(accountCreditId: String) {
        // A fragment already under this tag is reused as it is; a new one is built only when none
        // exists.
        accountCreditDialog = supportFragmentManager.findFragmentByTag(ACCOUNT_CREDIT_CONFIRMATION_DIALOG_TAG) as BaseDialog<*>?
        if (accountCreditDialog == null) {
            accountCreditDialog = DialogFactory.getOkCancelDialog(
                supportFragmentManager,
                ACCOUNT_CREDIT_CONFIRMATION_DIALOG_TAG,
                R.string.message_account_credit_usage
            ) { dialog, _ -> onAccountCreditConfirmed(accountCreditId, dialog) }
        }
        accountCreditDialog?.showIn(supportFragmentManager)
    }

    // Callback invoked when the user confirms using the account credit.
    private fun onAccountCreditConfirmed(accountCreditId: String, dialog: BaseDialog<*>) {
        dialog.dismiss()
        // The confirmed toggle is sent with false, the value that separates it from the
        // already-applied toggle handleScreenAction sends with true.
        checkoutViewModel.selectionClicked(CheckoutAction.AccountCreditToggled(accountCreditId, false))
    }

    // Displays an informational dialog asking the user to add a payment method before continuing.
    private fun showAddPaymentMethodDialog() {
        // Unlike the tagged dialogs, this one is built new on every Completed event, with no
        // lookup.
        AlertDialogBuilder(this)
            .setTitle(R.string.please_add_payment_method)
            .setMessage(R.string.add_payment_method_message)
            .setPositiveButton(R.string.button_continue) { dialog, _ -> onAddPaymentConfirmed(dialog) }
            .setNegativeButton(android.R.string.cancel) { dialog, _ -> onAddPaymentCancelled(dialog) }
            .show()
    }

    // Dismisses the add-payment dialog and launches the change payment method flow.
    private fun onAddPaymentConfirmed(dialog: DialogInterface) {
        startPaymentChange()
        dialog.dismiss()
    }

    // Dismisses the add-payment dialog when the user cancels.
    private fun onAddPaymentCancelled(dialog: DialogInterface?) {
        dialog?.dismiss()
    }

    // Presents a dialog informing the user that booking failed.
    private fun showBookingFailureDialog() {
        // onBookingFailureDismissed is the dismiss listener, so any dismissal, the retry button
        // included, abandons the cart and ends checkout with the booking-failure trigger.
        bookingFailureDialog = supportFragmentManager.findFragmentByTag(BOOKING_FAILURE_DIALOG_TAG) as BaseDialog<*>?
        if (bookingFailureDialog == null) {
            bookingFailureDialog = DialogFactory.getMessageDialog(
                supportFragmentManager,
                BOOKING_FAILURE_DIALOG_TAG,
                R.string.cart_checkout_failed_booking_title,
                R.string.cart_checkout_failed_booking_message,
                this::onBookingFailureDismissed
            ) { dialog, _ -> onBookingFailureRetry(dialog) }
        }
        // The isVisible check keeps the same fragment from being shown twice when the event
        // repeats while it is on screen.
        if (bookingFailureDialog?.isVisible != true) {
            bookingFailureDialog?.showIn(supportFragmentManager)
        }
    }

    // Abandons the cart and closes checkout when the booking failure dialog is dismissed.
    private fun onBookingFailureDismissed(dialogInterface: DialogInterface) {
        checkoutViewModel.abandonCart()
        // failureAlreadyShownToUser is false, so the result is code 667 with a null intent.
        cancelCheckout("booking-failure", failureAlreadyShownToUser = false)
    }

    /**
     * The retry button also abandons the cart and exits through the dismiss listener, so this
     * dialog never keeps checkout open.
     */
    private fun onBookingFailureRetry(dialog: BaseDialog<*>) {
        dialog.dismiss()
    }

    // Displays a dialog explaining that checkout failed.
    private fun showCheckoutFailureDialog(cartUnrecoverable: Boolean) {
        // The message and dismiss behaviour are fixed when the fragment is first built; a later
        // call finds the existing fragment under this tag, which showCartExpiredDialog also uses.
        checkoutFailureDialog = supportFragmentManager.findFragmentByTag(CHECKOUT_FAILURE_DIALOG_TAG) as BaseDialog<*>?
        if (checkoutFailureDialog == null) {
            val messageResId = if (cartUnrecoverable) {
                R.string.error_checkout_failed_message_unrecoverable
            } else {
                R.string.error_checkout_failed_message
            }
            // Example: true gives the unrecoverable message plus a listener that abandons the cart
            // and exits; false gives the plain message and no listener, so closing the dialog
            // keeps checkout open.
            val dismissListener = if (cartUnrecoverable) DialogInterface.OnDismissListener { onCheckoutErrorDismissed(it) } else null
            checkoutFailureDialog = DialogFactory.getMessageDialog(
                supportFragmentManager,
                CHECKOUT_FAILURE_DIALOG_TAG,
                R.string.error_checkout_failed_title,
                messageResId,
                dismissListener
            ) { dialog, _ -> onCheckoutErrorConfirmed(cartUnrecoverable, dialog) }
        }
        if (checkoutFailureDialog?.isVisible != true) {
            checkoutFailureDialog?.showIn(supportFragmentManager)
        }
    }

    // Abandons the cart and closes checkout when the failure dialog is dismissed.
    private fun onCheckoutErrorDismissed(dialog: DialogInterface) {
        // The cart is abandoned before cancelCheckout tracks the trigger and finishes the
        // activity.
        checkoutViewModel.abandonCart()
        cancelCheckout("checkout-error", failureAlreadyShownToUser = false)
    }

    // Closes checkout on confirmation when the cart cannot be recovered.
    private fun onCheckoutErrorConfirmed(cartUnrecoverable: Boolean, dialog: BaseDialog<*>) {
        // Pressing OK on a recoverable failure only closes the dialog and leaves checkout open.
        // For an unrecoverable cart, the dismiss listener abandons the cart and exits.
        dialog.dismiss()
    }

    // Shows a confirmation dialog warning about gift card usage
    private fun showGiftCardUsageDialog() {
        // Built new on every call, with no lookup by tag, and kept in a local rather than the
        // giftCardDialog field, which holds the redemption dialog.
        val giftCardDialog = DialogFactory.getOkCancelDialog(
            supportFragmentManager,
            GIFT_CARD_CONFIRMATION_DIALOG_TAG,
            R.string.message_gift_card_usage
        ) { dialog, _ -> onGiftCardUsageConfirmed(dialog) }
        giftCardDialog.showIn(supportFragmentManager)
    }

    // Continues checkout once gift card usage is confirmed
    private fun onGiftCardUsageConfirmed(dialog: BaseDialog<*>) {
        dialog.dismiss()
        // Continue goes directly to the view model, skipping the balance check in
        // handleScreenAction that opened this warning.
        checkoutViewModel.selectionClicked(CheckoutAction.Continue)
    }

    // Opens the gift card redemption dialog.
    private fun showGiftCardDialog(isApplied: Boolean) {
        // Anything under GIFT_CARD_DIALOG_TAG is cast to TextInputDialog; a new dialog is
        // configured and wired only when none is found.
        giftCardDialog = supportFragmentManager.findFragmentByTag(GIFT_CARD_DIALOG_TAG) as TextInputDialog?
        if (giftCardDialog == null) {
            // The local name shadows the field until it is stored back through
            // this.giftCardDialog.
            val giftCardDialog = TextInputDialog()
                .setHint(R.string.gift_card_hint)
                .setLabel(R.string.gift_card_label)
                .setMessage(R.string.gift_card_message)
                .setPositiveButtonText(R.string.redeem)
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .setDialogTag(GIFT_CARD_DIALOG_TAG)
            giftCardDialog.setPositiveClickListener { dialog, button -> onGiftCardRedeem(dialog, button) }
            this.giftCardDialog = giftCardDialog
        }
        giftCardDialog?.showIn(supportFragmentManager)
    }

    // Handles the Gift card code redeem confirmation
    private fun onGiftCardRedeem(dialog: BaseDialog<*>, button: View) {
        // The keyboard is hidden through the clicked button's context and view before the dialog
        // closes.
        KeyboardUtils.hideKeyboard(button.context, button)
        val giftCardDialog = (dialog as? TextInputDialog)
        // Blank input is not sent, but the text is still cleared and the dialog dismissed. Unlike
        // the promo path, the code is not trimmed, so "  ABC " is sent as is.
        giftCardDialog?.getInputText()?.let { text ->
            if (text.isNotBlank()) {
                checkoutViewModel.selectionClicked(CheckoutAction.CodeEntered(text))
            }
            // Clearing the text means a reused fragment opens empty the next time.
            dialog.setInputText(null)
        }
        dialog.dismiss()
    }

    // Shows an informational dialog that precedes the SCA Chrome Custom Tab handoff.
    private fun launchScaAuthorization(authorizationUrl: String) {
        // Continue launches the custom tab through authorizationLauncher; Cancel ends checkout
        // with code 667.
        AlertDialogBuilder(this)
            .setMessage(R.string.sca_authentication_message)
            .setPositiveButton(R.string.button_continue) { dialog, _ -> onScaContinue(authorizationUrl, dialog) }
            .setNegativeButton(android.R.string.cancel) { dialog, _ -> onScaCancel(dialog) }
            .show()
    }

    /**
     * The tab is launched before the dialog is dismissed; its outcome comes back through
     * handleScaResult.
     */
    private fun onScaContinue(authorizationUrl: String, dialog: DialogInterface) {
        launchScaCustomTab(authorizationUrl)
        dialog.dismiss()
    }

    // Finishes checkout when the SCA dialog is dismissed without continuing.
    private fun onScaCancel(dialog: DialogInterface) {
        // The same string is both the payment-cancel tracking reason and the checkout cancellation
        // trigger.
        val errorMessage = "authorization-alert-cancelled"
        checkoutViewModel.trackPaymentCancelled(errorMessage)
        cancelCheckout(errorMessage, failureAlreadyShownToUser = false)
    }

    // Opens the promo code dialog and wires the user's entry back into the cart flow.
    private fun showPromoCodeDialog(isApplied: Boolean) {
        promoCodeDialog = supportFragmentManager.findFragmentByTag(PROMO_CODE_DIALOG_TAG) as TextInputDialog?
        if (promoCodeDialog == null) {
            val promoCodeDialog = TextInputDialog()
                .setHint(R.string.promo_code_hint)
                .setLabel(R.string.promo_code_title)
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .setMessage(R.string.promo_code_message)
                .setPositiveButtonText(R.string.redeem)
                .setDialogTag(PROMO_CODE_DIALOG_TAG)
            promoCodeDialog.setPositiveClickListener { dialog, button -> onPromoCodeRedeem(dialog, button) }
            this.promoCodeDialog = promoCodeDialog
        }
        promoCodeDialog?.showIn(supportFragmentManager)
    }

    // Handles the promo code redeem confirmation
    private fun onPromoCodeRedeem(dialog: BaseDialog<*>, button: View) {
        KeyboardUtils.hideKeyboard(button.context, button)
        (dialog as? TextInputDialog)?.getInputText()?.let { code ->
            val trimmedCode = code.trim()
            // Trimmed before the blank check and before sending, so "  SAVE10 " is submitted as
            // "SAVE10" and input of only spaces is dropped.
            if (trimmedCode.isNotBlank()) {
                checkoutViewModel.selectionClicked(CheckoutAction.CodeSubmitted(trimmedCode))
            }
            dialog.setInputText(null)
        }
        dialog.dismiss()
    }

    // Centralized exit point for checkout cancellations.
    private fun cancelCheckout(cancellationTrigger: String, failureAlreadyShownToUser: Boolean) {
        checkoutViewModel.trackCheckoutCancelled(cancellationTrigger)
        val resultIntent = if (failureAlreadyShownToUser) {
            Intent().putExtra("POSCheckoutActivity.EXTRA_CHECKOUT_FAILURE_ALREADY_SHOWN", true)
        } else {
            null
        }
        setResult(667, resultIntent)
        finish()
    }

    // Alerts the user that the promo code redeem failed
    private fun showPromoCodeErrorDialog(@StringRes messageResId: Int) {
        // The OK button only dismisses the dialog, so checkout stays open and the user can try
        // another code.
        promoCodeErrorDialog = supportFragmentManager.findFragmentByTag(PROMO_CODE_ERROR_DIALOG_TAG) as BaseDialog<*>?
        if (promoCodeErrorDialog == null) {
            promoCodeErrorDialog = DialogFactory.getOkDialog(
                supportFragmentManager,
                PROMO_CODE_ERROR_DIALOG_TAG,
                messageResId
            ) { dialog, _ -> dialog.dismiss() }
        }
        if (promoCodeErrorDialog?.isVisible != true) {
            promoCodeErrorDialog?.showIn(supportFragmentManager)
        }
    }

    // Shows an error popup whose callback closes checkout
    private fun showGenericError(message: String?) {
        // A null or blank message falls back to the generic error string; the popup callback exits
        // with failureAlreadyShownToUser true.
        CustomAlertDialog().show(
            AlertPopupModel.ErrorPopup(this, if (message.isNullOrBlank()) getString(R.string.generic_error_message) else message)
        ) {
            cancelCheckout("checkout-error", failureAlreadyShownToUser = true)
        }
    }

    // Opens the QR payment screen with details from the ViewModel
    private fun openQrPayment() {
        // qrPaymentData is read at launch time. If it is null, the QR screen is not opened and the
        // view model gets a QR failure with the generic cart error text.
        val values = checkoutViewModel.qrPaymentData
        if (values != null) {
            val intent = QrPaymentActivity.createIntent(
                this,
                values.payload,
                values.cartContext,
                values.cartBreadcrumbContext
            )
            qrPaymentLauncher.launch(intent)
        } else {
            checkoutViewModel.onQrPaymentFailed(getString(R.string.generic_messsage_cart_error))
        }
    }

    // Shows the session error popup
    private fun showSessionError() {
        // No callback is passed, so nothing in this activity exits checkout when this popup
        // closes.
        CustomAlertDialog().show(AlertPopupModel.StripePaymentFailure(this))
    }

    // Shows the QR payment expired popup
    private fun showPaymentError() {
        // As with the session error, no callback is passed, so checkout stays open after the
        // popup.
        CustomAlertDialog().show(AlertPopupModel.QrPaymentExpired(this))
    }

    // Presents a dialog when the cart has expired
    private fun showCartExpiredDialog() {
        // Uses the same tag as showCheckoutFailureDialog. It has no dismiss listener, so only its
        // OK button ends checkout.
        checkoutFailureDialog = supportFragmentManager.findFragmentByTag(CHECKOUT_FAILURE_DIALOG_TAG) as BaseDialog<*>?
        if (checkoutFailureDialog == null) {
            checkoutFailureDialog = DialogFactory.getMessageDialog(
                supportFragmentManager,
                CHECKOUT_FAILURE_DIALOG_TAG,
                R.string.error_checkout_expired_title,
                R.string.error_checkout_expired_message,
                null
            ) { dialog, _ -> onCartExpiredDismissed(dialog) }
        }

        if (checkoutFailureDialog?.isVisible != true) {
            checkoutFailureDialog?.showIn(supportFragmentManager)
        }
    }

    // Closes checkout after the expired dialog is confirmed
    private fun onCartExpiredDismissed(dialog: BaseDialog<*>) {
        dialog.dismiss()
        // The dialog is dismissed first, then checkout ends with the timeout trigger and code 667.
        cancelCheckout("timeout", failureAlreadyShownToUser = false)
    }

    // Displays a validation error dialog that closes checkout on dismiss when the cart cannot be recovered
    private fun showValidationErrorDialog(@StringRes messageResId: Int, cartUnrecoverable: Boolean) {
        // Unlike the other tagged dialogs, a new fragment is built on every call with no lookup,
        // and its dismiss listener is set afterwards so the current cartUnrecoverable decides
        // whether dismissal exits.
        validationErrorDialog = DialogFactory.getOkDialog(
            supportFragmentManager,
            VALIDATION_ERROR_DIALOG_TAG,
            messageResId
        ) { dialog, _ -> dialog.dismiss() }
        validationErrorDialog?.setOnDismissListener { dialog -> onValidationDismissed(cartUnrecoverable, dialog) }

        if (validationErrorDialog?.isVisible != true) {
            validationErrorDialog?.showIn(supportFragmentManager)
        }
    }

    private fun onValidationDismissed(cartUnrecoverable: Boolean, dialog: DialogInterface) {
        // Example: with every item in error this is true, and dismissing abandons the cart and
        // exits with checkout-error; otherwise the dialog just closes and checkout stays open.
        if (cartUnrecoverable) {
            checkoutViewModel.abandonCart()
            cancelCheckout("checkout-error", failureAlreadyShownToUser = false)
        }
    }

    /**
     * Any result other than RESULT_OK is ignored. For RESULT_OK, the back-press extra decides
     * between tracking a cancellation and reporting completed authorization.
     */
    private fun handleScaResult(result: ActivityResult?) {
        if (result == null || result.resultCode != Activity.RESULT_OK) return

        val data = result.data
        if (data?.getBooleanExtra("SCACustomTabActivity.EXTRA_IS_BACK_PRESS", false) == true) {
            checkoutViewModel.trackPaymentCancelled("authorization-screen-dismissed")
        } else {
            // Notify ViewModel that the user returned from SCA authorization
            checkoutViewModel.onAuthorizationCompleted(true)
        }
        // CTASelected(true) is forwarded whichever branch ran above.
        checkoutViewModel.selectionClicked(CheckoutAction.CTASelected(true))
    }

    private fun launchScaCustomTab(url: String) {
        // The location name and custom tab colours are passed only when this development flag is
        // on; otherwise both arguments are null.
        val useBreadcrumbs = DevelopmentFlags.ADD_CARD_AND_SCA_CHECKOUT_BREADCRUMBS.isEnabled()
        val customTabColorData = if (useBreadcrumbs) checkoutViewModel.customTabColorData else null
        authorizationLauncher.launch(
            SCACustomTabActivity.createIntent(
                this,
                url,
                if (useBreadcrumbs) checkoutViewModel.locationName else null,
                customTabColorData,
            )
        )
    }

    // Handles payment change initiation (flow with activity result launcher)
    private fun startPaymentChange() {
        // The view model is told first, then the intent is built and launched; the chosen method
        // comes back through handlePaymentResult.
        checkoutViewModel.onChangePaymentSelected()
        navigateToChangePayment()
    }

    // Navigate to payment change activity
    private fun navigateToChangePayment() {
        // The intent is built on Dispatchers.IO, then the coroutine resumes on lifecycleScope's
        // main dispatcher, so launch runs on the main thread.
        lifecycleScope.launch {
            val intent = withContext(Dispatchers.IO) {
                checkoutViewModel.createIntentForSelectPaymentsActivity(this@CheckoutActivity)
            }
            paymentResultLauncher.launch(intent)
        }
    }
}
