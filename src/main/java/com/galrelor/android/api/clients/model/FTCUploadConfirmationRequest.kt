/*
 * Reports how an upload for a record went; orderId may be null, and metadata holds free-form
 * string pairs.
 */
package com.galrelor.android.api.clients.model

import androidx.annotation.Keep

@Keep
data class FTCUploadConfirmationRequest(
    val mbUserId: String,
    val recordId: String,
    val orderId: String?,
    val uploadSuccessful: Boolean,
    val verifiedClientContract: Boolean,
    val metadata: Map<String, String>
)
