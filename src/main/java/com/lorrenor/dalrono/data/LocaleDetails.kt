package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

/**
 * Localization information
 *
 * @property countryCode Country code
 * @property timezone Time zone ID
 * @property cultureName Culture name
 * @property currency Currency details
 */
@Serializable
data class LocaleDetails(
    var countryCode: String? = null,
    var timezone: String? = null,
    var cultureName: String? = null,
    var currency: Currency? = Currency()
)
