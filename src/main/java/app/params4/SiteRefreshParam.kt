/*
 * Holds a numeric site id and a force-update flag; as a plain class, equality is by identity.
 */
package app.params4

class SiteRefreshParam(
    val siteId: Long,
    val forceUpdate: Boolean
)
