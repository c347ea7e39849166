package com.weldaza.fma.feature.ftc

import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.delay
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * S3 Uploader that takes a pre-signed URL and a ZIP bytes and uploads to S3
 */
@Instrumented
class S3ZipUploader(
    private val config: S3UploaderConfig
) {
    /**
     * Each uploader owns its own client, and connect, read and write each time out separately
     * after 30 seconds.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()

    /**
     * Configuration for the S3 uploader.
     *
     * @property maxRetries Maximum number of retry attempts
     * @property baseRetryDelayMs Base delay between retries in milliseconds (will be multiplied by 2^attempt if useExponentialBackoff is true)
     * @property useExponentialBackoff Whether to use exponential backoff for retry delays
     */
    data class S3UploaderConfig(
        val maxRetries: Int,
        val baseRetryDelayMs: Long,
        val useExponentialBackoff: Boolean
    )

    sealed class UploadResult {
        object UploadSuccess : UploadResult()
        // The exception is null only for EMPTY_ZIP. After retries it holds the last failure.
        data class Error(
            val code: ErrorCode,
            val message: String,
            val exception: Exception?
        ) : UploadResult()
    }

    enum class ErrorCode {
        MAX_RETRIES_EXCEEDED,
        EMPTY_ZIP
    }

    /**
     * Bridges OkHttp's async callback into a suspend call. It resumes once, with true or with an
     * exception, never with false.
     */
    private suspend fun uploadOnce(
        preSignedUrl: String,
        imageBytes: ByteArray,
        mediaType: MediaType
    ): Boolean = suspendCoroutine { continuation ->
        try {
            val mediaBody = imageBytes.toRequestBody(mediaType, 0, imageBytes.size)
            val request = Request.Builder()
                .url(preSignedUrl)
                .put(mediaBody)
                .build()
            OkHttp3Instrumentation.newCall(client, request).enqueue(UploadCallback(continuation))
        } catch (e: Exception) {
            continuation.resumeWithException(e)
        }
    }

    private suspend fun uploadWithRetry(
        preSignedUrl: String,
        mediaType: MediaType,
        zipBytes: ByteArray
    ): UploadResult {
        var lastError: Exception? = null

        // Runs maxRetries + 1 attempts in total. With maxRetries 3 and base 500 ms with backoff,
        // the waits are 500, 1000 and 2000 ms.
        repeat(config.maxRetries + 1) { attempt ->
            try {
                val success = uploadOnce(preSignedUrl, zipBytes, mediaType)
                // repeat is inline, so this returns from uploadWithRetry itself and ends the loop.
                if (success) return UploadResult.UploadSuccess
                lastError = IOException("Upload failed with unknown error")
            } catch (e: Exception) {
                // Network errors and non-2xx statuses both land here, so both are retried.
                lastError = e
                logging.Logger2.tag("FTCAuditLogs")
                    .error("Upload attempt $attempt  failed: ${e.message}")
            }

            // No wait after the final attempt.
            if (attempt < config.maxRetries) {
                val delayMs = if (config.useExponentialBackoff) {
                    // Doubles per attempt: base × 1, 2, 4… The shift is on Int, so the factor is
                    // exact only while attempt stays below 31.
                    config.baseRetryDelayMs * (1 shl attempt)
                } else {
                    config.baseRetryDelayMs
                }
                delay(delayMs)
            }
        }

        return UploadResult.Error(
            code = ErrorCode.MAX_RETRIES_EXCEEDED,
            message = "Failed to upload after ${config.maxRetries} attempts",
            exception = lastError
        )
    }

    /**
     * Uploads a ZIP bytes to S3 using the provided pre-signed URL.
     *
     * @param preSignedUrl The pre-signed S3 URL for uploading the file
     * @param zipBytes The ZIP bytes to upload
     * @return UploadResult indicating success or failure
     */
    suspend fun upload(
        preSignedUrl: String,
        zipBytes: ByteArray
    ): UploadResult {
        // Empty input fails at once, with no request and no retries.
        if (zipBytes.isEmpty()) {
            return UploadResult.Error(
                code = ErrorCode.EMPTY_ZIP,
                message = "No bytes provided for zipping",
                exception = null
            )
        }

        return uploadWithRetry(
            preSignedUrl = preSignedUrl,
            mediaType = "application/zip".toMediaType(),
            zipBytes = zipBytes
        )
    }

    companion object {
        /**
         * Creates a new S3ZipUploader with the specified configuration.
         *
         * @param maxRetries Maximum number of retry attempts
         * @param baseRetryDelayMs Base delay between retries in milliseconds (will be multiplied by 2^attempt if useExponentialBackoff is true)
         * @param useExponentialBackoff Whether to use exponential backoff for retry delays
         * @return A new S3ZipUploader instance
         */
        fun create(
            maxRetries: Int,
            baseRetryDelayMs: Long,
            useExponentialBackoff: Boolean
        ): S3ZipUploader {
            return S3ZipUploader(
                S3UploaderConfig(
                    maxRetries = maxRetries,
                    baseRetryDelayMs = baseRetryDelayMs,
                    useExponentialBackoff = useExponentialBackoff
                )
            )
        }
    }

    private class UploadCallback(
        private val continuation: Continuation<Boolean>
    ) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            continuation.resumeWithException(e)
        }

        override fun onResponse(call: Call, response: Response) {
            // use closes the response on both branches.
            response.use { response ->
                if (response.isSuccessful) {
                    continuation.resume(true)
                } else {
                    // The body is read before use closes the response. Its text goes into the
                    // exception, so lastError carries the server's reply.
                    val errorBody = response.body?.string() ?: "No error body"
                    continuation.resumeWithException(
                        IOException("S3 upload failed with status ${response.code}: $errorBody")
                    )
                }
            }
        }
    }
}
