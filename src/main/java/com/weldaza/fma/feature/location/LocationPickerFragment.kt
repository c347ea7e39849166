/*
 * Lets a signed-in user pick a studio from chained country, state and studio spinners, and routes
 * the app according to the identity state exposed by LocationPickerViewModel. The fragment
 * observes two LiveData streams: state drives the progress dialog and all navigation, while
 * locations fills the spinners. Tapping save only passes the selected gym id to the view model,
 * and leaving the screen happens in the state observer rather than in the click handler. The view
 * binding exists only between onCreateView and onDestroyView, so callbacks reach it through a
 * nullable reference.
 */
package com.weldaza.fma.feature.location

import android.app.TaskStackBuilder
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.annotation.Keep
import androidx.fragment.app.DialogFragment
import com.android.volley.VolleyError
import com.weldaza.fma.core.data.remote.exception.NoNetworkException
import com.weldaza.fma.core.domain.WapLocationEntity
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.core.functional.ApiResult
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.authentication.AuthenticationActivityArgs
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationPickerViewModel
import com.weldaza.fma.feature.profile.presentation.ErrorDialogFragment
import com.weldaza.fma.feature.profile.presentation.NetworkErrorDialogFragment
import com.weldaza.fma.feature.splash.SplashActivity
import com.weldaza.fma.util.AlertDialogHelper
import com.weldaza.fma.util.FcmRegistrationUtils
import com.weldaza.fma.util.NavigationActivityHelper
import com.weldaza.fma.views.fragments.BaseFragment
import com.weldaza.fma.views.widgets.SelectionItem
import com.weldaza.fma.views.widgets.SelectionItemMapper
import com.weldaza.yogasenses.R
import app.binding.LocationPickerBinding
import identity.IdentityState
import logging.Logger
import org.koin.androidx.viewmodel.ext.android.viewModel

@Keep
class LocationPickerFragment : BaseFragment() {
    /**
     * Resolved lazily through Koin on first access, so it must not be touched before the fragment
     * is attached.
     */
    private val viewModel: LocationPickerViewModel by viewModel()

