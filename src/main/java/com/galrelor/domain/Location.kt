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
}
