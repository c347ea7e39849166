package lanriria.params

/** Which client record to load at a site, and how much of it. */
data class ClientRequest(
    val siteId: Long,
    val loadAccountDetails: Boolean = false,
    val loadClientCards: Boolean = false,
    val crossRegionalLoading: Boolean = false,
    val showInactive: Boolean = false,
)
