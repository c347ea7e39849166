/*
 * Holds the profile editor's form state as one FieldValue per field, each starting as Unset with a
 * default value. A fixed list of all twenty fields feeds three summaries: validate() gives a
 * verdict only once every field is Validated, hasPending() flags any Pending field, and
 * isAllUnset() reports whether every field is still Unset.
 */
package com.weldaza.fma.feature.profile.presentation

import com.weldaza.fma.core.domain.Country
import com.weldaza.fma.core.domain.GenderOptionEntity
import com.weldaza.fma.core.domain.Region
import com.weldaza.fma.core.domain.ReferralOption
import com.weldaza.fma.feature.profile.domain.LiabilityWaiverAgreementState
import java.time.LocalDate

/**
 * The class is immutable, so updates go through copy(), which reruns the allFields initializer and
 * keeps that list in step with the current values.
 */
data class SubscriberClientProfileEditorState(
    /**
     * Tracks whether the user has marked that they have read and agree to the liability waiver.
     */
    val liabilityWaiverAgreementState: FieldValue<LiabilityWaiverAgreementState> =
        FieldValue.Unset(LiabilityWaiverAgreementState.NO),

    val cellPhone: FieldValue<String?> = FieldValue.Unset(null),
    val workPhone: FieldValue<String?> = FieldValue.Unset(null),
    val homePhone: FieldValue<String?> = FieldValue.Unset(null),
    val country: FieldValue<Country?> = FieldValue.Unset(null),
    val address: FieldValue<String?> = FieldValue.Unset(null),
    val city: FieldValue<String?> = FieldValue.Unset(null),
    val state: FieldValue<Region?> = FieldValue.Unset(null),
    val zip: FieldValue<String?> = FieldValue.Unset(null),
    val emergencyContactName: FieldValue<String?> = FieldValue.Unset(null),
    val emergencyContactRelationship: FieldValue<String?> = FieldValue.Unset(null),
    val emergencyContactPhone: FieldValue<String?> = FieldValue.Unset(null),
    val emergencyContactEmail: FieldValue<String?> = FieldValue.Unset(null),

    val birthDate: FieldValue<LocalDate?> = FieldValue.Unset(LocalDate.MAX),
    val gender: FieldValue<GenderOptionEntity?> = FieldValue.Unset(null),
    val referredBy: FieldValue<ReferralOption?> = FieldValue.Unset(null),
    val firstName: FieldValue<String?> = FieldValue.Unset(null),
    val middleName: FieldValue<String?> = FieldValue.Unset(null),
    val lastName: FieldValue<String?> = FieldValue.Unset(null),
    val emailOptIn: FieldValue<Boolean> = FieldValue.Unset(false),
) {
    // Fields considered by validate(), hasPending() and isAllUnset()
    private val allFields: List<FieldValue<*>> = listOf(
        liabilityWaiverAgreementState,
        cellPhone,
        workPhone,
        homePhone,
        country,
        address,
        city,
        state,
        zip,
        emergencyContactName,
        emergencyContactRelationship,
        emergencyContactPhone,
        emergencyContactEmail,
        birthDate,
        gender,
        referredBy,
        emailOptIn,
        firstName,
        middleName,
        lastName,
    )

    fun validate(): ValidationState {
        val validatedFields = allFields.filterIsInstance<FieldValue.Validated<*>>()
        // A single field that is not Validated, such as nineteen Validated fields plus one
        // Pending, gives NOT_VALIDATED without merging anything.
        if (validatedFields.size != allFields.size) return ValidationState.NOT_VALIDATED

        // Results are folded left to right with merge. reduce would throw on an empty list, but
        // allFields always holds twenty entries.
        val result = validatedFields
            .map { it.result }
            .reduce { acc, next -> acc.merge(next) }

        // Any merged outcome other than Valid counts as INVALID.
        return if (result is FieldValidationResult.Valid) ValidationState.VALID
        else ValidationState.INVALID
    }

    fun hasPending(): Boolean {
        // This is true when at least one field is Pending, whatever state the others are in.
        return allFields.filterIsInstance<FieldValue.Pending<*>>().isNotEmpty()
    }

    /**
     * Because it compares counts, this is true only when all twenty fields are Unset, and one
     * Validated field makes it false.
     */
    fun isAllUnset(): Boolean =
        allFields.filterIsInstance<FieldValue.Unset<*>>().size == allFields.size

    enum class ValidationState {
        NOT_VALIDATED,
        VALID,
        INVALID
    }
}
