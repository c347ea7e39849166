/*
 * Wraps a suspend operation so its start, completion or failure is logged twice: as a breadcrumb
 * event carrying the metadata's ids, and as a Timber entry tagged "FTCAuditLogs". executeOperation
 * logs STARTED, runs the operation, then logs COMPLETED or FAILED, rethrowing any caught exception
 * unchanged.
 */
package com.weldaza.fma.feature.ftc

import app.ftc.breadcrumb.FtcBreadCrumbLogger
import com.weldaza.fma.feature.ftc.logs.FTCBreadCrumbStatus
import model.FTCMetadata

object FTCOperationHandler {
    private fun Exception.errorMessage(): String {
        // Falls back from message to localizedMessage to toString, skipping null or blank values,
        // so a logged error is never empty.
        return message?.takeIf { it.isNotBlank() }
            ?: localizedMessage?.takeIf { it.isNotBlank() }
            ?: toString()
    }

    private fun logStatus(
        action: String,
        status: FTCBreadCrumbStatus,
        metadata: FTCMetadata?,
        recordId: String?,
        error: Exception?
    ) {
        val errorMessage = error?.errorMessage().orEmpty()
        FtcBreadCrumbLogger.logEvent(
            action = action,
            status = status,
            userId = metadata?.clientId,
            cartID = metadata?.cartId,
            recordId = recordId,
            orderId = metadata?.orderId,
            contractID = metadata?.contractId,
            studioId = metadata?.siteId,
            errorMessage = errorMessage
        )
        val result = status.name
        // Only failures get a suffix, e.g. "FTC upload - FAILED ERROR: timeout".
        val errorSuffix = if (error != null) " ERROR: $errorMessage" else ""
        val message = "FTC $action - $result$errorSuffix"
        if (error != null) {
            timber.log.Timber.tag("FTCAuditLogs").e(error, message)
        } else {
            timber.log.Timber.tag("FTCAuditLogs").d(message)
        }
    }

    suspend fun <T> executeOperation(
        action: String,
        metadata: FTCMetadata?,
        recordId: String? = null,
        operation: suspend () -> T
    ): T {
        logStatus(action, FTCBreadCrumbStatus.STARTED, metadata, recordId, null)
        return try {
            val result = operation()
            logStatus(action, FTCBreadCrumbStatus.COMPLETED, metadata, recordId, null)
            result
        } catch (e: Exception) {
            logStatus(action, FTCBreadCrumbStatus.FAILED, metadata, recordId, e)
            throw e
        }
    }
}
