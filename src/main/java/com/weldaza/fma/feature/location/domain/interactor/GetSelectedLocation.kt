/*
 * Resolves the selected gym from the owner's gym list, either once as a suspending call or as a
 * flow that re-emits when the selected id or the list changes. Both paths fall back to the first
 * gym when no id matches.
 */
package com.weldaza.fma.feature.location.domain.interactor

import com.weldaza.fma.core.domain.FlowUseCase
import com.weldaza.fma.core.domain.WapLocationEntity
import app.datasource.GymRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import model.LocationQuery
import app.core.usecase.UnitIntegerUseCase

class GetSelectedLocation(
    private val getOwnerId: UnitIntegerUseCase,
    private val locationRepository: GymRepository,
    private val getSelectedGymId: GetSelectedGymId,
) : FlowUseCase<Unit, WapLocationEntity> {

    suspend fun asSuspending(): WapLocationEntity {
        val selectedGymId = getSelectedGymId.getGymId()
        val gymList = locationRepository
            .getLocationListSuspend(LocationQuery(getOwnerId()))
        // first() throws NoSuchElementException if the owner has no gyms.
        return gymList.find { it.id == selectedGymId } ?: gymList.first()
    }

    override fun invoke(param: Unit?): Flow<WapLocationEntity> {
        val selectedGymIdFlow = getSelectedGymId()
        val gymListFlow = locationRepository
            .getLocationList(LocationQuery(getOwnerId()))

        // combine emits only after both flows have produced a value, then again on each change of
        // either.
        return selectedGymIdFlow.combine(gymListFlow) { selectedGymId, gymList ->
            gymList.find { it.id == selectedGymId } ?: gymList.first()
        }
    }
}