    /**
     * Non-null only while the view exists, which keeps the fragment from holding the view
     * hierarchy after onDestroyView.
     */
    private var binding: LocationPickerBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return LocationPickerBinding.inflate(inflater).also { binding = it }.root
    }

    override fun onPause() {
        super.onPause()
        // Keeps a progress dialog from staying on screen while the fragment is not in the
        // foreground.
        dialogHelper.dismissProgressDialog()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returns early without observing anything if no binding was created.
        val binding = this.binding ?: return
        viewModel.state.observe(viewLifecycleOwner) { state ->
            Logger.tag("LocationPickerFragment").log("onViewCreated: InitState = $state")
            // Only Loading shows the progress dialog, and every other state dismisses it first, so
            // the branches below never navigate or open a dialog behind a spinner.
            if (state is IdentityState.Loading) {
                dialogHelper.showProgressDialog()
            } else {
                dialogHelper.dismissProgressDialog()
            }
            when (state) {
                IdentityState.Initial,
                IdentityState.Idle,
                IdentityState.Expired,
                IdentityState.Unregistered,
                IdentityState.Registered -> {
                    // Start over from the splash screen
                    NavigationActivityHelper.startSplashActivity(view.context)
                }
                is IdentityState.Error -> onServerRequestError(state.cause)
                is IdentityState.Ready -> {
                    // FCM registration happens only while the MPNS notifications flag is off.
                    if (!DevelopmentFlags.MPNS_NOTIFICATIONS.isEnabled()) {
                        FcmRegistrationUtils.registerForNotifications(activity, true)
                    }
                    goNextStep()
                }
                IdentityState.Pending -> {
                    // Rebuilds the task so the login screen sits on top of the splash screen, and
                    // pressing back from login returns to splash.
                    val resetSignInClickListener =
                        DialogInterface.OnClickListener { _, _ ->
                            val intent = Intent(requireContext(), AuthenticationActivity::class.java)
                            intent.putExtras(AuthenticationActivityArgs(AuthenticationActivity.StartMode.LOGIN).toBundle())
                            // CLEAR_TOP with NEW_TASK lets the authentication activity replace
                            // existing instances rather than stacking another copy.
                            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                            TaskStackBuilder.create(requireContext())
                                .addNextIntent(Intent(requireContext(), SplashActivity::class.java))
                                .addNextIntent(intent)
                                .startActivities()
                        }
                    // Only the first button label is supplied, and the other two are null.
                    val buttonMap =
                        AlertDialogHelper.createButtonMap(getString(R.string.sign_in_title), null, null)
                    dialogHelper.showDialogWithButtonMap(
                        getString(R.string.sorry),
                        getString(R.string.generic_error_message_header),
                        buttonMap, resetSignInClickListener
                    )
                }
                // The progress dialog was already shown above, so Loading needs nothing more.
                IdentityState.Loading -> {
                }
            }
        }

        // Disable the save button by default, enable when a studio is selected
        binding.saveButton.isEnabled = false
        binding.saveButton.setOnClickListener {
            // Taps do nothing while no gym id has been chosen.
            viewModel.selectedGymId?.let { selectedGymId ->
                onSaveGymSelected(selectedGymId)
            }
        }
        // Chains the spinners as country, then state, then studio.
        binding.countrySpinner.nextSmartSpinner = binding.stateSpinner
        binding.countrySpinner.setVisibleOnlyWithMultipleItems(true)
        binding.countrySpinner.setHint(R.string.spinner_country_hint)

        binding.stateSpinner.nextSmartSpinner = binding.studioSpinner
        binding.stateSpinner.setVisibleOnlyWithMultipleItems(true)
        binding.stateSpinner.setHint(R.string.spinner_state_hint)

        // set hint for final spinner
        binding.studioSpinner.setHint(R.string.spinner_studio_hint)
        // Only the studio spinner, the last in the chain, updates the selected gym id and the save
        // button.
        binding.studioSpinner.onItemSelectedListener = createOnGymItemSelectedListener()

        viewModel.locations.observe(viewLifecycleOwner) { result ->
            when (result) {
                is ApiResult.ApiResultSuccess -> {
                    // The full location list goes to the country spinner at the head of the chain.
                    val selectionItems = SelectionItemMapper.toSelectionItems(result.value)
                    binding.countrySpinner.setSelectionItems(selectionItems)
                    // Automatically select the gym for the user when there is only one gym in the list
                    if (result.value.size == 1) {
                        // With a one-item list, for example a single gym with id 42, selectedGymId
                        // becomes 42 right away, but the save button stays disabled until the
                        // studio spinner reports a selection.
                        viewModel.selectedGymId = result.value.first().id
                    }
                }
                is ApiResult.ApiResultError -> showError(result.error)
            }
        }
    }

    private fun createOnGymItemSelectedListener(): AdapterView.OnItemSelectedListener {
        return object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                selectedItemView: View?,
                position: Int,
                id: Long
            ) {
                // enable the save option, now that an item has been selected
                binding?.saveButton?.isEnabled = true

                // This cast throws if the adapter holds anything other than SelectionItem.
                val item = parent.getItemAtPosition(position) as SelectionItem
                val wapLocationEntity = item.data as? WapLocationEntity

                // Items whose data is not a WapLocationEntity count as no selection, so save is
                // disabled again.
                if (wapLocationEntity != null) {
                    viewModel.selectedGymId = wapLocationEntity.id
                } else {
                    // let's re-use the null behavior
                    onNothingSelected(parent)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                // disable the save option while nothing is selected
                binding?.saveButton?.isEnabled = false
            }
        }
    }

    private fun goNextStep() {
        dialogHelper.dismissProgressDialog()
        activity?.let {
            NavigationActivityHelper.startBottomNavigationActivity(it)
        }
    }

    /**
     * The progress dialog shown here is later dismissed by the state observer on any non-Loading
     * state, or in onPause.
     */
    private fun onSaveGymSelected(gymId: Long?) {
        dialogHelper.showProgressDialog()
        if (gymId != null) {
            viewModel.selectGymId(gymId)
        } else {
            dialogHelper.dismissProgressDialog()
        }
    }

    private fun onServerRequestError(error: Throwable?) {
        dialogHelper.dismissProgressDialog()
        showError(error)
    }

    private fun showError(error: Throwable?) {
        // Don't create and show the fragment if it's already displayed.
        val fragment = childFragmentManager.findFragmentByTag(ERROR_DIALOG)
        // An error dialog that is already showing under this tag blocks a second one when errors
        // arrive close together.
        if (fragment is DialogFragment) {
            return
        }

        // NoNetworkException and any VolleyError get the network dialog, while other errors,
        // including null, get the generic one.
        if (error is NoNetworkException || error is VolleyError) {
            showError(NetworkErrorDialogFragment())
        } else {
            showError(ErrorDialogFragment())
        }
    }

    private fun showError(dialogFragment: DialogFragment) {
        dialogFragment.show(childFragmentManager, ERROR_DIALOG)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        /**
         * The same tag is used both to look up an existing dialog and to show a new one, which
         * keeps the duplicate check working.
         */
        private const val ERROR_DIALOG = "LocationPickerFragment.ErrorDialog"
    }
}
