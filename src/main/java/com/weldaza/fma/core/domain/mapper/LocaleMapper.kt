/*
 * Picks a country from a list by locale or by country code, and converts a domain country into its
 * cache row.
 */
package com.weldaza.fma.core.domain.mapper

import com.weldaza.fma.core.data.cache.entities.CachedCountry
import com.weldaza.fma.core.domain.Country
import java.util.Locale

fun List<Country>.findByLocale(locale: Locale): Country {
    // Falls back to the first country when nothing matches; the list must not be empty, or first
    // throws.
    return findByCountryCode(locale.country) ?: first()
}

fun List<Country>.findByCountryCode(code: String?): Country? {
    // A null code returns null without scanning, and matching is exact.
    return code?.let { firstOrNull { it.code == code } }
}

fun Country.toCacheEntity() = CachedCountry(
    id = id,
    name = name,
    code = code,
    phoneCode = phoneCode
)
