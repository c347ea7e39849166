package app.params5

/**
 * Param for getting the list of sites of the user
 */
data class GetUserSitesParam(
    val forceRefresh: Boolean,
)
