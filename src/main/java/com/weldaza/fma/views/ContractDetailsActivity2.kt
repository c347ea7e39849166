/*
 * Drives a contract purchase from the view model's state. onCreate either adds the passed contract
 * to a new cart or refreshes the existing one, two coroutines mirror the loading flag and the UI
 * state onto the views, and render chooses what each state shows. Next starts a chain of three
 * result launchers, terms then signature then checkout, and a cancel at either of the first two
 * steps stops the chain. Whatever checkout returns becomes this screen's own result.
 */
package com.weldaza.fma.views

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import app.binding.ContractDetailsBinding
import app.date.DateFormatUtil.formatDate
import app.date.DateFormats
import app.date.isoInstantToLocalDate
import com.galrelor.android.api.sales.model.pos.packages.CatalogPackage
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.fma.util.AlertDialogHelper
import com.weldaza.fma.views.viewmodels.CheckoutType
import com.weldaza.fma.views.viewmodels.CheckoutValues
import com.weldaza.fma.views.viewmodels.ContractDetailsViewModel
import com.weldaza.fma.views.viewmodels.ContractDetailsViewModel.UiState
import com.weldaza.yogasenses.R
import json.GsonHelper
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import toolbars.setTopBarWithActionTextContentJvm
import java.util.Calendar
import java.util.TimeZone

/**
 * The contract details screen of the DalroNo cart (ContractDetailsActivity is the Connect one):
 * the contract's summary, start date and today's total from the cart, with the start date
 * changeable. Next goes through the contract terms and the signature to the checkout; the
 * checkout's result is passed back to the caller.
 */
class ContractDetailsActivity2 : BmaAppCompatActivity() {

    /**
     * Resolved through Koin and kept across configuration changes, so a recreated activity still
     * has its cart state.
     */
    private val viewModel: ContractDetailsViewModel by viewModel()
    private lateinit var binding: ContractDetailsBinding
    /**
     * Built on first use, once the activity exists, and shown or hidden only by the loading flow.
     */
    private val loader by lazy { AlertDialogHelper(this) }

