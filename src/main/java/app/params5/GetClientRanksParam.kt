/*
 * Query input for a client's ranks at one site, with details included and Active status by
 * default.
 */
package app.params5

import com.galrelor.fitmetrix.api.model.param.ClientRankStatusParam

data class GetClientRanksParam(
    val clientId: String,
    val siteId: String,
    val includeDetails: Boolean = true,
    val status: ClientRankStatusParam = ClientRankStatusParam.Active
)
