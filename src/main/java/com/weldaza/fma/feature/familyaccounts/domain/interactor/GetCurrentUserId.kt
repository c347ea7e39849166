/*
 * Reads the stored identity from RelatedUserIdentityInfoRepository and returns only its id, or
 * null when no identity is stored.
 */
package com.weldaza.fma.feature.familyaccounts.domain.interactor

import app.datasource.RelatedUserIdentityInfoRepository
import com.weldaza.fma.core.domain.ParamResultFunction
import com.weldaza.fma.feature.authentication.domain.IdentityUserId

class GetCurrentUserId(
    private val relatedUserIdentityInfoRepository: RelatedUserIdentityInfoRepository
) : ParamResultFunction<Unit, IdentityUserId?> {

    /**
     * Unwraps the id to its raw value through invoke, and is null whenever invoke is.
     */
    val userId: String?
        get()  = invoke()?.value

    override fun invoke(params: Unit?): IdentityUserId? {
        return relatedUserIdentityInfoRepository.getUserIdentityInfo()?.id
    }

}
