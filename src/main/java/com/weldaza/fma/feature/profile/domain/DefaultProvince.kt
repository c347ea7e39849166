/*
 * Builds a placeholder "None" region bound to its country.
 */
package com.weldaza.fma.feature.profile.domain

import com.weldaza.fma.core.domain.Country
import com.weldaza.fma.core.domain.Region

internal fun Country.toNoneProvince(): Region {
    return Region(
        id = -this.id,
        name = "None",
        code = "00",
        countryCode = code,
        countryId = id
    )
}
