/*
 * Gathers which profile fields a user must fill in and produces a ProfileFieldRequirements from
 * them. Each flag starts from a constructor argument, may be changed by its setter, and is read
 * when build runs. So build reflects every call made before it and can run more than once. First
 * and last name default to required and have no setters, so only the constructor can change them.
 */
package app.mapping4

import com.weldaza.fma.core.domain.ProfileFieldRequirements

/**
 * Builder class for constructing instances of [ProfileFieldRequirements].
 */
class ProfileFieldsBuilder(
    private var address: Boolean = false,
    private var state: Boolean = false,
    private var city: Boolean = false,
    private var postalCode: Boolean = false,
    private var homePhone: Boolean = false,
    private var firstName: Boolean = true,
    private var middleName: Boolean = false,
    private var lastName: Boolean = true,
    private var birthDate: Boolean = false,
    private var mobilePhone: Boolean = false,
    private var workPhone: Boolean = false,
    private var emergencyContact: Boolean = false,
    private var gender: Boolean = false,
    private var referredBy: Boolean = false,
) {

    /**
     * Setters return Unit rather than the builder, so calls cannot be chained; a later call for
     * the same field overwrites the earlier one.
     */
    fun setAddress(required: Boolean) {
        address = required
    }

    fun setState(required: Boolean) {
        state = required
    }

    fun setCity(required: Boolean) {
        city = required
    }

    fun setPostalCode(required: Boolean) {
        postalCode = required
    }

    fun setHomePhone(required: Boolean) {
        homePhone = required
    }

    fun setMiddleName(required: Boolean) {
        middleName = required
    }

    fun setBirthDate(required: Boolean) {
        birthDate = required
    }

    fun setMobilePhone(required: Boolean) {
        mobilePhone = required
    }

    fun setWorkPhone(required: Boolean) {
        workPhone = required
    }

    fun setEmergencyContact(required: Boolean) {
        emergencyContact = required
    }

    fun setGender(required: Boolean) {
        gender = required
    }

    fun setReferredBy(required: Boolean) {
        referredBy = required
    }

    /**
     * Build a [ProfileFieldRequirements] instance.
     */
    fun build(): ProfileFieldRequirements {
        // Copies the current flags field by field; the builder stays usable afterwards.
        return ProfileFieldRequirements(
            address = address,
            state = state,
            city = city,
            postalCode = postalCode,
            homePhone = homePhone,
            firstName = firstName,
            middleName = middleName,
            lastName = lastName,
            birthDate = birthDate,
            mobilePhone = mobilePhone,
            workPhone = workPhone,
            emergencyContact = emergencyContact,
            gender = gender,
            referredBy = referredBy,
        )
    }
}
