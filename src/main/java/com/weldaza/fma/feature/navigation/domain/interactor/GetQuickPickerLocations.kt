/*
 * Builds the short list of locations for a quick picker, capped at 30 entries, either once as a
 * suspend call or as a flow that recomputes on each emission of the location list. Both paths
 * fetch every location in name, state and country order, mark favorites from the stored favorite
 * ids and then re-sort by priority. The suspend path keeps the selected location at the head and
 * orders the rest by favorites, then angular distance. The flow path drops the selected location
 * and orders by favorites, then distance or shared state. MultiLocationSelectionFlag decides
 * whether distance is measured from the device's last known position or from the selected
 * location.
 */
package com.weldaza.fma.feature.navigation.domain.interactor

import android.content.Context
import com.weldaza.fma.core.domain.FlowUseCase
import com.weldaza.fma.core.domain.WapLocationEntity
import com.weldaza.fma.core.domain.WapLocationSortOrderEntity
import com.weldaza.fma.core.domain.getValue
import com.weldaza.fma.feature.authentication.domain.interactor.MultiLocationSelectionFlag
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import com.weldaza.fma.feature.location.util.LocationUtils
import com.google.android.gms.maps.model.LatLng
import coordinates.CurrencyPairFactory
import app.datasource.FavoriteLocationIdRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import app.clientstate.QuickPickerLocations
import requestparams.WapLocationsParam

