/*
 * Reply with a record id, a presigned URL and a boolean status flag.
 */
package com.galrelor.android.api.clients.model

import androidx.annotation.Keep

@Keep
data class FTCImageUrlResponse(
    val recordId: String,
    val presignedUrl: String,
    val responseStatus: Boolean
)
