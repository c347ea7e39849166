/*
 * Base fragment for a buy screen that passes a chosen catalog item or package to
 * PosServicesViewModel and reacts to the actions it posts back. addItemToCart turns loading on and
 * hands the item to the view model. The observer set up in onViewCreated turns loading off and
 * routes each action to a checkout or contract-details activity, a complete-profile screen, a
 * confirm dialog or the subclass's showError. Checkout and contract activities all report through
 * one shared launcher. The profile and billing dialogs answer through fragment result listeners
 * that open edit-profile or add-card screens, and a success there makes the view model reselect
 * the item.
 */
package com.weldaza.fma.views.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.feature.buy.PosServicesViewModel
import com.weldaza.fma.feature.navigation.navigateToCompleteProfileCall
import com.weldaza.fma.feature.navigation.showConfirmDialog
import com.weldaza.fma.feature.profile.CallToCompleteProfileFragment
import com.weldaza.fma.feature.profile.EditProfileActivity
import com.weldaza.fma.views.AddPaymentCardActivity
import com.weldaza.fma.views.CheckoutActivity
import com.weldaza.fma.views.ContractDetailsActivity
import com.weldaza.fma.views.ContractDetailsActivity2
import com.weldaza.fma.views.POSCheckoutActivity
import com.weldaza.fma.views.viewmodels.CheckoutType
import com.weldaza.fma.views.viewmodels.CheckoutValues
import com.weldaza.yogasenses.R
import com.google.android.material.snackbar.Snackbar
import com.lorrenor.bma.kmp.utilities.analytics.metrics.StandardMetrics
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItemOrPackageContainer
import app.metrics.MetricRecorder
import metrics.recordMetric
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.weldaza.fma.feature.buy.PosServicesAction
import app.profile.AllowCreateSubscriberClientProfileResult

/**
 * Subclasses supply setLoading and showError; the argument getters below read navigation
 * arguments, so they only work once the fragment has been given its arguments.
 */
abstract class POSServicesFragmentParentKt : ScheduleMainAbstract() {
    companion object {
        /**
         * Request keys for the two confirm dialogs; registerResultListeners listens on these same
         * keys, so a dialog's answer only reaches its handler while the strings match.
         */
        private const val DIALOG_UPDATE_PROFILE = "buy.info.dialog.update.profile"
        private const val DIALOG_UPDATE_BILLING_INFO = "buy.info.dialog.update.billing.info"
    }

    private val navArgs: POSServicesFragmentArgs by navArgs()
    private val viewModel: PosServicesViewModel by viewModel()

    /**
     * Each getter reads the parsed args on every access, and these values are forwarded unchanged
     * into the checkout intents built below.
     */
    protected val appointment get() = navArgs.posServicesFragmentARGAPPOINTMENT
    protected val classType get() = navArgs.posServicesFragmentARGCLASS
    protected val isPosEnabled get() = navArgs.posServicesFragmentARGCLEARITEMS
    protected val classSchedule get() = navArgs.posServicesFragmentARGENROLLMENT
    protected val sourceScreen get() = navArgs.posServicesFragmentARGREGION
    protected val serviceCategory get() = navArgs.posServicesFragmentARGCATEGORY

    /**
     * With no service category passed, the title falls back to the generic sign_up_buy string.
     */
    protected val toolbarTitle get() = serviceCategory?.name ?: getString(R.string.sign_up_buy)

    /**
     * Called with true in addItemToCart and with false at the start of handleAction, so subclasses
     * see the two calls in pairs.
     */
    protected abstract fun setLoading(loading: Boolean)
    protected abstract fun showError(throwable: Throwable? = null)

    /**
     * Activity result launchers must be registered before the fragment is created, which is why
     * each one is a property initializer rather than being set up in onViewCreated.
     */
    private val checkoutLauncher = registerForActivityResult(StartActivityForResult()) {
        handleCheckoutResult(it)
    }

