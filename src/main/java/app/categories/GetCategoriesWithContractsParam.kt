/*
 * Holds one forceRefresh flag with no default, so callers always pass it.
 */
package app.categories

data class GetCategoriesWithContractsParam(
    val forceRefresh: Boolean
)
