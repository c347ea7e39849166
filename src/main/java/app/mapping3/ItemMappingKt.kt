/*
 * Converts location entities into quick-picker item states, formatting each optional distance as
 * display text with at most one decimal digit.
 */
package app.mapping3

import app.location.LocationQuickPickerItemState
import com.weldaza.fma.core.domain.WapLocationEntity
import java.text.DecimalFormat

/**
 * The pattern keeps at most one fractional digit and drops a zero fraction, so 12.34 formats as
 * "12.3" and 4.0 as "4", using the default locale's decimal separator.
 */
internal val priceFormat = DecimalFormat("#.#")

/**
 * Every item produced here has isSelected left at false.
 */
fun List<WapLocationEntity>.toItems() = map(WapLocationEntity::toItem)

/**
 * Maps a [WapLocationEntity] to a [LocationQuickPickerItemState], with extra [LocationQuickPickerItemState.isSelected]
 */
fun WapLocationEntity.toItem(isSelected: Boolean = false) = LocationQuickPickerItemState(
    id = id,
    locationName = locationName,
    city = city,
    state = state,
    isFavorite = isFavorite,
    distanceInLocaleUnits = distance?.let { priceFormat.format(it) },
    distance = distance,
    isSelected = isSelected
)
