/*
 * Feeds the selected gym id from GetSelectedGymId into GetGymInfo, once through loadGymInfo or as
 * a Flow through invoke.
 */
package com.weldaza.fma.feature.location.domain.interactor

import com.weldaza.fma.core.domain.FlowUseCase
import com.weldaza.fma.core.domain.WapLocationInfoEntity
import kotlinx.coroutines.flow.Flow

class GetSelectedGymInfo(
    private val getSelectedGymId: GetSelectedGymId,
    private val getGymInfo: GetGymInfo
) : FlowUseCase<Unit, WapLocationInfoEntity> {

    suspend fun loadGymInfo() = getGymInfo.fetchGymInfo(getSelectedGymId.getGymId())

    /**
     * Here getGymInfo receives the whole id Flow, not one id.
     */
    override fun invoke(param: Unit?): Flow<WapLocationInfoEntity> = getGymInfo(getSelectedGymId())
}
