package lanriria.params

/** The language and order in which gender options are asked for. */
data class GenderOptionsRemoteRequest(
    val locale: String?,
    val sortBy: String?,
    val sortOrder: String?,
)
