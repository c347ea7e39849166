package com.weldaza.fma.core.domain

import com.lorrenor.dalrono.data.BusinessLocation

/**
 * A sealed result type that provides results on available locations.
 */
sealed class LocationsResult {
    /**
     * errorMessage may be null, so a failure can carry no text.
     */
    data class Failed(val errorMessage: String?): LocationsResult()
    data class Success(val locations: List<BusinessLocation>): LocationsResult()
}
