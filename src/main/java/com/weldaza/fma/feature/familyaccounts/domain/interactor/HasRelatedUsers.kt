/*
 * Reports whether any related users exist by calling GetRelatedUserIdentityInfo.
 */
package com.weldaza.fma.feature.familyaccounts.domain.interactor

import com.weldaza.fma.core.domain.SuspendUseCase

class HasRelatedUsers(
    private val getRelatedUserIdentityInfo: GetRelatedUserIdentityInfo,
) : SuspendUseCase<Unit, Boolean> {
    override suspend fun invoke(param: Unit?): Boolean {
        // A null list counts the same as an empty one and gives false.
        val relatedUsers = getRelatedUserIdentityInfo() ?: return false
        return relatedUsers.isNotEmpty()
    }

}
