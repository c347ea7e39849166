package com.weldaza.fma.feature.ftc.api

import com.galrelor.android.api.clients.model.FTCImageUrlRequest
import com.galrelor.android.api.clients.model.FTCImageUrlResponse
import com.galrelor.android.api.clients.model.FTCUploadConfirmationRequest

/**
 * The clients API calls of the FTC screenshot audit: a presigned URL for the zipped screenshots,
 * then the confirmation of the upload. Failures are thrown.
 */
interface FTCRepository {
    suspend fun requestImageUrl(siteId: String, clientId: String, request: FTCImageUrlRequest): FTCImageUrlResponse

    /** True when the server accepted the confirmation. */
    suspend fun confirmUpload(siteId: String, clientId: String, request: FTCUploadConfirmationRequest): Boolean
}
