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
     * firstName and lastName default to required and have no setter, so only the constructor can
     * change them. Every other field defaults to not required until set.
     */
    fun setAddress(value: Boolean) {
        address = value
    }

    fun setState(value: Boolean) {
        state = value
    }

    fun setCity(value: Boolean) {
        city = value
    }

    fun setPostalCode(value: Boolean) {
        postalCode = value
    }

    fun setHomePhone(value: Boolean) {
        homePhone = value
    }

    fun setMiddleName(value: Boolean) {
        middleName = value
    }

    fun setBirthDate(value: Boolean) {
        birthDate = value
    }

    fun setMobilePhone(value: Boolean) {
        mobilePhone = value
    }

    fun setWorkPhone(value: Boolean) {
        workPhone = value
    }

    fun setEmergencyContact(value: Boolean) {
        emergencyContact = value
    }

    fun setGender(value: Boolean) {
        gender = value
    }

    fun setReferredBy(value: Boolean) {
        referredBy = value
    }

    /**
     * Build a [ProfileFieldRequirements] instance.
     */
    fun build(): ProfileFieldRequirements {
        // Reads the current values on each call, so the builder can be reused, and a setter called
        // afterwards affects only later builds.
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
