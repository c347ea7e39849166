package lanriria.params

/** Which of the user's passes to list: at which sites, whether inactive ones too, how many, in which order. */
data class PassesRequest(
    val sortBy: String?,
    val includeInactive: Boolean,
    val siteIds: IntArray,
    val limit: Int,
)
