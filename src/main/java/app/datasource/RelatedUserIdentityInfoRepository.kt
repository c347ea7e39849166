package app.datasource

import com.weldaza.fma.feature.profile.domain.User
import kotlinx.coroutines.flow.Flow

/**
 * The signed-in user's related users (family members) and the one currently acting.
 */
interface RelatedUserIdentityInfoRepository {

    fun setUserIdentityInfo(userIdentityInfo: User.RelatedUser?)

    suspend fun clearUserIdentityInfo()

    suspend fun getRelatedUserIdentityInfo(source: FetchPolicy?): List<User.RelatedUser>

    fun getUserIdentityInfo(): User.RelatedUser?

    fun getUserIdentityInfoFlow(): Flow<User.RelatedUser?>
}
