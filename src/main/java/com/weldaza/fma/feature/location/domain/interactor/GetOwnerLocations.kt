/*
 * Reads the current owner's global settings from GymRepository, either once through suspend
 * loadLocations or as a Flow through invoke.
 */
package com.weldaza.fma.feature.location.domain.interactor

import app.datasource.GymRepository
import app.core.usecase.UnitIntegerUseCase
import com.weldaza.fma.core.domain.GlobalSettings
import com.weldaza.fma.core.domain.ParamResultFunction
import kotlinx.coroutines.flow.Flow

class GetOwnerLocations(private val locationRepository: GymRepository, private val getOwnerId: UnitIntegerUseCase) :
    ParamResultFunction<Unit, Flow<GlobalSettings>> {

    suspend fun loadLocations(): GlobalSettings = locationRepository.getGlobalSettingsSuspend(getOwnerId())

    /**
     * The owner id is resolved once per invoke call, so the returned Flow stays bound to that id.
     */
    override fun invoke(param: Unit?): Flow<GlobalSettings> = locationRepository.getGlobalSettings(getOwnerId())
}
