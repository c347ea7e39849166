/*
 * Reads a user's profile at a site either once, using a fetch policy, or as a stream. It also
 * writes edits back and records a liability waiver signature.
 */
package app.datasource

import com.weldaza.fma.core.domain.NumericValue
import com.weldaza.fma.core.domain.SubscriberClientId
import com.weldaza.fma.core.domain.SubscriberClientProfile
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import com.weldaza.fma.feature.profile.presentation.PendingLiabilityWaiverSignature
import kotlinx.coroutines.flow.Flow

/**
 * A user's client profile at one studio site (subscriber), and its liability waiver signature.
 */
interface SubscriberClientProfileRepository {

    /**
     * The key here is the subscriber client id, unlike the reads, which take the identity user id
     * and the site id.
     */
    suspend fun signLiabilityWaiver(
        subscriberClientId: SubscriberClientId,
        pendingLiabilityWaiverSignature: PendingLiabilityWaiverSignature,
    )

    /**
     * The result may be null, so callers must handle a user with no profile to show.
     */
    suspend fun getSubscriberClientProfile(
        identityUserId: IdentityUserId,
        siteId: NumericValue,
        source: FetchPolicy?,
    ): SubscriberClientProfile?

    fun getSubscriberClientProfileFlow(
        identityUserId: IdentityUserId,
        siteId: NumericValue,
    ): Flow<SubscriberClientProfile?>

    suspend fun updateSubscriberClientProfile(subscriberClientProfile: SubscriberClientProfile)
}
