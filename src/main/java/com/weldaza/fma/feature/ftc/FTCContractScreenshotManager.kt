/*
 * Saves screenshots of a contract flow as JPEG files, then zips and uploads them in the background
 * and posts an upload confirmation once the upload and a caller's request have both happened.
 * Screenshots go from addScreenshot into pendingImages, keyed by contract. addScreenshotForCart
 * then starts uploadZippedScreenshots, which cancels any earlier upload for the cart and tracks a
 * new Deferred in activeUploads, keyed by cart. requestUploadConfirmation and
 * handleConfirmationIfNeeded share each ActiveUpload's recordId and shouldPostConfirmation, so the
 * confirmation is sent by whichever of the two finds both conditions met. uploadViaDalroNoEndpoint
 * is a separate path that sends the same pending files base64-encoded through ScreenshotUploader.
 */
package com.weldaza.fma.feature.ftc

import android.content.Context
import android.graphics.Bitmap

import app.analytics.Analytics
import app.ftc.breadcrumb.FtcBreadCrumbLogger

import com.weldaza.fma.feature.ftc.api.FTCConfirmationService
import com.weldaza.fma.feature.ftc.api.FTCImageUploadService
import com.weldaza.fma.feature.ftc.data.FTCScreenShotSource
import com.weldaza.fma.feature.ftc.logs.FTCBreadCrumbStatus
import com.weldaza.fma.util.ScreenshotUtil
import com.lorrenor.dalrono.networking.DalroNoClient
import com.galrelor.android.api.clients.model.FTCImageUrlRequest

import encoding.FileEncoder

import logging.Logger2

import model.ActiveUpload
import model.FTCMetadata

import java.io.File
import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Holds two maps keyed differently: screenshot files by contractId and upload state by cartId, so
 * callers must pass matching ids to connect them.
 */
