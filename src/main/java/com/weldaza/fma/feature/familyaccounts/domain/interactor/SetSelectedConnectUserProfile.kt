/*
 * Records the chosen Connect user profile in ConnectProfileRepository, then passes the same
 * profile to StoreLegacyInfo.
 */
package com.weldaza.fma.feature.familyaccounts.domain.interactor

import app.datasource.ConnectProfileRepository
import com.weldaza.fma.core.domain.ConnectUserProfile
import com.weldaza.fma.core.domain.SuspendUseCase
import com.weldaza.fma.feature.login.domain.interactor.StoreLegacyInfo

class SetSelectedConnectUserProfile(
    private val selectedConnectUserProfileRepository: ConnectProfileRepository,
    private val storeLegacyInfo: StoreLegacyInfo,
) : SuspendUseCase<ConnectUserProfile, Unit> {
    override suspend fun invoke(param: ConnectUserProfile?) {
        // A null profile is written as it is, and the repository is updated before storeLegacyInfo
        // runs.
        selectedConnectUserProfileRepository.connectUserProfile = param
        storeLegacyInfo(param)
    }
}