    /**
     * Launchers are registered as properties because the result API requires registration before
     * the activity starts. Any checkout result, cancel included, is handed unchanged to this
     * screen's caller, and then the screen closes.
     */
    private val checkoutLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            setResult(result.resultCode, result.data)
            finish()
        }
    /**
     * Any result other than RESULT_CANCELED from the signature screen opens checkout with the
     * values from checkoutValues.
     */
    private val signatureLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode != RESULT_CANCELED) {
                checkoutLauncher.launch(CheckoutActivity.createIntent(this, checkoutValues()))
            }
        }
    /**
     * A cancel on the terms screen leaves the user here with the chain stopped; any other result
     * opens the signature screen.
     */
    private val termsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode != RESULT_CANCELED) {
                signatureLauncher.launch(ContractSignatureActivity.createIntent(this, null))
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ContractDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The title stays empty until a Ready state supplies the summary name.
        setTitleText("")
        binding.contractDetailsButtonChangeDate.setOnClickListener { pickStartDate() }
        binding.contractDetailsButtonNext.setOnClickListener {
            termsLauncher.launch(ContractTermsConditionsActivity.createIntent(this, null))
        }

        // Each collect suspends for the life of its flow, so the two flows need separate
        // coroutines; both stop when lifecycleScope is cancelled on destroy.
        lifecycleScope.launch {
            viewModel.loading.collect { loading ->
                if (loading) loader.showProgressDialog() else loader.dismissProgressDialog()
            }
        }
        lifecycleScope.launch {
            viewModel.state.collect { state -> render(state) }
        }

        // Null when the screen was opened with checkout values instead of a catalogue contract.
        val contract = intent.getStringExtra(EXTRA_CONTRACT)?.let { GsonHelper.fromJson(it, CatalogPackage::class.java) }
        // A contract picked from the catalogue starts its own cart; otherwise the cart the
        // caller started (with the contract option in it) is shown.
        if (savedInstanceState == null && contract != null) {
            viewModel.addContractToCart(contract)
        } else {
            // This branch is also taken after recreation, even with a contract extra, so the
            // contract is not added to the cart a second time.
            viewModel.refresh()
        }
    }

    private fun render(state: UiState) {
        // Next is visible only in Ready, so it is hidden while loading and after any error, and
        // the chain cannot start without totals.
        binding.contractDetailsButtonNext.visibility = if (state is UiState.Ready) View.VISIBLE else View.GONE
        when (state) {
            UiState.Loading -> Unit
            is UiState.Ready -> {
                setTitleText(state.summary.name.orEmpty())
                binding.contractDetailsMiniSummary.bind(state.summary)
                binding.contractDescription.text = state.summary.description
                // The start is an instant for the server; shown as its date in the cart location's zone
                val zoneId = viewModel.cart?.referenceDetails?.location?.localeDetails?.timezone ?: TimeZone.getDefault().id
                // An instant just after midnight UTC can show as the previous day in a zone behind
                // UTC; without a cart timezone, the device zone is used.
                binding.contractDetailsPaymentStartDate.text =
                    formatDate(state.startDate.isoInstantToLocalDate(zoneId), DateFormats.shortDateYearFormat)
                binding.contractDetailsTotalsRow.setTotals(
                    state.totals.todaysTotal, state.totals.subTotal, state.totals.tax,
                    state.totals.discountTotal, null, null, null,
                )
                binding.contractDetailsTotalsRow.setInfoIcon(state.totals.hasOneTimeItems)
            }
            // A past start date only warns, and the screen stays open so another date can be
            // picked.
            UiState.Error.PastDate -> showError(getString(R.string.contract_select_start_date))
            is UiState.Error.ValidationError -> showError(getString(state.messageRes))
            // Without a cart there is nothing to show or check out, so after the message the
            // screen closes with no result set.
            UiState.Error.CartUnavailable, UiState.Error.Generic -> {
                showError(getString(R.string.generic_error_message))
                finish()
            }
        }
    }

    private fun setTitleText(title: String) {
        // The back action finishes without setting a result, so the caller gets RESULT_CANCELED.
        binding.composeToolbar.setTopBarWithActionTextContentJvm(title, { finish() }, null, null)
    }

    private fun showError(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    private fun pickStartDate() {
        // Today is both the initial selection and the minimum, so earlier days cannot be picked;
        // the month handed on is Calendar's zero-based month.
        val now = Calendar.getInstance()
        DatePickerDialog(
            this,
            { _, year, month, dayOfMonth -> viewModel.onContractStartDateSelected(year, month, dayOfMonth) },
            now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH),
        ).apply { datePicker.minDate = now.timeInMillis }.show()
    }

    /**
     * Values passed by the caller win; a catalogue start builds CONTRACT checkout values with the
     * region extra instead.
     */
    private fun checkoutValues(): CheckoutValues =
        intent.getParcelableExtra(EXTRA_CHECKOUT_VALUES)
            ?: CheckoutValues(CheckoutType.CONTRACT, region = intent.getStringExtra(EXTRA_REGION))

    companion object {
        // Keys carry the class name so they cannot clash with other screens' extras.
        private const val EXTRA_CONTRACT = "ContractDetailsActivity2.EXTRA_CONTRACT"
        private const val EXTRA_REGION = "ContractDetailsActivity2.EXTRA_REGION"
        private const val EXTRA_CHECKOUT_VALUES = "ContractDetailsActivity2.EXTRA_CHECKOUT_VALUES"

        /** A contract picked from the catalogue. */
        @JvmStatic
        fun createIntent(context: Context, contract: CatalogPackage, region: String?): Intent =
            Intent(context, ContractDetailsActivity2::class.java)
                .putExtra(EXTRA_CONTRACT, GsonHelper.toJson(contract))
                .putExtra(EXTRA_REGION, region)

        /** A cart the caller started, whose pricing option is a contract. */
        @JvmStatic
        fun createIntent(context: Context, values: CheckoutValues): Intent =
            Intent(context, ContractDetailsActivity2::class.java)
                .putExtra(EXTRA_CHECKOUT_VALUES, values)
                .putExtra(EXTRA_REGION, values.region)
    }
}
