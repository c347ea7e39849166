package app.params5

/**
 * Param for getting Passes
 */
data class GetPassesParam(
    val forceRefresh: Boolean
)
