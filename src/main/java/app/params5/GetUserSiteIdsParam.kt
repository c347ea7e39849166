/*
 * Holds a single force-refresh flag for the user's site ids, off by default.
 */
package app.params5

data class GetUserSiteIdsParam(
    val forceRefresh: Boolean = false
)
