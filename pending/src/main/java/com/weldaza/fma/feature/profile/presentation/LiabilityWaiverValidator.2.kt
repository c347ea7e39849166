package com.weldaza.fma.feature.profile.presentation

import com.weldaza.fma.feature.profile.domain.LiabilityWaiverAgreementState

/**
 * Every property is read once when the object is built, so a changed fieldValue needs a new
 * validator.
 */
fun createLiabilityWaiverValidator(
    fieldValue: FieldValue<LiabilityWaiverAgreementState>,
    required: Boolean,
    errorMapper: (ProfileEditorValidator.ValidatorMarker) -> String
) = object : FieldView<LiabilityWaiverAgreementState, Boolean> {
    // Hidden entirely when the waiver is not required.
    override val isVisible: Boolean = required

    // A required waiver stays flagged until it has been agreed to
    override val isEnabled: Boolean = required && when (fieldValue.value) {
        // TENTATIVE counts as not yet agreed, just like NO.
        LiabilityWaiverAgreementState.NO, LiabilityWaiverAgreementState.TENTATIVE -> true
        LiabilityWaiverAgreementState.YES -> false
    }

    override val error: String? = fieldValue.ifValidated(errorMapper)

    override val displayValue: Boolean = fieldValue.value.booleanValue

    private val state: LiabilityWaiverAgreementState = fieldValue.value
}
