package com.weldaza.fma.core.domain.mapper

import com.weldaza.fma.core.data.cache.entities.CachedCountry
import com.weldaza.fma.core.domain.Country2
import java.util.Locale

/**
 * Falls back to the first country when no code matches; throws on an empty list.
 */
fun List<Country2>.findByLocale(locale: Locale): Country2 {
    return findByCountryCode(locale.country) ?: first()
}

/**
 * A null code returns null without scanning the list.
 */
fun List<Country2>.findByCountryCode(code: String?): Country2? {
    return code?.let { firstOrNull { it.code == code } }
}

fun Country2.toCacheEntity() = CachedCountry(
    id = id,
    name = name,
    code = code,
    phoneCode = phoneCode
)
