/*
 * Checks the rank request, then passes its fields to the profile source's loadProfiles and returns
 * the rank entities it gives back.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import api.profile.ClientProfileSource
import app.params5.GetClientRanksParam
import com.weldaza.fma.core.domain.SuspendUseCase
import com.weldaza.fma.feature.profile.domain.ClientRankEntity

class GetClientRanks(
    private val clientRanksRepository: ClientProfileSource
) : SuspendUseCase<GetClientRanksParam, List<ClientRankEntity>> {
    override suspend fun invoke(param: GetClientRanksParam?): List<ClientRankEntity> {
        // Any of three cases stops the call before the source is reached: a null param, an empty
        // clientId, or an empty siteId. For example, clientId "" with siteId "12" throws here.
        if (param == null || param.clientId.isEmpty() || param.siteId.isEmpty())
            throw IllegalArgumentException("Missing required GetClientRanksParam param")

        // includeDetails and status are passed on unchecked and in the same order as the param's
        // fields.
        return clientRanksRepository.loadProfiles(
            param.clientId,
            param.siteId,
            param.includeDetails,
            param.status,
        )
    }
}
