/*
 * Converts a consumer profile configuration into BusinessStandardInfo. From that it derives the
 * referral choices and the per-field required flags for a subscriber profile. Both derivers take a
 * nullable receiver, so callers can pass missing info straight through and still get a non-null
 * result.
 */
package com.weldaza.fma.core.domain

import com.lorrenor.dalrono.data.consumerProfile.ConsumerProfileConfiguration
import com.lorrenor.dalrono.data.consumerProfile.ConsumerProfileRequiredFieldKeys

fun ConsumerProfileConfiguration.toBusinessStandardInfo(): BusinessStandardInfo {
    return BusinessStandardInfo(
        requiredFields = requiredFields,
        referralTypes = referralTypes
    )
}

/**
 * Wraps each referral type in a ReferralOption, keeping their order. A null receiver or null
 * referralTypes yields an empty list.
 */
fun BusinessStandardInfo?.toReferralOptions(): List<ReferralOption> {
    return this?.referralTypes?.map { referralType ->
        ReferralOption(referralType)
    }.orEmpty()
}

fun BusinessStandardInfo?.toProfileFieldRequirements(): SubscriberProfileRequiredFields {
    // Each flag is true only when that field's raw key appears in requiredFields. For example, a
    // collection holding just the STREET and CITY keys gives address = true, city = true and every
    // other flag false. STREET maps to address and HOME_NUMBER to homePhone.
    return this?.requiredFields?.let { rf ->
        SubscriberProfileRequiredFields(
            address = rf.contains(ConsumerProfileRequiredFieldKeys.STREET.raw),
            state = rf.contains(ConsumerProfileRequiredFieldKeys.STATE.raw),
            city = rf.contains(ConsumerProfileRequiredFieldKeys.CITY.raw),
            postalCode = rf.contains(ConsumerProfileRequiredFieldKeys.POSTAL_CODE.raw),
            homePhone = rf.contains(ConsumerProfileRequiredFieldKeys.HOME_NUMBER.raw),
            firstName = rf.contains(ConsumerProfileRequiredFieldKeys.FIRST_NAME.raw),
            middleName = rf.contains(ConsumerProfileRequiredFieldKeys.MIDDLE_NAME.raw),
            lastName = rf.contains(ConsumerProfileRequiredFieldKeys.LAST_NAME.raw),
            birthDate = rf.contains(ConsumerProfileRequiredFieldKeys.BIRTHDAY.raw),
            mobilePhone = rf.contains(ConsumerProfileRequiredFieldKeys.MOBILE_NUMBER.raw),
            workPhone = rf.contains(ConsumerProfileRequiredFieldKeys.WORK_NUMBER.raw),
            emergencyContact = rf.contains(ConsumerProfileRequiredFieldKeys.EMERGENCY_CONTACT.raw),
            gender = rf.contains(ConsumerProfileRequiredFieldKeys.GENDER.raw),
            referredBy = rf.contains(ConsumerProfileRequiredFieldKeys.REFERRED_BY.raw),
        )
    }
        ?: SubscriberProfileRequiredFields.empty()
}