    // 555 finishes the host activity with the checkout result, 667 means the payment was canceled
    private fun handleCheckoutResult(it: ActivityResult) {
        // Passing the result code and data up lets whatever started the host activity see the
        // checkout outcome; any other result code is ignored here.
        if (it.resultCode == 555) {
            activity?.setResult(it.resultCode, it.data)
            activity?.finish()
        } else if (it.resultCode == 667) {
            var showSnackbar = true
            val data = it.data
            // The checkout activity can flag that it already showed its own failure, and then the
            // canceled snackbar is skipped to avoid a second message; a missing intent or extra
            // counts as not shown.
            if (data?.getBooleanExtra(
                    "POSCheckoutActivity.EXTRA_CHECKOUT_FAILURE_ALREADY_SHOWN", false
                ) == true
            ) {
                showSnackbar = false
            }

            // Without a view, for example after it was destroyed, no snackbar is shown.
            view?.let {
                if (showSnackbar) {
                    Snackbar.make(it, R.string.payment_canceled, Snackbar.LENGTH_SHORT).show()
                }
            }
        }
    }

    private val editProfileLauncher = registerForActivityResult(StartActivityForResult()) {
        handleEditProfileResult(it)
    }

    private fun handleEditProfileResult(it: ActivityResult) {
        // Only a successful edit asks the view model to reselect the item; a cancel leaves the
        // screen as it was.
        if (it.resultCode == Activity.RESULT_OK) {
            viewModel.reselectItem()
        }
    }

    private val addCardLauncher = registerForActivityResult(StartActivityForResult()) {
        handleAddCardResult(it)
    }

    private fun handleAddCardResult(it: ActivityResult) {
        // Same as the edit-profile case: only RESULT_OK from the add-card screen triggers
        // reselectItem.
        if (it.resultCode == Activity.RESULT_OK) {
            viewModel.reselectItem()
        }
    }

    /**
     * Loading stays on until the view model posts an action, because handleAction is the only
     * place here that turns it off.
     */
    fun addItemToCart(item: CatalogItemOrPackageContainer) {
        setLoading(true)
        viewModel.itemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.setTitle(toolbarTitle)
        // Registered with this fragment as lifecycle owner, so the listeners are removed when the
        // fragment is destroyed and are replaced on each new view.
        registerResultListeners()

        viewModel.getSelectedItem()
            .observe(viewLifecycleOwner) {
                // A null value is skipped, so only real actions reach handleAction; observing with
                // viewLifecycleOwner stops delivery once the view is gone.
                handleAction(it ?: return@observe)
            }
    }

    private fun handleAction(action: PosServicesAction) {
        // Loading is cleared for every action first; if the fragment has lost its context, the
        // action is then dropped.
        setLoading(false)
        context?.let { context ->
            when (action) {
                is PosServicesAction.OpenServiceCheckout -> {
                    MetricRecorder.recordMetric(System.currentTimeMillis(), StandardMetrics.OPEN_CHECKOUT_REQUEST)
                    // Classes always use the newer checkout flow; appointments, arrivals and
                    // enrollments use it only while their flag is on. Everything else goes to
                    // POSCheckoutActivity, for example an appointment while CART_REPOSITORY_APPT
                    // is off.
                    if (action.dataHolder.programType == "Class") {
                        openCheckoutFlow(action)
                    } else if (DevelopmentFlags.CART_REPOSITORY_APPT.isEnabled() && action.dataHolder.programType == "Appointment") {
                        openCheckoutFlow(action)
                    } else if (DevelopmentFlags.DALRONO_CARTING_ARRIVALS.isEnabled() && action.dataHolder.programType == "Arrival") {
                        openCheckoutFlow(action)
                    } else if (DevelopmentFlags.DALRONO_ENROLLMENTS.isEnabled() && action.dataHolder.programType == "Enrollment") {
                        openCheckoutFlow(action)
                    } else {
                        openPosCheckout(context, action)
                    }
                }

                is PosServicesAction.OpenContractDetails -> {
                    // Contract details use the checkout launcher, so their result codes also go
                    // through handleCheckoutResult; the flag only chooses which activity builds
                    // the intent.
                    checkoutLauncher.launch(
                        if (DevelopmentFlags.DALRONO_CARTING_CONTRACTS.isEnabled()) {
                            ContractDetailsActivity2.createIntent(
                                context, action.dataHolder, sourceScreen
                            )
                        } else {
                            ContractDetailsActivity.createIntent(
                                context, action.dataHolder, sourceScreen
                            )
                        }
                    )
                }

                is PosServicesAction.OpenPackageCheckout -> {
                    MetricRecorder.recordMetric(System.currentTimeMillis(), StandardMetrics.OPEN_CHECKOUT_REQUEST)
                    // Packages always open POSCheckoutActivity with all of the navigation values.
                    checkoutLauncher.launch(
                        POSCheckoutActivity.createPackageIntent(
                            context, action.dataHolder, classType, appointment, classSchedule, sourceScreen
                        )
                    )
                }

                is PosServicesAction.MissingRequiredFields -> showRequiredFieldsDialog()
                is PosServicesAction.CompleteProfileRequired -> navigateToCompleteProfile(action.result)
                is PosServicesAction.MissingBillingInfo -> showBillingInfoDialog()
                is PosServicesAction.Error -> showError()
            }
        }
    }