class FTCContractScreenshotManager(
    private val imageUploadService: FTCImageUploadService,
    private val confirmationService: FTCConfirmationService,
    private val screenshotUploader: ScreenshotUploader,
) {
    private val logTag = "FTCAuditLogs"
    /**
     * The SupervisorJob keeps one failed coroutine from cancelling the others; this scope is never
     * cancelled here.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Serializes building an upload job and registering it in activeUploads across concurrent
     * performUploadAndTrackState calls.
     */
    private val uploadMutex = Mutex()
    // Map: cartId -> ActiveUpload
    private val activeUploads = ConcurrentHashMap<String, ActiveUpload>()

    // Map: contractId -> List of image files
    private val pendingImages = ConcurrentHashMap<String, MutableList<File>>()
    // Tracks whether the current session includes the terms screen image (image_2),
    // shifting subsequent image indices by one.
    private var hasTermsScreen = false

    /**
     * A true result only means a confirmation was scheduled; whether it succeeds is decided later
     * in a coroutine. Returns false when the cart has no tracked upload.
     */
    fun requestUploadConfirmation(
        subscriberId: String,
        contractId: String,
        userId: String,
        cartId: String,
        orderId: String?
    ): Boolean {
        // Early check so the caller gets false at once; the state is read again inside the
        // coroutine because it may change or vanish before that runs.
        val isActive = synchronized(activeUploads) { activeUploads.containsKey(cartId) }
        if (!isActive) {
            Logger2.tag(logTag).d("Cannot confirm upload: no active upload found for cart: $cartId")
            return false
        }

        scope.launch {
            try {
                // The Triple encodes three outcomes: all nulls when the state is gone, full values
                // to confirm now, or only the upload when the confirmation is queued.
                val (activeUpload, metadata, recordId) = synchronized(activeUploads) {
                    val activeUpload = activeUploads[cartId]
                    if (activeUpload == null) {
                        Triple(null, null, null)
                    } else {
                        // orderId is written into the shared metadata before either confirmation
                        // path reads it, so a queued confirmation also carries it.
                        orderId?.let { activeUpload.metadata?.orderId = it }
                        // Pending files for the contract are deleted from disk and from the map on
                        // every branch that finds a tracked upload.
                        clearPendingImages(contractId)
                        // Confirms directly only when the upload has returned a recordId and its
                        // Deferred is no longer active.
                        if (activeUpload.recordId != null && !activeUpload.upload.isActive) {
                            Triple(activeUpload, activeUpload.metadata, activeUpload.recordId)
                        } else {
                            // Otherwise set shouldPostConfirmation to true,
                            // the confirmation request will be sent once the upload job is completed
                            FtcBreadCrumbLogger.logEvent(
                                action = Analytics.ActionName.confirmContractStatus,
                                status = FTCBreadCrumbStatus.IMAGE_UPLOAD_IN_PROGRESS,
                                userId = userId,
                                cartID = cartId,
                                orderId = orderId,
                                contractID = contractId,
                                studioId = subscriberId,
                            )
                            // handleConfirmationIfNeeded reads this flag after the zip upload
                            // returns its recordId.
                            activeUpload.shouldPostConfirmation = true
                            Logger2.tag(logTag).info("Queued confirmation request for cart: $cartId")
                            Triple(activeUpload, null, null)
                        }
                    }
                }
                if (activeUpload == null) {
                    Logger2.tag(logTag).d("Cannot confirm upload: state disappeared for cart: $cartId")
                    return@launch
                }
                // Both are non-null only in the confirm-now branch above.
                if (metadata != null && recordId != null) {
                    try {
                        val success = confirmationService.confirmUpload(metadata, recordId)
                        if (success) {
                            // Only a successful confirmation ends tracking; on failure the entry
                            // stays, so a later call finds the recordId again and can retry.
                            synchronized(activeUploads) { activeUploads.remove(cartId) }
                        }
                    } catch (e: Throwable) {
                        Logger2.tag(logTag).d("Error confirming upload for cart: $cartId")
                    }
                }
            } catch (e: Throwable) {
                Logger2.tag(logTag).d("Error processing confirmation for cart: $cartId")
            }
        }
        // Returned before the launched coroutine has run.
        return true
    }

    /**
     * Set whether the FTC contract now includes a Terms to check screens
     * */
    fun setHasTermsScreen(hasTermsScreen: Boolean) {
        // Read when each addScreenshot coroutine runs, so it changes the file slot names and the
        // expected count in the log for screenshots saved after it is set.
        this.hasTermsScreen = hasTermsScreen
    }

    /**
     * Sends every pending image for the contract; files are cleared only on success, so a failed
     * attempt leaves them for another try. activeUploads is not touched here.
     */
    fun uploadViaDalroNoEndpoint(
        cartItemId: String,
        contractId: String
    ) {
        scope.launch {
            try {
                // A copy, so later changes to the stored list don't affect this upload.
                val pending = getPendingImages(contractId)
                if (pending.isEmpty()) {
                    Logger2.tag(logTag).d("No pending images for dalrono upload, contract: $contractId")
                    return@launch
                }

                Logger2.tag(logTag).info("Uploading ${pending.size} images via dalrono endpoint for contract: $contractId")

                // Encoded in the same order as the pending list.
                val base64Images = pending.map { file -> FileEncoder.encode(file) }
                val success = screenshotUploader.uploadScreenshots(
                    cartItemId= cartItemId,
                    screenshots = base64Images,
                    contentType = DalroNoClient.ImageContentType.JPEG
                )

                if (success) {
                    Logger2.tag(logTag).info("DalroNo screenshot upload succeeded for contract: $contractId")
                    clearPendingImages(contractId)
                } else {
                    Logger2.tag(logTag).d("DalroNo screenshot upload failed for contract: $contractId")
                }
            } catch (e: Throwable) {
                Logger2.tag(logTag).d("Error in dalrono upload for contract: $contractId - ${e.message}")
            }
        }
    }

    /**
     * Writes the bitmap to a file named after its slot and puts it in the contract's list,
     * replacing an entry with the same file name.
     */
    fun addScreenshot(
        bitmap: Bitmap,
        context: Context,
        contractId: String,
        source: FTCScreenShotSource,
        onComplete: (() -> Unit)? = null
    ) {
        scope.launch {
            // Save bitmap to file
            val imageFile =
                ScreenshotUtil.bitmapToFile(
                    context = context,
                    bitmap = bitmap,
                    filename = "${getImageSlotName(source)}.jpeg",
                )

            val contractImages = pendingImages.getOrPut(contractId) { mutableListOf() }

            // Find existing screenshot with same name (e.g., new terms screenshot replaces old one)
            val existingIndex = contractImages.indexOfFirst { it.name == imageFile.name }
            // For example, a second CART_SCREEN shot with hasTermsScreen true is named
            // image_4.jpeg again, so it replaces the earlier entry instead of adding a fifth file.
            if (existingIndex != -1) {
                // Replace - delete old file from disk to keep cache clean
                val oldFile = contractImages[existingIndex]
                // The path check matters when the new file was written to the old path: deleting
                // it would remove the screenshot just saved.
                if (oldFile.absolutePath != imageFile.absolutePath && oldFile.exists()) {
                    oldFile.delete()
                }

                contractImages[existingIndex] = imageFile
                Logger2.tag(logTag).info("Replacing the screenshot ${imageFile.name} for contract: $contractId")
            } else {
                // Add new
                contractImages.add(imageFile)
            }

            // Logs the list size against the expected total, which is 4 with a terms screen and 3
            // without.
            Logger2.tag(logTag).info("Added screenshot ${contractImages.size}/${if (hasTermsScreen) 4 else 3} for contract: $contractId")

            // Call onComplete callback after file is saved
            onComplete?.invoke()
        }
    }


    /**
     * Every screenshot triggers a fresh zip upload of everything pending for the contract, which
     * replaces the previous upload for the cart.
     */
    fun addScreenshotForCart(
        bitmap: Bitmap,
        context: Context,
        subscriberId: String,
        contractId: String,
        cartId: String,
        userId: String,
        source: FTCScreenShotSource
    ) {
        // onComplete runs inside addScreenshot's coroutine after the file is saved and the list
        // updated, so the upload includes the new file.
        addScreenshot(
            bitmap = bitmap,
            context = context,
            contractId = contractId,
            source = source,
            onComplete = { // Now called after file exists, and run on IO scope
                uploadZippedScreenshots(subscriberId, contractId, cartId, userId)
            }
        )
    }


    private fun uploadZippedScreenshots(subscriberId: String, contractId: String, cartId: String, userId: String) {
        scope.launch {
            try {
                // Only the newest zip stays tracked; removing the old entry also discards its
                // recordId and shouldPostConfirmation flag.
                cancelUpload(cartId)

                val pending = getPendingImages(contractId)
                if (pending.isEmpty()) {
                    Logger2.tag(logTag).d("No pending images to upload for contract: $contractId")
                    return@launch
                }
                // orderId is not known yet; requestUploadConfirmation adds it to this metadata
                // later.
                val metadata = FTCMetadata(subscriberId, contractId, userId, cartId)
                performUploadAndTrackState(pending, metadata, userId, cartId)
            } catch (e: Throwable) {
                Logger2.tag(logTag).d("Error in upload process for cart: $cartId")
            }
        }
    }

    /**
     * Does nothing when the cart has no tracked upload; cancelling the Deferred is cooperative and
     * only takes effect at a suspension point.
     */
    private fun cancelUpload(cartId: String){
        val activeUpload = activeUploads[cartId]
        if (activeUpload != null) {
            activeUpload.upload.cancel()
            activeUploads.remove(cartId)
            Logger2.tag(logTag).info("Cancelled upload for cart: $cartId")
        }
    }

    /**
     * Files already gone are skipped, and the result of delete is ignored.
     */
    private fun deleteImageFiles(imageFiles: List<File>, cartId: String) {
        imageFiles.forEach { file ->
            if (file.exists()) {
                file.delete()
                Logger2.tag(logTag).info("Temporary file deleted for purchase: $cartId")
            }
        }
    }

    /**
     * Locks the same map as getPendingImages so a read does not interleave with deleting and
     * removing an entry.
     */
    private fun clearPendingImages(contractId: String) {
        synchronized(pendingImages) {
            pendingImages[contractId]?.let { files ->
                deleteImageFiles(files, contractId)
            }
            pendingImages.remove(contractId)
            Logger2.tag(logTag).info("Cleared all pending images for contract: $contractId")
        }
    }

    private suspend fun performUploadAndTrackState(
        imagesToUpload: List<File>,
        metadata: FTCMetadata,
        userId: String,
        cartId: String
    ) {
        Logger2.tag(logTag).info("Preparing to upload ${imagesToUpload.size} images for contract: ${metadata.contractId} (cartId: $cartId)")
        uploadMutex.withLock {
            val urlRequest = buildUploadRequest(userId, cartId)
            val job = createUploadJob(imagesToUpload, metadata, urlRequest, cartId)
            // Registered without a recordId; handleConfirmationIfNeeded fills it in once the zip
            // upload returns.
            activeUploads[cartId] = ActiveUpload(upload = job, metadata = metadata)
        }
    }

    /**
     * Zips the files, uploads the zip, then runs the confirmation check. On any failure it drops
     * the cart's entry and rethrows, so the Deferred completes exceptionally; nothing here awaits
     * it.
     */
    private fun createUploadJob(
        imagesToUpload: List<File>,
        metadata: FTCMetadata,
        urlRequest: FTCImageUrlRequest,
        cartId: String
    ): Deferred<Unit> =
        scope.async {
            try {
                val zippedFile = imageUploadService.createZipOutOfImages(
                    images = imagesToUpload,
                    metadata = metadata
                )
                // The returned recordId is the value every later confirmation is sent with.
                val recordId = imageUploadService.uploadZipFileToS3(zippedFile, metadata, urlRequest)
                handleConfirmationIfNeeded(cartId, recordId)
            } catch (e: Throwable) {
                // With the entry gone, a later requestUploadConfirmation for this cart returns
                // false.
                activeUploads.remove(cartId)
                Logger2.tag(logTag).d("Error in screenshot upload process for purchase: $cartId")
                throw e
            }
        }

    /**
     * Only the user and cart vary; the content type matches the zip made in createUploadJob.
     */
    private fun buildUploadRequest(userId: String, cartId: String): FTCImageUrlRequest {
        return FTCImageUrlRequest(
            mbUserId = userId,
            contentType = "application/zip",
            platform = "Mobile",
            source = "Android Engage",
            metadata = mapOf("cartId" to cartId)
        )
    }

    private fun getPendingImages(contractId: String): List<File> = synchronized(pendingImages) {
        pendingImages[contractId]?.toList() ?: emptyList()
    }

    /**
     * Maps a screenshot source to its image slot label (e.g., "image_1", "image_2").
     * When hasTermsScreen is true, signature shifts to image_3 and cart to image_4.
     */
    private fun getImageSlotName(source: FTCScreenShotSource): String {
        // Worked example: with hasTermsScreen true, CART_SCREEN gives 3 + 1 = image_4 and
        // CONTRACT_SIGNATURE gives image_3; with it false they give image_3 and image_2.
        val offset = if (hasTermsScreen) 1 else 0
        val slotNumber = when (source) {
            FTCScreenShotSource.CONTRACT_DETAILS -> 1
            FTCScreenShotSource.CONTRACT_TERMS -> 2
            FTCScreenShotSource.CONTRACT_SIGNATURE -> 2 + offset
            FTCScreenShotSource.CART_SCREEN -> 3 + offset
        }
        return "image_$slotNumber"
    }

    /**
     * Stores the recordId on the cart's state. It confirms only if a confirmation was already
     * requested; otherwise it returns and leaves the entry for requestUploadConfirmation to
     * confirm later.
     */
    private suspend fun handleConfirmationIfNeeded(cartId: String, recordId: String) {
        val metadata = synchronized(activeUploads) {
            activeUploads[cartId]?.let { state ->
                state.recordId = recordId
                if (state.shouldPostConfirmation && state.metadata != null) state.metadata else null
            }
        } ?: return
        try {
            val success = confirmationService.confirmUpload(metadata, recordId)
            if (success) {
                // On failure or error the entry is kept with its recordId, so a later
                // requestUploadConfirmation can retry once the job has finished.
                activeUploads.remove(cartId)
            } else {
                Logger2.tag(logTag).d("Failed to confirm upload for purchase: $cartId")
            }
        } catch (e: Throwable) {
            Logger2.tag(logTag).d("Error confirming upload for purchase: $cartId")
        }

    }

}
