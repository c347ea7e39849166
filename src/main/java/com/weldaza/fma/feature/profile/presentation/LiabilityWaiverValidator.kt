/*
 * Checks and presents the liability waiver agreement field of the profile editor. The validator
 * asks GetLiabilityWaiver whether a waiver applies at all and rejects only an explicit NO when it
 * does, while the factory turns a field value and its validation outcome into the visible,
 * enabled, error and display values a view reads.
 */
package com.weldaza.fma.feature.profile.presentation

import com.weldaza.fma.feature.profile.domain.LiabilityWaiverAgreementState
import com.weldaza.fma.feature.profile.domain.interactor.GetLiabilityWaiver
import com.weldaza.fma.feature.profile.domain.interactor.ProfileFieldValidator

/**
 * Validator for checking that the liability waiver has been agreed to.
 */
class LiabilityWaiverValidator(
    private val getLiabilityWaiver: GetLiabilityWaiver,
) : ProfileFieldValidator<LiabilityWaiverAgreementState> {

    /**
     * Returned only when the waiver is both required and enabled and the answer is NO; errorMapper
     * turns it into display text.
     */
    object NotAgreedError: ProfileEditorValidator.ValidatorMarker

    override suspend fun validate(
        field: ProfileFieldState<LiabilityWaiverAgreementState>,
        mode: ProfileFieldValidator.ValidationMode,
    ): FieldValidationResult {
        val waiver = getLiabilityWaiver()
        // If the waiver is either not required or disabled, every value passes, NO included.
        if (!waiver.isRequired() || !waiver.isEnabled()) {
            return FieldValidationResult.Valid
        }

        // TENTATIVE passes here even though the view factory below still flags it, so only NO
        // fails validation.
        return if (field.value == LiabilityWaiverAgreementState.NO) {
            FieldValidationResult.Invalid(NotAgreedError)
        } else {
            FieldValidationResult.Valid
        }
    }
}

fun createLiabilityWaiverValidator(
    fieldValue: FieldValue<LiabilityWaiverAgreementState>,
    required: Boolean,
    errorMapper: (ProfileEditorValidator.ValidatorMarker) -> String
) = object : FieldView<LiabilityWaiverAgreementState, Boolean> {
    override val visible: Boolean = required

    // A required waiver stays flagged until it has been agreed to
    override val enabled: Boolean = required && when (fieldValue.value) {
        // TENTATIVE is treated like NO, so only YES clears the flag on a required waiver.
        LiabilityWaiverAgreementState.NO, LiabilityWaiverAgreementState.TENTATIVE -> true
        LiabilityWaiverAgreementState.YES -> false
    }

    override val error: String? = fieldValue.ifValidated(errorMapper)

    override val displayValue: Boolean = fieldValue.value.booleanValue

    private val state: LiabilityWaiverAgreementState = fieldValue.value
}
