/*
 * Pairs a site id kept as a String with a Long visit id.
 */
package app.params3

class SiteVisitParam(
    val siteId: String,
    val visitId: Long,
)
