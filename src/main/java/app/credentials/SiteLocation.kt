/*
 * Contract for any type identified by both a site id and a location id.
 */
package app.credentials

interface SiteLocation {

    val siteId: String
    val locationId: String

}
