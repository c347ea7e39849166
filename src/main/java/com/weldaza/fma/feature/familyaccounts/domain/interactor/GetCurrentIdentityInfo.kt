/*
 * Exposes the related-user identity held by RelatedUserIdentityInfoRepository in two ways: as a
 * one-off read through invoke and as a Flow through identityInfo, with no logic added.
 */
package com.weldaza.fma.feature.familyaccounts.domain.interactor

import app.datasource.RelatedUserIdentityInfoRepository
import com.weldaza.fma.core.domain.ParamResultFunction
import com.weldaza.fma.feature.profile.domain.User
import kotlinx.coroutines.flow.Flow

class GetCurrentIdentityInfo(
    private val relatedUserIdentityInfoRepository: RelatedUserIdentityInfoRepository
) : ParamResultFunction<Unit, User.RelatedUser?> {

    /**
     * The getter asks the repository for a Flow again on every access.
     */
    val identityInfo: Flow<User.RelatedUser?>
        get() = relatedUserIdentityInfoRepository.getUserIdentityInfoFlow()

    override fun invoke(params: Unit?): User.RelatedUser? {
        return relatedUserIdentityInfoRepository.getUserIdentityInfo()
    }

}
