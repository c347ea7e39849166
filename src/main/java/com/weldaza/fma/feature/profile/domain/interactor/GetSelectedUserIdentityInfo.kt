/*
 * Resolves the user identity to show: the selected related user when there is one, otherwise the
 * primary user. It offers both a one-shot call and a flow.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.core.domain.ParamResultFunction
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetCurrentIdentityInfo
import com.weldaza.fma.feature.profile.domain.User
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onStart

class GetSelectedUserIdentityInfo(
    private val getSelectedRelatedUserIdentityInfo: GetCurrentIdentityInfo,
    private val getPrimaryUserIdentityInfo: GetPrimaryUserIdentityInfo,
) : ParamResultFunction<Unit, User?> {

    /**
     * The result is null while the primary user is null, and combine emits again whenever either
     * source emits.
     */
    fun asFlow(): Flow<User?> {
        return combine(
            // Start with no related user so the primary user is emitted right away
            getSelectedRelatedUserIdentityInfo.identityInfo.onStart { emit(null) },
            getPrimaryUserIdentityInfo.observe(),
        ) { relatedUserIdentityInfo, primaryUserIdentityInfo ->
            if (primaryUserIdentityInfo == null) return@combine null

            // The related user keeps its own data but takes the primary user's email.
            relatedUserIdentityInfo?.copy(email = primaryUserIdentityInfo.email)
                ?: primaryUserIdentityInfo
        }
    }

    /**
     * Unlike asFlow, this keeps the related user's own email.
     */
    override fun invoke(param: Unit?): User? {
        val selectedRelatedUserIdentityInfo = getSelectedRelatedUserIdentityInfo()
        return selectedRelatedUserIdentityInfo ?: getPrimaryUserIdentityInfo()
    }
}
