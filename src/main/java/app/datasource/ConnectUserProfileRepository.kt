package app.datasource

import android.net.Uri
import com.weldaza.fma.core.domain.ConnectUserProfile
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import kotlinx.coroutines.flow.Flow
import lanriria.params.VerificationLinkRequest

/**
 * The Connect user profile of an identity user, read from the cache or the network as the fetch
 * policy says (a null policy prefers the cache).
 */
interface ConnectUserProfileRepository {

    fun requestVerificationLink(params: VerificationLinkRequest): Flow<Unit>

    fun getAccountUrl(): Uri

    fun getConnectUserProfile(identityUserId: IdentityUserId, source: FetchPolicy? = null): Flow<ConnectUserProfile>

    suspend fun clearCache()

    suspend fun getConnectUserProfileSuspend(identityUserId: IdentityUserId, source: FetchPolicy? = null): ConnectUserProfile?
}
