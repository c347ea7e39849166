/*
 * Holds a fixed list of supported country codes: US and CA.
 */
package app.payments

object SupportedCountries {
    fun getCountryCodes(): List<String> {
        return countryCodes
    }

    private val countryCodes = listOf("US", "CA")
}
