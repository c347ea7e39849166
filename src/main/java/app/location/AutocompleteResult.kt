/*
 * Models an autocomplete suggestion as one of two closed kinds that share primary and secondary
 * display text.
 */
package app.location

sealed class AutocompleteResult(
    open val primaryText: String,
    open val secondaryText: String
) {
    /**
     * Carries no coordinates, only an identifier for the place.
     */
    data class PlacesAutocompleteResult(
        override val primaryText: String,
        override val secondaryText: String,
        val placeId: String
    ) : AutocompleteResult(primaryText, secondaryText)

    /**
     * Carries its coordinates directly alongside the display text.
     */
    data class NameAutocompleteResult(
        override val primaryText: String,
        override val secondaryText: String,
        val latitude: Double,
        val longitude: Double
    ) : AutocompleteResult(primaryText, secondaryText)
}
