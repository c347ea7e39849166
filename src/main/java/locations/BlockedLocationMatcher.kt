package locations

/**
 * Whether a country and area fall under a [BlockedLocationConfig]. Codes and names compare
 * without regard to case or surrounding spaces.
 */
object BlockedLocationMatcher {

    fun matches(config: BlockedLocationConfig, countryToCheck: String, areaToCheck: String): Boolean =
        config.locations.orEmpty().any { blocked ->
            blocked.country.sameAs(countryToCheck) &&
                (blocked.areas.isNullOrEmpty() || blocked.areas.any { it.sameAs(areaToCheck) })
        }

    private fun String?.sameAs(other: String): Boolean = this != null && trim().equals(other.trim(), ignoreCase = true)
}
