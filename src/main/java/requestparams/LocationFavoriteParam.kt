package requestparams

/**
 * Encapsulation container for a location and whether or not we want to set it as favorite.
 */
@ConsistentCopyVisibility
data class LocationFavoriteParam internal constructor(
    val id: Long,
    val isFavorited: Boolean
)
