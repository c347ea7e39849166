/*
 * Binds the edit-profile form to EditSubscriberClientProfileViewModel in both directions. Text
 * watchers, checkbox clicks, dropdown picks and the birthday picker's result each push an edit
 * into the view model. Its state LiveData drives render, which sets visibility, errors and values
 * on every field. One watcher is kept per input so bindTextField can be given the matching watcher
 * when it writes values back. Saving validates pending changes first and then publishes, finishing
 * the activity with RESULT_OK on success.
 */
package com.weldaza.fma.feature.profile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.binding.FragmentEditProfileBinding
import app.params4.GetEditSubscriberClientProfileViewParam
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.weldaza.fma.core.functional.ApiResult
import com.weldaza.fma.core.functional.FilterableValidatingAdapter
import com.weldaza.fma.feature.profile.DatePickerDialogFragment.Companion.observeDateResult
import com.weldaza.fma.feature.profile.domain.LiabilityWaiverAgreementState
import com.weldaza.fma.feature.profile.presentation.AutoCompleteFieldView
import com.weldaza.fma.feature.profile.presentation.ProfileState
import com.weldaza.fma.feature.profile.presentation.StringFieldView
import com.weldaza.fma.views.LiabilitySignatureActivity
import com.weldaza.yogasenses.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import profile.binding.bindTextField
import toolbars.setTopBarWithActionTextContentJvm

/**
 * The edit-profile form: shows the view model's state in the fields, hands each edit to the
 * view model, and saves once the strict validation passes (the validators' errors show on their
 * fields otherwise).
 */
class EditProfileFragment : Fragment() {

    /**
     * Koin ties the view model to this fragment, so it survives view recreation while the binding
     * does not.
     */
    private val viewModel: EditSubscriberClientProfileViewModel by viewModel()
    private lateinit var params: GetEditSubscriberClientProfileViewParam
    /**
     * This is nulled in onDestroyView, and every use goes through a null check, so callbacks that
     * arrive after the view is gone do nothing.
     */
    private var binding: FragmentEditProfileBinding? = null
    /**
     * Keyed by input. bindText looks entries up with getValue, so every input that render binds
     * must first have been passed to watch, or render throws.
     */
    private val watchers = mutableMapOf<TextInputEditText, TextWatcher>()

    // Signed, the signature is sent (or kept for the save) and the box stays ticked; cancelled, it is unticked.
    private val signatureLauncher = registerForActivityResult(StartActivityForResult()) {
        // Any result other than RESULT_OK, including backing out, which gives RESULT_CANCELED,
        // sets NO. On OK nothing here changes the TENTATIVE state the checkbox click set.
        if (it.resultCode != Activity.RESULT_OK) viewModel.setWaiverAgreement(LiabilityWaiverAgreementState.NO)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentEditProfileBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The binding was set in onCreateView just before; returning early keeps a missing one
        // from crashing.
        val b = binding ?: return
        // params is lateinit and must be set here, before the state is observed or Save can be
        // tapped, because save reads its genericErrorMessage.
        params = GetEditSubscriberClientProfileViewParam.create(requireContext())
        // Back finishes the hosting activity rather than navigating up; the Save text action runs
        // save.
        b.composeToolbar.setTopBarWithActionTextContentJvm(
            getString(R.string.edit_profile_title), { requireActivity().finish() }, getString(R.string.save), ::save,
        )
        // Watchers are attached before the state observer starts, so the first render already
        // finds each one in watchers.
        watch(b.firstNameInput, viewModel::setFirstName)
        watch(b.middleNameInput, viewModel::setMiddleName)
        watch(b.lastNameInput, viewModel::setLastName)
        watch(b.cellPhoneInput, viewModel::setCellPhone)
        watch(b.workPhoneInput, viewModel::setWorkPhone)
        watch(b.homePhoneInput, viewModel::setHomePhone)
        watch(b.streetAddressInput, viewModel::setAddress)
        watch(b.cityInput, viewModel::setCity)
        watch(b.postalCodeInput, viewModel::setPostalCode)
        watch(b.emergencyContactNameInput, viewModel::setEmergencyContact)
        watch(b.emergencyContactRelationshipInput, viewModel::setEmergencyContactRelationship)
        watch(b.emergencyContactPhoneInput, viewModel::setEmergencyContactPhone)
        watch(b.emergencyContactEmailInput, viewModel::setEmergencyContactEmail)
        // Click listeners fire only on user taps, not when render sets isChecked, so values
        // written by render do not loop back into the view model.
        b.emailOptInCheckbox.setOnClickListener { viewModel.setOptIn(b.emailOptInCheckbox.isChecked) }
        b.liabilityWaiverCheckbox.setOnClickListener {
            // When the click listener runs, isChecked already holds the value the tap toggled to.
            if (b.liabilityWaiverCheckbox.isChecked) {
                viewModel.setWaiverAgreement(LiabilityWaiverAgreementState.TENTATIVE)
                // TENTATIVE stays set while the signature screen is open; signatureLauncher's
                // callback settles it.
                signatureLauncher.launch(Intent(requireContext(), LiabilitySignatureActivity::class.java))
            } else {
                viewModel.setWaiverAgreement(LiabilityWaiverAgreementState.NO)
            }
        }
        b.liabilityWaiverMessage.setOnClickListener { findNavController().navigate(EditProfileDirections.liabilityWaiver()) }
        // The field is not focusable, so a tap opens the date picker instead of the keyboard.
        b.birthdayInput.isFocusable = false
        b.birthdayInput.setOnClickListener { pickBirthday() }
        // This listens on the edit-profile destination under BIRTH_DATE_KEY, the same key
        // pickBirthday hands to the picker.
        findNavController().observeDateResult(R.id.editProfileFragment, BIRTH_DATE_KEY) { viewModel.setBirthDate(it) }
        viewModel.initProfileParams(params)
        viewModel.state.observe(viewLifecycleOwner, ::render)
    }

