/*
 * Projects the selected gym's settings out of GetSelectedGymInfo, once through a suspend call and
 * continuously through a mapped flow.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import androidx.compose.runtime.internal.StabilityInferred
import com.weldaza.fma.core.domain.FlowUseCase
import com.weldaza.fma.core.domain.WapLocationSettingsEntity
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedGymInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

@StabilityInferred(parameters = 1)
class GetGymSettings(
    private val getSelectedGymInfo: GetSelectedGymInfo,
) : FlowUseCase<Unit, WapLocationSettingsEntity> {

    suspend fun fetchSettings(): WapLocationSettingsEntity {
        return getSelectedGymInfo.loadGymInfo().settings
    }

    /**
     * The Unit parameter is ignored; each emission of the selected-gym flow is reduced to its
     * settings.
     */
    override fun invoke(param: Unit?): Flow<WapLocationSettingsEntity> {
        return getSelectedGymInfo().map { it.settings }
    }
}
