/*
 * Holds only a force-refresh flag for the primary user's profile request.
 */
package app.params5

data class GetPrimaryConnectUserProfileParam(
    val forceRefresh: Boolean
)
