/*
 * Parses a possibly null string into a libphonenumber PhoneNumber against a default region and
 * formats it, national format by default. Null input or a NumberParseException at any step becomes
 * null, so formatPhoneNumber returns null rather than throwing.
 */
package app.extensions2

import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.Phonenumber
import com.google.i18n.phonenumbers.PhoneNumberUtil

fun String?.formatPhoneNumber(
    defaultCountryCode: String,
    phoneNumberUtil: PhoneNumberUtil = PhoneNumberUtil.getInstance(),
    format: PhoneNumberUtil.PhoneNumberFormat = PhoneNumberUtil.PhoneNumberFormat.NATIONAL
): String? = this.parsePhoneNumber(defaultCountryCode, phoneNumberUtil).formatOrNull(phoneNumberUtil, format)

fun String?.parsePhoneNumber(
    defaultCountryCode: String,
    phoneNumberUtil: PhoneNumberUtil
): Phonenumber.PhoneNumber? = this?.run { phoneNumberUtil.parseOrNull(this, defaultCountryCode) }

/**
 * Only NumberParseException is caught; any other exception from parse propagates.
 */
fun PhoneNumberUtil.parseOrNull(numberToParse: String, defaultRegion: String): Phonenumber.PhoneNumber? = try {
    parse(numberToParse, defaultRegion)
} catch (idge: NumberParseException) {
    null
}

fun Phonenumber.PhoneNumber?.formatOrNull(
    phoneNumberUtil: PhoneNumberUtil,
    format: PhoneNumberUtil.PhoneNumberFormat
): String? = this?.run { phoneNumberUtil.format(this, format) }
