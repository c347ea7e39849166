package com.weldaza.fma.feature.profile.domain.interactor

import app.datasource.SubscriberClientProfileRepository
import com.weldaza.fma.core.domain.SuspendUseCase
import com.weldaza.fma.core.functional.ApiResult
import com.weldaza.fma.core.functional.SuspendComposeResult

/**
 * Uploads the pending waiver signature, then deletes its local file whatever the result.
 */
class UploadSubscriberClientLiabilityWaiverSignature(
    private val subscriberClientProfileRepository: SubscriberClientProfileRepository
) : SuspendUseCase<UploadSubscriberClientLiabilityWaiverSignatureParam, ApiResult<Unit>> {

    override suspend fun invoke(param: UploadSubscriberClientLiabilityWaiverSignatureParam?): ApiResult<Unit> {
        // A null param throws before any upload starts or any file is touched.
        if (param == null) throw IllegalArgumentException()

        // The upload's outcome is kept in result so that the file can be removed before it is
        // returned.
        val result = SuspendComposeResult {

            subscriberClientProfileRepository.signLiabilityWaiver(
                subscriberClientId = param.siteId,
                pendingLiabilityWaiverSignature = param.pendingLiabilityWaiverSignature,
            )
        }

        // We'll need to cleanup the file either after we successfully uploaded its contents and
        // persisted the changes, or if we weren't able to persist the changes successfully.
        val pendingLiabilityWaiverSignature = param.pendingLiabilityWaiverSignature
        val signatureFile = pendingLiabilityWaiverSignature.file
        // The file is deleted on both success and failure, so retrying needs a new signature file.
        signatureFile.delete()

        return result
    }
}
