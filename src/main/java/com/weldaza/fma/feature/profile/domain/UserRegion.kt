/*
 * Pairs a country with an optional province; the empty companion lets extensions add factories.
 */
package com.weldaza.fma.feature.profile.domain

import com.weldaza.fma.core.domain.Country
import com.weldaza.fma.core.domain.Region

data class UserRegion(
    val country: Country,
    val province: Region?
) {

    companion object
}
