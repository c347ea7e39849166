/*
 * Streams the home entities for whichever gym is currently selected, and restarts the repository
 * query each time the selected gym id changes. A user id is attached only when the user is
 * authenticated, so otherwise visits are observed with a null user. A development flag decides
 * whether guest visits are included. The optional force-update parameter picks the fetch source.
 */
package com.weldaza.fma.feature.home.domain.interactor

import androidx.compose.runtime.internal.StabilityInferred
import app.datasource.FetchPolicy
import app.datasource.UserVisitRepository
import app.refresh.ForceUpdateParams
import com.weldaza.fma.core.domain.HomeEntity
import com.weldaza.fma.core.domain.FlowUseCase
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedGymId
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedUserIdentityInfo
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest

@StabilityInferred(parameters = 0)
class GetHomeModules(
    private val getSelectedGymId: GetSelectedGymId,
    private val userLoginStatus: GetUserLoginStatus,
    private val getSelectedUserIdentityInfo: GetSelectedUserIdentityInfo,
    private val homeModuleRepository: UserVisitRepository,
) : FlowUseCase<ForceUpdateParams?, List<HomeEntity>> {
    override operator fun invoke(param: ForceUpdateParams?): Flow<List<HomeEntity>> {
        // transformLatest cancels the previous gym's repository flow when a new gym id arrives, so
        // results from an outdated gym are never emitted after the switch.
        return getSelectedGymId().transformLatest { gymId ->
            val userId =
                if (userLoginStatus.isAuthenticated()) getSelectedUserIdentityInfo()?.id
                else null

            // The flag is read again on every gym emission. forceUpdate true maps to
            // FetchPolicy.Cached, while false or a null param passes a null source.
            emitAll(
                homeModuleRepository.observeVisits(
                    gymId = gymId,
                    userId = userId,
                    includeGuestVisits = DevelopmentFlags.BOBOAG_V1.isEnabled(),
                    source = if (param?.forceUpdate == true) FetchPolicy.Cached else null
                )
            )
        }
    }
}
