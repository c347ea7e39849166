package com.weldaza.fma.feature.profile.domain

import android.net.Uri
import profile.ConsumerProfileRepository
import api.profile.ProfilePhotoRepository
import com.weldaza.fma.core.domain.NumericValue
import com.weldaza.fma.core.domain.UseCase
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetCurrentUserId
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedGymInfo

/**
 * Retrieves the client's profile photo if one exists.
 *
 * This use case will return [Uri.EMPTY] if the client has no profile photo, or, while the consumer profile
 * flag is off, if a related user is selected.
 */
class GetClientProfilePhoto(
    private val clientProfilePhotoRepository: ProfilePhotoRepository,
    private val consumerProfileRepository: ConsumerProfileRepository,
    private val getSelectedGymInfo: GetSelectedGymInfo,
    private val getSelectedRelatedIdentityUserId: GetCurrentUserId
) : UseCase<Unit, Uri?> {

    /**
     * Never returns null: every branch falls back to Uri.EMPTY, although the return type allows
     * null.
     */
    override suspend fun invoke(param: Unit?): Uri? {
        val site = NumericValue.ofLong(getSelectedGymInfo.loadGymInfo().siteId)
        // With the consumer profile flag off, only the signed-in user's own photo is fetched.
        return if (!DevelopmentFlags.DALRONO_CONSUMER_PROFILE.isEnabled()) {
            val relatedUserId = getSelectedRelatedIdentityUserId()?.value

            // A null or empty id means no related user is selected. Any selected related user gets
            // Uri.EMPTY here.
            if (relatedUserId.isNullOrEmpty()) {
                clientProfilePhotoRepository.fetchUri(site)
            } else {
                Uri.EMPTY
            }
        } else {
            // With the flag on, the related user id, possibly null, is passed to the lookup. A
            // missing profile or photo URL gives Uri.EMPTY.
            consumerProfileRepository.getConsumerProfile(site, getSelectedRelatedIdentityUserId()?.value)?.photoUrl?.let {
                Uri.parse(it)
            } ?: Uri.EMPTY
        }
    }
}
