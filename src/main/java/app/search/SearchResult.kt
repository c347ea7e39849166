package app.search

/**
 * Sealed class that holds the loading state and values of a search result.
 */
sealed class SearchResult {
    /** An error search result containing an [error] of the search operation */
    data class Error(val error: Throwable) : SearchResult()

    /** A result where search returned no data */
    object Empty : SearchResult()

    /** A loading search result that does not have actual data yet */
    object Loading : SearchResult()

    /** A search result carrying a [snippet] together with its [baseUrl] */
    data class Snippet(val snippet: String, val baseUrl: String) : SearchResult()
}
