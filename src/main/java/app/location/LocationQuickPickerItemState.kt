/*
 * Holds display state for one quick-picker row; distance fields stay null unless supplied.
 */
package app.location

data class LocationQuickPickerItemState(
    val id: Long,
    val locationName: String,
    val city: String="",
    val state: String,
    val isFavorite : Boolean,
    val distanceInLocaleUnits: String?=null,
    val distance: Double?=null,
    val isSelected : Boolean = false
)
