package requestparams

/**
 * Encapsulation container for the site and the site's location id whose master location we look up.
 */
class LocationSearchParams(val siteId: Int, locationId: Int) {
    val siteLocationId: Int = locationId
}
