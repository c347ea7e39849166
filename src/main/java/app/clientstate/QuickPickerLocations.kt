/*
 * Pairs the selected location with the list of locations offered alongside it.
 */
package app.clientstate

import com.weldaza.fma.core.domain.WapLocationEntity

data class GetQuickPickerLocationsResult(
    val selectedLocation: WapLocationEntity,
    val wapLocations: List<WapLocationEntity>
)
