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

    object NotAgreedError: ProfileEditorValidator.ValidatorMarker

    override suspend fun validate(
        field: ProfileFieldState<LiabilityWaiverAgreementState>,
        mode: ProfileFieldValidator.ValidationMode,
    ): ValidationResult {
        val waiver = getLiabilityWaiver()
        // When the waiver is not required or is disabled, every agreement state passes, including
        // NO.
        if (!waiver.isRequired() || !waiver.isEnabled()) {
            return ValidationResult.Valid
        }

        // Only NO fails. Any other agreement state is treated as agreed. The mode is not used.
        return if (field.value == LiabilityWaiverAgreementState.NO) {
            ValidationResult.Invalid(NotAgreedError)
        } else {
            ValidationResult.Valid
        }
    }
}