    private fun watch(input: TextInputEditText, setter: (String?) -> Unit) {
        // doAfterTextChanged returns the TextWatcher it adds; keeping it lets bindText pass it to
        // bindTextField. A null Editable reaches the setter as null.
        watchers[input] = input.doAfterTextChanged { setter(it?.toString()) }
    }

    private fun <T : Any> bindChoice(field: AutoCompleteFieldView<T>, layout: TextInputLayout, input: AutoCompleteTextView, setter: (T?) -> Unit) {
        layout.isVisible = field.visible
        layout.isEnabled = field.enabled
        layout.error = field.error
        layout.helperText = field.helperText
        // Each render builds a fresh adapter from a copy of the field's items.
        val adapter = FilterableValidatingAdapter(layoutInflater, android.R.layout.simple_list_item_1, items = field.items.toMutableList())
        input.setAdapter(adapter)
        // The item is read from this adapter at the clicked position, and its possibly null item
        // goes to the setter.
        input.setOnItemClickListener { _, _, position, _ -> setter(adapter.getItem(position)?.item) }
        // The text is only replaced while the field lacks focus, so a render during typing does
        // not overwrite the entry. Passing false keeps the new text from filtering and opening the
        // dropdown.
        if (!input.hasFocus()) input.setText(field.displayValue, false)
    }

