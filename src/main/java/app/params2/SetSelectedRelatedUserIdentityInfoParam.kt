package app.params2

import com.weldaza.fma.feature.profile.domain.User

/**
 * Parameter for setting the selected related user identity info
 */
data class SetSelectedRelatedUserIdentityInfoParam(
    val relatedUserIdentityInfo: User.RelatedUser? = null
)
