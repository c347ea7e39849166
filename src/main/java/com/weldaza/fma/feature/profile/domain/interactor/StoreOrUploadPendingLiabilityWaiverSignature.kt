/*
 * Saves a captured signature bitmap as an image file, then either uploads it at once or keeps it
 * as a pending profile update. The identity user id names the file, and both it and the location
 * subscriber id go into the PendingLiabilityWaiverSignature. Whether a subscriber client id is
 * selected decides which branch runs. Failures are returned as an Error state rather than thrown;
 * a successful upload yields Idle and the deferred path yields Loading.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import android.graphics.Bitmap
import app.profile.AllowCreateSubscriberClientProfileState
import com.weldaza.fma.core.data.cache.exception.DataNotFoundException
import com.weldaza.fma.core.domain.SuspendUseCase
import com.weldaza.fma.core.functional.ApiResult
import com.weldaza.fma.feature.familyaccounts.domain.GetSelectedSubscriberClientId
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedIdentityUserId
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocationSubscriberId
import com.weldaza.fma.feature.profile.domain.SubscriberClientProfileEditor
import com.weldaza.fma.feature.profile.presentation.PendingLiabilityWaiverSignature
import com.galrelor.android.views.BitmapUtils
import java.io.File
import java.util.Date

class StoreOrUploadPendingLiabilityWaiverSignature(
    private val subscriberClientProfilePendingUpdateRepository: SubscriberClientProfileEditor,
    private val getSelectedIdentityUserId: GetSelectedIdentityUserId,
    private val getSelectedLocationSubscriberId: GetSelectedLocationSubscriberId,
    private val getSelectedSubscriberClientId: GetSelectedSubscriberClientId,
    private val uploadSubscriberClientLiabilityWaiverSignature: UploadSubscriberClientLiabilityWaiverSignature,
    private val filesDir: File,
) : SuspendUseCase<Bitmap?, AllowCreateSubscriberClientProfileState> {

    override suspend fun invoke(param: Bitmap?): AllowCreateSubscriberClientProfileState {
        param ?: return AllowCreateSubscriberClientProfileState.Error(
            IllegalArgumentException("No bitmap was provided")
        )
        // A missing identity id stops the flow before anything is written to disk. The id plus the
        // current epoch milliseconds gives each save its own file name, such as
        // signature_42_<millis>.jpg.
        val identityUserId = getSelectedIdentityUserId()
            ?: return AllowCreateSubscriberClientProfileState.Error(DataNotFoundException("No selected identity id"))
        // Saves the signature as a JPEG (quality 80) in the app's files directory
        val file = BitmapUtils.saveToFile(
            "signature_${identityUserId}_${Date().time}.jpg",
            filesDir,
            param,
            false,
            80
        )
        val pending = PendingLiabilityWaiverSignature(
            siteId = getSelectedLocationSubscriberId.getSubscriberId(),
            identityId = identityUserId,
            file = file!!
        )
        val subscriberClientId = getSelectedSubscriberClientId()
        return if (subscriberClientId != null) {
            // The upload parameter's siteId is filled with the subscriber client id, while pending
            // keeps the location subscriber id in its own siteId.
            val param = UploadSubscriberClientLiabilityWaiverSignatureParam(
                siteId = subscriberClientId,
                pendingLiabilityWaiverSignature = pending
            )
            // Only the two ApiResult outcomes are handled, and an upload error is wrapped as is
            // into the Error state.
            when (val result = uploadSubscriberClientLiabilityWaiverSignature(param)) {
                is ApiResult.ApiResultError -> {
                    AllowCreateSubscriberClientProfileState.Error(result.error)
                }

                is ApiResult.ApiResultSuccess<Unit> -> {
                    AllowCreateSubscriberClientProfileState.Idle
                }
            }
        } else {
            // No subscriber client yet: keep the signature as a pending update
            subscriberClientProfilePendingUpdateRepository.applySignature(pending)
            // Loading marks the signature as stored for later, which sets it apart from the Idle
            // returned after a finished upload.
            AllowCreateSubscriberClientProfileState.Loading
        }
    }

}