    private fun openCheckoutFlow(action: PosServicesAction) {
        // The cast holds because this is only called from the OpenServiceCheckout branch; a
        // program type outside the four strings would map to UNKNOWN.
        val type = when ((action as PosServicesAction.OpenServiceCheckout).dataHolder.programType) {
            "Class" -> CheckoutType.CLASS
            "Appointment" -> CheckoutType.APPOINTMENT
            "Arrival" -> CheckoutType.ARRIVAL
            "Enrollment" -> CheckoutType.ENROLLMENT
            else -> CheckoutType.UNKNOWN
        }

        // Without an activity nothing is launched, and loading has already been cleared.
        activity?.let { activity ->
            val checkoutValues = CheckoutValues(type, classType, appointment, classSchedule, sourceScreen)
            val intent = CheckoutActivity.createCatalogItemIntent(
                activity,
                action.dataHolder,
                checkoutValues
            )
            checkoutLauncher.launch(intent)
        }
    }

    private fun openPosCheckout(
        context: Context, action: PosServicesAction
    ) {
        checkoutLauncher.launch(
            POSCheckoutActivity.createServiceIntent(
                context,
                (action as PosServicesAction.OpenServiceCheckout).dataHolder,
                classType,
                appointment,
                classSchedule,
                sourceScreen
            )
        )
    }

    private fun navigateToCompleteProfile(allowCreateClientProfileFailure: AllowCreateSubscriberClientProfileResult) {
        // Passes the raw and display phone numbers from the failed profile check along with the
        // BUY action.
        navigateToCompleteProfileCall(
            this,
            allowCreateClientProfileFailure.rawPhoneNumber,
            allowCreateClientProfileFailure.displayPhoneNumber,
            CallToCompleteProfileFragment.Action.BUY
        )
    }

    private fun showBillingInfoDialog() {
        // The answer comes back under DIALOG_UPDATE_BILLING_INFO and is handled by
        // onAddCardResult.
        findNavController().showConfirmDialog(
            getString(R.string.profile_missing_billing_info_title),
            getString(R.string.profile_missing_billing_info),
            getString(R.string.profile_missing_billing_info_button),
            getString(R.string.not_now),
            DIALOG_UPDATE_BILLING_INFO
        )
    }

    private fun showRequiredFieldsDialog() {
        findNavController().showConfirmDialog(
            getString(R.string.profile_missing_required_fields_title),
            getString(R.string.profile_missing_required_fields),
            getString(R.string.profile_missing_required_fields_button),
            getString(R.string.not_now),
            DIALOG_UPDATE_PROFILE
        )
    }

    private fun registerResultListeners() {
        // Listeners sit on parentFragmentManager, so the confirm dialogs must post their results
        // to that same manager for these callbacks to fire.
        parentFragmentManager.setFragmentResultListener(
            DIALOG_UPDATE_PROFILE, this
        ) { s: String, bundle: Bundle ->
            onUpdateProfileResult(s, bundle)
        }

        parentFragmentManager.setFragmentResultListener(
            DIALOG_UPDATE_BILLING_INFO, this
        ) { s: String, bundle: Bundle ->
            onAddCardResult(s, bundle)
        }
    }

    // Action 3 is the dialog's confirm button
    private fun onUpdateProfileResult(s: String, bundle: Bundle) {
        // getInt returns 0 when the key is missing, so a result without an action is treated as
        // not confirmed.
        if (bundle.getInt("book.info.dialog.result.action")
            == 3
        ) {
            activity?.let { activity ->
                editProfileLauncher.launch(
                    Intent(activity, EditProfileActivity::class.java)
                )
            }
        }
    }

    private fun onAddCardResult(s: String, bundle: Bundle) {
        if (bundle.getInt("book.info.dialog.result.action")
            == 3
        ) {
            // requireContext throws if the fragment is detached when the dialog result arrives.
            val intent = AddPaymentCardActivity.createIntent(requireContext(), null, true)
            addCardLauncher.launch(intent)
        }
    }
}
