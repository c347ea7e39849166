/*
 * Parameter holder with one forceRefresh flag, which defaults to false.
 */
package app.auth3

data class GetCountriesParam(
    val forceRefresh: Boolean = false
)