class GetQuickPickerLocations(
    private val getSelectedLocation: GetSelectedLocation,
    private val getWapLocations: GetLocationList,
    private val favoriteLocationIdRepository: FavoriteLocationIdRepository,
    private val context: Context
) : FlowUseCase<Unit, QuickPickerLocations> {

    /**
     * Returns the selected location with up to 30 locations: the selected one first when it is in
     * the list, then favorites, then the nearest by angular distance.
     */
    suspend fun asSuspending(): QuickPickerLocations {
        // Int.MAX_VALUE as page size asks for the whole list in one page, so the re-sort and the
        // cut to 30 below work on every location rather than on a first page.
        val param = WapLocationsParam(
            pageSize = Int.MAX_VALUE,
            // Name order is kept among entries that compare equal below, as sortedWith is stable
            sortOrder = listOf(
                WapLocationSortOrderEntity.NAME to true,
                WapLocationSortOrderEntity.STATE to true,
                WapLocationSortOrderEntity.COUNTRY to true,
            )
        )
        val locations = getWapLocations.getLocations(param)
        // The selected location is read before sorting because both comparators and the fallback
        // origin depend on its id and coordinates.
        val selectedLocation = getSelectedLocation.asSuspending()
        val favorites = favoriteLocationIdRepository.getFavoriteLocationIdsSuspend()

        // Puts the selected location ahead of others: with lhs selected and rhs not,
        // compareValues(false, true) gives -1, so lhs sorts first; two non-selected entries give 0
        // and fall through to the next level.
        fun compareSelectedLocation(
            lhs: WapLocationEntity,
            rhs: WapLocationEntity
        ) = compareValues(rhs.id == selectedLocation.id, lhs.id == selectedLocation.id)

        // Negating the flags makes favorites come first, since false orders before true: a
        // favorite lhs against a non-favorite rhs gives compareValues(false, true) = -1.
        fun compareFavorites(
            lhs: WapLocationEntity,
            rhs: WapLocationEntity
        ) = compareValues(!lhs.isFavorite, !rhs.isFavorite)

        // The flag is compared to true, so a null value takes the else branch.
        val sortedLocations =
            if (MultiLocationSelectionFlag.getValue() == true) {
                // Without a last known device position, distances are measured from the selected
                // location instead.
                val userLocation = LocationUtils.getLastKnownLatLng(context)
                    ?: LatLng(selectedLocation.latitude, selectedLocation.longitude)
                locations
                    .map {
                        // isFavorite is recomputed from the repository ids for every entry;
                        // distance is filled only in this branch, the else branch leaves it as
                        // getLocations returned it.
                        it.copy(
                            isFavorite = favorites.contains(it.id),
                            distance = LocationUtils.distanceInLocaleUnits(
                                lat1 = userLocation.latitude,
                                lon1 = userLocation.longitude,
                                lat2 = it.latitude,
                                lon2 = it.longitude
                            )
                        )
                    }
                    .sortedWith { lhs: WapLocationEntity, rhs: WapLocationEntity ->
                        when (val selection = compareSelectedLocation(lhs, rhs)) {
                            0 -> {
                                when (val favorite = compareFavorites(lhs, rhs)) {
                                    // Ties on selection and favorite status are broken by angular
                                    // distance from the user's position, nearest first; entries at
                                    // equal distance keep their name, state, country order.
                                    0 -> compareValues(
                                        LocationUtils.angularDistance(
                                            CurrencyPairFactory.create(lhs.latitude, lhs.longitude),
                                            userLocation.latitude,
                                            userLocation.longitude
                                        ),
                                        LocationUtils.angularDistance(
                                            CurrencyPairFactory.create(rhs.latitude, rhs.longitude),
                                            userLocation.latitude,
                                            userLocation.longitude
                                        )
                                    )
                                    else -> favorite
                                }
                            }
                            else -> selection
                        }
                    }
            } else {
                // Same three-level ordering as above, but the distance origin is always the
                // selected location.
                locations
                    .map { it.copy(isFavorite = favorites.contains(it.id)) }
                    .sortedWith { lhs: WapLocationEntity, rhs: WapLocationEntity ->
                        when (val selection = compareSelectedLocation(lhs, rhs)) {
                            0 -> {
                                when (val favorite = compareFavorites(lhs, rhs)) {
                                    0 -> compareValues(
                                        LocationUtils.angularDistance(
                                            currentLocation = CurrencyPairFactory.create(
                                                lhs.latitude,
                                                lhs.longitude
                                            ),
                                            comparedLatitude = selectedLocation.latitude,
                                            comparedLongitude = selectedLocation.longitude,
                                        ),
                                        LocationUtils.angularDistance(
                                            currentLocation = CurrencyPairFactory.create(
                                                rhs.latitude,
                                                rhs.longitude
                                            ),
                                            comparedLatitude = selectedLocation.latitude,
                                            comparedLongitude = selectedLocation.longitude,
                                        )
                                    )
                                    else -> favorite
                                }
                            }
                            else -> selection
                        }
                    }
            }

        // take(30) returns the whole list when it is shorter; selectedLocation is returned as
        // fetched, without the favorite flag that invoke sets on it.
        return QuickPickerLocations(
            selectedLocation = selectedLocation,
            wapLocations = sortedLocations
                .take(30),
        )
    }

    /**
     * Emits a new QuickPickerLocations each time the location list flow emits; the selected
     * location and favorites are re-read inside map for every emission, so changes to them show up
     * only alongside a new location list.
     */
    override fun invoke(param: Unit?): Flow<QuickPickerLocations> =
        getWapLocations.invoke(
            WapLocationsParam(
                pageSize = Int.MAX_VALUE,
                sortOrder = listOf(
                    WapLocationSortOrderEntity.NAME to true,
                    WapLocationSortOrderEntity.STATE to true,
                    WapLocationSortOrderEntity.COUNTRY to true,
                )
            )
        ).map { locations ->
            val selectedLocation = getSelectedLocation.asSuspending()
            val favorites = favoriteLocationIdRepository.getFavoriteLocationIdsSuspend()
            // Removing the selected location keeps it out of the 30-entry list, since it is
            // returned separately in selectedLocation.
            val sortedLocations =
                locations
                    .filter { it.id != selectedLocation.id }
                    .let { locations ->
                        fun compareFavorites(
                            lhs: WapLocationEntity,
                            rhs: WapLocationEntity
                        ) = compareValues(rhs.isFavorite, lhs.isFavorite)
                        // This compareFavorites swaps the arguments instead of negating: a
                        // favorite lhs against a non-favorite rhs gives compareValues(false, true)
                        // = -1, so favorites still come first.
                        if (MultiLocationSelectionFlag.getValue() == true) {
                            val userLocation = LocationUtils.getLastKnownLatLng(context)
                                ?: LatLng(selectedLocation.latitude, selectedLocation.longitude)
                            locations
                                .map {
                                    it.copy(
                                        isFavorite = favorites.contains(it.id),
                                        distance = LocationUtils.distanceInLocaleUnits(
                                            lat1 = userLocation.latitude,
                                            lon1 = userLocation.longitude,
                                            lat2 = it.latitude,
                                            lon2 = it.longitude
                                        )
                                    )
                                }
                                .sortedWith { lhs: WapLocationEntity, rhs: WapLocationEntity ->
                                    when (val comparison = compareFavorites(lhs, rhs)) {
                                        // Ties on favorite status are ordered by the distance
                                        // computed just above in locale units, nearest first.
                                        0 -> compareValues(lhs.distance, rhs.distance)
                                        else -> comparison
                                    }
                                }
                        } else {
                            // No distance is computed here; ties on favorite status are split by
                            // whether the state matches the selected location's state.
                            locations
                                .map { it.copy(isFavorite = favorites.contains(it.id)) }
                                .sortedWith { lhs, rhs ->
                                    when (val comparison = compareFavorites(lhs, rhs)) {
                                        // Same-state entries come first because a match yields
                                        // false, which orders before true; lhs in the selected
                                        // state and rhs elsewhere gives compareValues(false, true)
                                        // = -1.
                                        0 -> compareValues(
                                            lhs.state != selectedLocation.state,
                                            rhs.state != selectedLocation.state
                                        )
                                        else -> comparison
                                    }
                                }
                        }
                    }

            // The selected location's favorite flag is set here because it was filtered out before
            // the favorite mapping ran.
            QuickPickerLocations(
                selectedLocation = selectedLocation.copy(
                    isFavorite = favorites.contains(selectedLocation.id)
                ),
                wapLocations = sortedLocations.take(30),
            )
        }

    companion object
}
