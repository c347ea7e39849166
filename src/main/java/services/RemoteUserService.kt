package services

import com.galrelor.domain.UserSite

/** The signed-in user's sites, their subscription there, and a new e-mail verification link. */
interface RemoteUserService {
    suspend fun getUserSites(): List<UserSite>

    suspend fun updateSubscription(userId: Long, subscriberId: Long)

    suspend fun requestVerificationLink(customerId: String, linkId: Long)
}
