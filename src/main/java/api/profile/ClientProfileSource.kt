/*
 * Declares a suspending loader of ClientRankEntity records for one client at one site.
 */
package api.profile

import com.weldaza.fma.feature.profile.domain.ClientRankEntity
import com.galrelor.fitmetrix.api.model.param.ClientRankStatusParam

interface ClientProfileSource {
    /**
     * Both identifiers arrive as strings; the status parameter and the includeDetails flag are
     * passed through unchanged.
     */
    suspend fun loadProfiles(
        clientId: String,
        siteId: String,
        includeDetails: Boolean,
        status: ClientRankStatusParam,
    ): List<ClientRankEntity>
}
