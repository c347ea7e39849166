/*
 * Wraps a prepared select-gym parameter as a sync item keyed by location name, and refreshing just
 * returns that stored parameter.
 */
package com.weldaza.fma.feature.navigation.domain.interactor

import app.datasource.SyncItem
import requestparams.SelectGymParam

internal class SelectGymLocation(
    private val locationName: String,
    private val selectGymParam: SelectGymParam
): SyncItem {
    override val id: String
        get() = locationName

    override suspend fun refresh(): SelectGymParam {
        return selectGymParam
    }
}
