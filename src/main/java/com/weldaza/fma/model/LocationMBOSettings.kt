package com.weldaza.fma.model

import java.io.Serializable
import java.util.Locale

/**
 * The selected location's site settings that the legacy screens read: locale, currency and
 * scheduling rules.
 */
data class LocationMBOSettings(
    val siteID: String? = null,
    val studioLocale: String? = null,
    val useRegionCurrency: Int = 0,
    val locationCountryCode: String? = null,
    val allowOpenSchedule: Boolean = true,
    val appointmentStartByBookTime: Boolean = false,
    val smsMessagesEnabled: Boolean = true,
    val subsInRed: Boolean = false,
) : Serializable {

    companion object {
        /**
         * The locale for a language tag such as "en-US"; null when there is no tag.
         */
        @JvmStatic
        fun getLocale(languageTag: String?): Locale? =
            languageTag?.takeIf { it.isNotBlank() }?.let { Locale.forLanguageTag(it) }

        /**
         * The studio's locale from its settings; null when there are no settings or no locale.
         */
        @JvmStatic
        fun getLocale(settings: LocationMBOSettings?): Locale? = getLocale(settings?.studioLocale)
    }
}
