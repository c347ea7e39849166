/*
 * Resolves which identity user id to use, preferring the selected related user's identity info
 * over the primary user's. asFlow seeds both sources with null through onStart, because combine
 * waits until every source has emitted, and then drops repeated ids.
 */
package com.weldaza.fma.feature.familyaccounts.domain.interactor

import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import com.weldaza.fma.feature.profile.domain.interactor.GetPrimaryUserIdentityInfo
import com.weldaza.fma.core.domain.UseCase
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

class GetSelectedIdentityUserId(
    private val getSelectedRelatedUserIdentityInfo: GetCurrentIdentityInfo,
    private val getPrimaryUserIdentityInfo: GetPrimaryUserIdentityInfo
) : UseCase<Unit, IdentityUserId?> {

    // The selected related user takes precedence over the primary user.
    fun asFlow() = combine(
        getSelectedRelatedUserIdentityInfo.identityInfo.onStart { emit(null) },
        getPrimaryUserIdentityInfo.observe().onStart { emit(null) }
    ) { relatedUser, primaryUser ->
        relatedUser ?: primaryUser
    }.map { it?.id }.distinctUntilChanged()

    /**
     * Unlike asFlow, this also falls back to the primary user when the related info exists but its
     * id is null.
     */
    fun currentUserId() =
        getSelectedRelatedUserIdentityInfo()?.id ?: getPrimaryUserIdentityInfo()?.id

    override suspend fun invoke(param: Unit?) = currentUserId()

}
