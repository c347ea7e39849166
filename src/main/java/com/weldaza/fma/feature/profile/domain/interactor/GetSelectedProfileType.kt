package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.core.domain.ParamResultFunction
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetCurrentIdentityInfo
import com.weldaza.fma.feature.profile.domain.ProfileType

/**
 * Return the user's selected profile type
 *
 * If the currently selected profile is a family member, we'll return [ProfileType.DEPENDENT].
 * Otherwise, the selected profile is the authenticated user's profile: [ProfileType.CUSTODIAN].
 */
class GetSelectedProfileType(
    private val getSelectedRelatedUserIdentityInfo: GetCurrentIdentityInfo
) : ParamResultFunction<Unit, ProfileType> {

    override fun invoke(param: Unit?): ProfileType {
        // Any non-null role marks a dependent. No selected identity, or one without a role, counts
        // as the custodian.
        return if (getSelectedRelatedUserIdentityInfo()?.role != null) ProfileType.DEPENDENT
        else ProfileType.CUSTODIAN
    }
}
