/*
 * Carries rank data from the network model, with a class count against a required count; every
 * field is nullable.
 */
package com.weldaza.fma.feature.profile.domain

import com.galrelor.fitmetrix.api.model.ProgramInfo

data class ClientRankEntity(
    val classCount: Int?,
    val id: String?,
    val programId: String?,
    val programInfo: ProgramInfo?,
    val rankId: String?,
    val rankInfo: RankInfoEntity?,
    val requiredClassCount: Int?,
    val status: String?
)
