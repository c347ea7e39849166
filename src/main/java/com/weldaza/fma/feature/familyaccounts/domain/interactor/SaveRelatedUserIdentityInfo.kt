/*
 * Writes the related user identity carried by the param into RelatedUserIdentityInfoRepository;
 * invoke only delegates to saveIdentityInfo.
 */
package com.weldaza.fma.feature.familyaccounts.domain.interactor

import app.datasource.RelatedUserIdentityInfoRepository
import app.params2.SetSelectedRelatedUserIdentityInfoParam
import com.weldaza.fma.core.domain.ParamResultFunction

class SaveRelatedUserIdentityInfo(
    private val relatedUserIdentityInfoRepository: RelatedUserIdentityInfoRepository
) : ParamResultFunction<SetSelectedRelatedUserIdentityInfoParam?, Unit> {

    fun saveIdentityInfo(params: SetSelectedRelatedUserIdentityInfoParam?) {
        // A null param and a null relatedUserIdentityInfo both lead to setUserIdentityInfo being
        // called with null; the call is never skipped.
        val selectedUser = params?.relatedUserIdentityInfo
        relatedUserIdentityInfoRepository.setUserIdentityInfo(selectedUser)
    }

    override fun invoke(params: SetSelectedRelatedUserIdentityInfoParam?) = saveIdentityInfo(params)

}
