package com.weldaza.fma.core.domain.mapper

import com.weldaza.fma.core.data.cache.entities.OptionEntity
import com.weldaza.fma.core.domain.Region

/**
 * Finds a Region in the list by its region code.
 *
 * @param code The region code to search for.
 * @return The Region if found, null otherwise (also when [code] is null).
 */
fun List<Region>.findByCode(code: String?): Region? {
    if (code == null) return null
    // If several regions share a code, the first one in list order is returned.
    return find { it.code == code }
}

/**
 * countryCode goes to isoCountryCode and countryId goes to regionId. Keep this pairing when the
 * fields change.
 */
fun Region.toCacheEntity() = OptionEntity(
    id = id.toLong(),
    countryCode = countryCode,
    name = name,
    code = code,
    countryId = countryId.toLong()
)
