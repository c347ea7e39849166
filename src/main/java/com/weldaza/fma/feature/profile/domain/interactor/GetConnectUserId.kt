/*
 * Resolves a connect-user id. It takes the identity id from the param, or else from the selected
 * user's identity. It then looks up that identity's connect-user profile and returns the profile's
 * id.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import app.datasource.ConnectUserProfileRepository
import app.params4.GetConnectUserParam
import app.units.InlineLong
import com.weldaza.fma.core.data.cache.exception.DataNotFoundException
import com.weldaza.fma.core.domain.SuspendUseCase

class GetConnectUserId(
    private val connectUserProfileRepository: ConnectUserProfileRepository,
    private val getSelectedUserIdentityInfo: GetSelectedUserIdentityInfo
) : SuspendUseCase<GetConnectUserParam, InlineLong> {

    override suspend operator fun invoke(param: GetConnectUserParam?): InlineLong {
        // Without an explicit identity, the currently selected user's identity is used
        val id = param?.identityUserId
            ?: getSelectedUserIdentityInfo()?.id
            ?: throw DataNotFoundException()
        // Throws DataNotFoundException when the lookup yields null. With no param, the source
        // passed on is null.
        return connectUserProfileRepository.getConnectUserProfileSuspend(id, param?.source)?.id ?: throw DataNotFoundException()
    }
}
