/*
 * Fixed set of profile field keys, each paired with its PascalCase string form.
 */
package com.lorrenor.dalrono.data.consumerProfile

/**
 * Matching an incoming string needs a comparison against raw, because valueOf uses the constant
 * name: "FirstName" matches FIRST_NAME only through raw.
 */
enum class ConsumerProfileRequiredFieldKeys(val raw: String) {
    FIRST_NAME("FirstName"),
    LAST_NAME("LastName"),
    MIDDLE_NAME("MiddleName"),
    EMAIL("Email"),
    BIRTHDAY("Birthday"),
    GENDER("Gender"),
    REFERRED_BY("ReferredBy"),
    EMERGENCY_CONTACT("EmergencyContact"),
    STREET("Street"),
    CITY("City"),
    STATE("State"),
    POSTAL_CODE("PostalCode"),
    HOME_NUMBER("HomeNumber"),
    WORK_NUMBER("WorkNumber"),
    MOBILE_NUMBER("MobileNumber"),
    BUST_MEASUREMENT("BustMeasurement"),
    HEAD_MEASUREMENT("HeadMeasurement"),
    WAIST_MEASUREMENT("WaistMeasurement"),
    HEIGHT_MEASUREMENT("HeightMeasurement"),
    HIP_MEASUREMENT("HipMeasurement"),
    INSEAM_MEASUREMENT("InseamMeasurement"),
    TIGHTS_MEASUREMENT("TightsMeasurement"),
    GIRTH_MEASUREMENT("GirthMeasurement"),
    SHOE_SIZE("ShoeSize")
}
