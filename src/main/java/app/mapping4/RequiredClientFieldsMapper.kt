/*
 * Turns the server's list of required client-field names into SubscriberProfileRequiredFields
 * through ProfileFieldsBuilder, logging the raw list first.
 */
package app.mapping4

import com.weldaza.fma.core.domain.SubscriberProfileRequiredFields
import com.weldaza.fma.model.GetRequiredClientFieldsResponse
import logging.Logger2

fun GetRequiredClientFieldsResponse.toDomain(): SubscriberProfileRequiredFields {
    Logger2.tag("EditProfile").log("GetRequiredClientFieldsResponse returned ${this.requiredClientFields}")
    // A null list returns the builder's defaults untouched, the same as an empty list.
    val requiredFields = this.requiredClientFields ?: return ProfileFieldsBuilder().build()
    val builder = ProfileFieldsBuilder()
    // Names are walked in reverse order, and matching is exact and case-sensitive; "IsMale" marks
    // gender, "AddressLine1" marks address and "EmergContact" marks the emergency contact as
    // required, while unknown names are skipped.
    for (field in requiredFields.reversed()) {
        when (field) {
            "BirthDate" -> builder.setBirthDate(required = true)
            "ReferredBy" -> builder.setReferredBy(required = true)
            "AddressLine1" -> builder.setAddress(required = true)
            "City" -> builder.setCity(required = true)
            "State" -> builder.setState(required = true)
            "MobilePhone" -> builder.setMobilePhone(required = true)
            "HomePhone" -> builder.setHomePhone(required = true)
            "WorkPhone" -> builder.setWorkPhone(required = true)
            "PostalCode" -> builder.setPostalCode(required = true)
            "EmergContact" -> builder.setEmergencyContact(required = true)
            "MiddleName" -> builder.setMiddleName(required = true)
            "IsMale" -> builder.setGender(required = true)
        }
    }
    return builder.build()
}
