package com.galrelor.domain

import java.io.Serializable

/**
 * A business location of a site, as the legacy location list returns it. id is the master
 * location id.
 */
class Location : Serializable {
    var id: Int = 0
    var siteId: Int = 0
    var siteLocationId: Int = 0
    var name: String? = null
    var studioName: String? = null
    var address: String? = null
    var city: String? = null
    var stateProvCode: String? = null
    var postalCode: String? = null
    var country: String? = null
    var phone: String? = null
    var timezoneId: String? = null

    /**
     * The address on one line ("12 Main St, Springfield, IL 62701, US"), led by the location's name
     * when [includeName] is set. Missing parts are left out.
     */
    fun getFullAddress(includeName: Boolean): String {
        val region = listOfNotNull(stateProvCode, postalCode).filter { it.isNotBlank() }.joinToString(" ")
        val parts = listOfNotNull(if (includeName) name else null, address, city, region, country)
        return parts.filter { it.isNotBlank() }.joinToString(", ")
    }
}
