/*
 * Records which subscriber profile fields must be filled in, as fourteen flags. Only the
 * first-name and last-name flags can change after construction, through setFirstName and
 * setLastName; all others are fixed. equals, hashCode and toString are written by hand over all
 * fourteen flags, so two instances with the same flags are equal. Because the two mutable flags
 * feed hashCode, changing them after an instance is stored in a hash-based set or map changes its
 * hash and breaks later lookups of it.
 */
package com.weldaza.fma.core.domain

/**
 * Constructor parameters are plain values, copied into the is…Required properties below.
 */
class SubscriberProfileRequiredFields(
    address: Boolean,
    state: Boolean,
    city: Boolean,
    postalCode: Boolean,
    homePhone: Boolean,
    firstName: Boolean,
    middleName: Boolean,
    lastName: Boolean,
    birthDate: Boolean,
    mobilePhone: Boolean,
    workPhone: Boolean,
    emergencyContact: Boolean,
    gender: Boolean,
    referredBy: Boolean
) {
    val isAddressRequired: Boolean = address
    val isStateRequired: Boolean = state
    val isCityRequired: Boolean = city
    val isPostalCodeRequired: Boolean = postalCode
    val isHomePhoneRequired: Boolean = homePhone
    /**
     * The setter is private, so code outside the class changes this only through setFirstName.
     */
    var isFirstNameRequired: Boolean = firstName
        private set
    val isMiddleNameRequired: Boolean = middleName
    var isLastNameRequired: Boolean = lastName
        private set
    val isBirthDateRequired: Boolean = birthDate
    val isMobilePhoneRequired: Boolean = mobilePhone
    val isWorkPhoneRequired: Boolean = workPhone
    val isEmergencyContactRequired: Boolean = emergencyContact
    val isGenderRequired: Boolean = gender
    val isReferredByRequired: Boolean = referredBy

    /**
     * Overwrites the flag in place on this instance; there is no copy, so every holder of the
     * reference sees the change.
     */
    fun setFirstName(required: Boolean) {
        isFirstNameRequired = required
    }

    fun setLastName(required: Boolean) {
        isLastNameRequired = required
    }

    /**
     * Compares all fourteen flags, including the two mutable ones, so equality can change after a
     * setter call.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SubscriberProfileRequiredFields) return false
        return isAddressRequired == other.isAddressRequired &&
            isStateRequired == other.isStateRequired &&
            isCityRequired == other.isCityRequired &&
            isPostalCodeRequired == other.isPostalCodeRequired &&
            isHomePhoneRequired == other.isHomePhoneRequired &&
            isFirstNameRequired == other.isFirstNameRequired &&
            isMiddleNameRequired == other.isMiddleNameRequired &&
            isLastNameRequired == other.isLastNameRequired &&
            isBirthDateRequired == other.isBirthDateRequired &&
            isMobilePhoneRequired == other.isMobilePhoneRequired &&
            isWorkPhoneRequired == other.isWorkPhoneRequired &&
            isEmergencyContactRequired == other.isEmergencyContactRequired &&
            isGenderRequired == other.isGenderRequired &&
            isReferredByRequired == other.isReferredByRequired
    }

    override fun hashCode(): Int {
        // Each step multiplies by 31 and adds the next flag's hash (1231 for true, 1237 for
        // false): address false then state true gives 31 × 1237 + 1231 = 39578, and later steps
        // may overflow and wrap as Int arithmetic.
        var result = isAddressRequired.hashCode()
        result = 31 * result + isStateRequired.hashCode()
        result = 31 * result + isCityRequired.hashCode()
        result = 31 * result + isPostalCodeRequired.hashCode()
        result = 31 * result + isHomePhoneRequired.hashCode()
        result = 31 * result + isFirstNameRequired.hashCode()
        result = 31 * result + isMiddleNameRequired.hashCode()
        result = 31 * result + isLastNameRequired.hashCode()
        result = 31 * result + isBirthDateRequired.hashCode()
        result = 31 * result + isMobilePhoneRequired.hashCode()
        result = 31 * result + isWorkPhoneRequired.hashCode()
        result = 31 * result + isEmergencyContactRequired.hashCode()
        result = 31 * result + isGenderRequired.hashCode()
        result = 31 * result + isReferredByRequired.hashCode()
        return result
    }

    /**
     * Prints every flag as name=value using the short field names, in the same order as the
     * constructor.
     */
    override fun toString(): String {
        return "SubscriberProfileRequiredFieldsEntity(" +
            "address=$isAddressRequired, " +
            "state=$isStateRequired, " +
            "city=$isCityRequired, " +
            "postalCode=$isPostalCodeRequired, " +
            "homePhone=$isHomePhoneRequired, " +
            "firstName=$isFirstNameRequired, " +
            "middleName=$isMiddleNameRequired, " +
            "lastName=$isLastNameRequired, " +
            "birthDate=$isBirthDateRequired, " +
            "mobilePhone=$isMobilePhoneRequired, " +
            "workPhone=$isWorkPhoneRequired, " +
            "emergencyContact=$isEmergencyContactRequired, " +
            "gender=$isGenderRequired, " +
            "referredBy=$isReferredByRequired" +
            ")"
    }

    companion object {
        /**
         * Builds a new instance with every flag false on each call, so setting a name flag on one
         * result does not affect any other.
         */
        fun empty(): SubscriberProfileRequiredFields = SubscriberProfileRequiredFields(
            address = false,
            state = false,
            city = false,
            postalCode = false,
            homePhone = false,
            firstName = false,
            middleName = false,
            lastName = false,
            birthDate = false,
            mobilePhone = false,
            workPhone = false,
            emergencyContact = false,
            gender = false,
            referredBy = false
        )
    }
}
