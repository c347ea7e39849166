/*
 * Pairs a required site ID with a required visit ID.
 */
package app.appointment

class SiteVisit(
    val siteId: Long,
    val visitId: Long
)