    private fun render(state: ProfileState) {
        val b = binding ?: return
        b.loadingOverlay.root.isVisible = state.isLoadingViewVisible
        b.emptyLayout.root.isVisible = state.isEmptyViewVisible
        b.userAccountGroup.isVisible = state.isAccountViewVisible
        b.editProfileForm.isVisible = state.isFormViewVisible
        b.scrollView.isVisible = state.isScrollViewVisible
        b.callLocationGroup.isVisible = state.isCallLocationViewVisible
        // Only an error state carries header texts for the empty layout.
        if (state is ProfileState.ErrorState) {
            b.emptyLayout.emptyHeader.text = state.header
            b.emptyLayout.emptySubHeader.text = state.subHeader
        }
        state.identityView?.let {
            b.editProfileHeader.text = it.fullName
            b.editProfileHeader.setTextColor(it.color)
            b.userEmailAddress.text = it.emailAddress
        }
        // A state without a form stops here, leaving the form fields as the last form state set
        // them.
        val form = state.profileFormView ?: return
        bindText(form.firstNameView, b.firstNameLayout, b.firstNameInput)
        bindText(form.middleNameView, b.middleNameLayout, b.middleNameInput)
        bindText(form.lastNameView, b.lastNameLayout, b.lastNameInput)
        bindText(form.cellPhoneView, b.cellPhoneLayout, b.cellPhoneInput)
        bindText(form.workPhoneView, b.workPhoneLayout, b.workPhoneInput)
        bindText(form.homePhoneView, b.homePhoneLayout, b.homePhoneInput)
        bindText(form.addressView, b.streetAddressLayout, b.streetAddressInput)
        bindText(form.cityView, b.cityLayout, b.cityInput)
        bindText(form.postalCodeView, b.postalCodeLayout, b.postalCodeInput)
        bindText(form.emergencyContactName, b.emergencyContactNameLayout, b.emergencyContactNameInput)
        bindText(form.emergencyContactRelationshipView, b.emergencyContactRelationshipLayout, b.emergencyContactRelationshipInput)
        bindText(form.emergencyContactPhoneView, b.emergencyContactPhoneLayout, b.emergencyContactPhoneInput)
        bindText(form.emergencyContactEmailView, b.emergencyContactEmailLayout, b.emergencyContactEmailInput)
        b.emergencyContactInfoHeader.isVisible = form.emergencyContactGroupVisible
        b.additionalInfoHeader.isVisible = form.additionalInfoHeaderVisible
        bindChoice(form.genderView, b.genderLayout, b.genderInput, viewModel::setGender)
        bindChoice(form.referralView, b.referredByLayout, b.referredByInput, viewModel::setReferredBy)
        bindChoice(form.countryView, b.countryLayout, b.countryInput, viewModel::setCountry)
        bindChoice(form.provinceView, b.stateLayout, b.stateInput, viewModel::setProvince)
        form.birthDateView.let {
            b.birthdayLayout.isVisible = it.visible
            b.birthdayLayout.isEnabled = it.enabled
            b.birthdayLayout.error = it.error
            // The text is written on every render. The birthday input has no watcher; the picker
            // result is its only input.
            b.birthdayInput.setText(it.displayValue)
        }
        form.emailOptInView.let {
            b.emailOptInLayout.isVisible = it.visible
            b.emailOptInCheckbox.isEnabled = it.enabled
            b.emailOptInLayout.error = it.error
            b.emailOptInCheckbox.isChecked = it.displayValue
        }
        form.liabilityWaiverView.let {
            b.liabilityWaiverLayout.isVisible = it.visible
            b.liabilityWaiverMessage.isVisible = it.visible
            b.liabilityWaiverCheckbox.isEnabled = it.enabled
            b.liabilityWaiverLayout.error = it.error
            b.liabilityWaiverCheckbox.isChecked = it.displayValue
        }
    }

    private fun bindText(field: StringFieldView, layout: TextInputLayout, input: TextInputEditText) {
        field.bindTextField(layout, input, watchers.getValue(input))
    }

    private fun pickBirthday() {
        // Without a form there are no bounds, so the tap does nothing.
        val view = (viewModel.state.value?.profileFormView ?: return).birthDateView
        // A missing birthday, or one outside minDate..maxDate, opens the picker at maxDate. For
        // example, a stored birthday after maxDate also starts at maxDate.
        val initial = view.entity?.takeIf { it in view.minDate..view.maxDate } ?: view.maxDate
        findNavController().navigate(
            EditProfileDirections.birthdayDatePicker(
                view.minDate.toEpochDay(), view.maxDate.toEpochDay(), initial.toEpochDay(), BIRTH_DATE_KEY, true,
            ),
        )
    }

    /** Validates every field strictly, then saves: a refused field keeps the form open with its error. */
    private fun save() {
        // This runs before publishUpdates so the field errors are already shown when a refused
        // save reports back.
        viewModel.validatePendingChanges()
        viewModel.publishUpdates { result ->
            when (result) {
                is ApiResult.ApiResultSuccess -> requireActivity().run {
                    // RESULT_OK tells the activity's caller that the save succeeded.
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                // The save refuses a state the validators did not pass; their errors are on the fields.
                is ApiResult.ApiResultError -> if (result.error !is IllegalStateException) {
                    // Any other error shows the generic message. The binding may be null if the
                    // view is gone by the time the callback arrives.
                    binding?.let { Snackbar.make(it.root, params.genericErrorMessage, Snackbar.LENGTH_LONG).show() }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The watchers belong to the destroyed views; onViewCreated adds new ones for the next
        // view.
        watchers.clear()
        binding = null
    }

    private companion object {
        const val BIRTH_DATE_KEY = "birthDate"
    }
}
