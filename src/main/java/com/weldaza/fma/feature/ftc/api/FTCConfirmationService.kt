/*
 * Confirms to the repository that an FTC upload finished, wrapping the call in
 * FTCOperationHandler.executeOperation under the confirmContractStatus action with the metadata
 * and record id.
 */
package com.weldaza.fma.feature.ftc.api

import app.analytics.Analytics.ActionName
import com.weldaza.fma.feature.ftc.FTCOperationHandler
import com.galrelor.android.api.clients.model.FTCUploadConfirmationRequest
import logging.Logger2
import model.FTCMetadata

/**
 * Service for confirming FTC upload status
 */
class FTCConfirmationService(private val repository: FTCRepository) {

    private val logTag = "FTCAuditLogs"

    suspend fun confirmUpload(metadata: FTCMetadata, recordId: String): Boolean {
        return FTCOperationHandler.executeOperation(
            action = ActionName.confirmContractStatus,
            metadata = metadata,
            recordId = recordId
        ) {
            // Arguments are positional: client id, record id, order id (empty when null), two true
            // flags, and a map carrying only the cart id.
            val confirmationRequest = FTCUploadConfirmationRequest(
                metadata.clientId,
                recordId,
                metadata.orderId.orEmpty(),
                true,
                true,
                mapOf("cartId" to metadata.cartId)
            )
            val res = repository.confirmUpload(metadata.siteId, metadata.clientId, confirmationRequest)
            val message = if (res) "Upload confirmation successful" else "Upload confirmation failed"
            Logger2.log(logTag, "$message for cart: ${metadata.cartId}")
            // The repository's Boolean is the block's result, so a false confirmation is logged,
            // not thrown.
            res
        }
    }
}
