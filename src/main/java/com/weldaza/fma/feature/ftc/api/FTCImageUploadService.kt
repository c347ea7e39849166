/*
 * Zips screenshot files and sends the archive to S3 through a presigned URL, returning the record
 * id issued with that URL. Each step runs inside FTCOperationHandler.executeOperation under its
 * own action. Callers zip with createZipOutOfImages and pass the bytes to uploadZipFileToS3, where
 * the upload step is nested inside the URL-fetch step.
 */
package com.weldaza.fma.feature.ftc.api

import app.analytics.Analytics.ActionName
import com.weldaza.fma.feature.ftc.FTCOperationHandler
import com.weldaza.fma.feature.ftc.S3ZipUploader
import com.weldaza.fma.util.AuditLogZipper
import com.galrelor.android.api.clients.model.FTCImageUrlRequest
import logging.Logger2
import model.FTCMetadata
import java.io.File

/**
 * Service for zipping FTC images and uploading the archive to S3
 */
class FTCImageUploadService(private val repository: FTCRepository) {

    private val logTag = "FTCAuditLogs"

    suspend fun createZipOutOfImages(images: List<File>, metadata: FTCMetadata): ByteArray {
        return FTCOperationHandler.executeOperation(
            action = ActionName.generateArchive,
            metadata = metadata
        ) {
            AuditLogZipper.zipFiles(images)
        }
    }

    suspend fun uploadZipFileToS3(zipBytes: ByteArray, metadata: FTCMetadata, request: FTCImageUrlRequest): String {
        return FTCOperationHandler.executeOperation(
            action = ActionName.fetchPresignedUrl,
            metadata = metadata
        ) {
            val imageUrlResponse = repository.requestImageUrl(metadata.siteId, metadata.clientId, request)
            FTCOperationHandler.executeOperation(
                action = ActionName.uploadScreenshotsArchive,
                metadata = metadata
            ) {
                val uploadResult = S3ZipUploader.create(3, 300L, false).upload(
                    preSignedUrl = imageUrlResponse.presignedUrl,
                    zipBytes = zipBytes
                )
                // Any result other than UploadSuccess is read as Error for its message and thrown,
                // so no record id is returned for an upload that did not succeed.
                if (uploadResult !is S3ZipUploader.UploadResult.UploadSuccess) {
                    throw Exception(
                        "Failed to upload image to S3: ${(uploadResult as S3ZipUploader.UploadResult.Error).message}"
                    )
                }
                Logger2.log(logTag, "S3 upload successful for cartId-${metadata.cartId}")
                // The record id comes from the presigned-URL response, not from the upload result.
                imageUrlResponse.recordId
            }
        }
    }
}
