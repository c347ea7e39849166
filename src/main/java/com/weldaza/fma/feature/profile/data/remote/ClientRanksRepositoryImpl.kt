/*
 * Calls the ranks API with the client, site, detail flag and status filter, and maps each returned
 * rank to a domain entity.
 */
package com.weldaza.fma.feature.profile.data.remote

import api.profile.ClientProfileSource
import app.api.service.ClientRanksApi
import com.weldaza.fma.feature.profile.domain.ClientRankEntity
import profile.mapping.toDomainClientRank
import com.galrelor.fitmetrix.api.model.param.ClientRankStatusParam

/**
 * Loads a client's ranks from the progress tracking service.
 */
class ClientRanksRepositoryImpl(
    private val progressTrackingService: ClientRanksApi
) : ClientProfileSource {

    override suspend fun loadProfiles(
        clientId: String,
        siteId: String,
        includeDetails: Boolean,
        status: ClientRankStatusParam
    ): List<ClientRankEntity> {
        // The API takes site before client, the reverse of this method's parameters. A null body
        // or null ranks list yields an empty list, so callers cannot tell a missing response from
        // a client with no ranks.
        return progressTrackingService
            .fetchClientRanks(
                siteId,
                clientId,
                includeDetails,
                status
            ).body()
            ?.ranks?.map { it.toDomainClientRank() } ?: emptyList()
    }
}
