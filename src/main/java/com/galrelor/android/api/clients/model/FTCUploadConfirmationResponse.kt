/*
 * Reply to an upload confirmation: the record id and a boolean status flag.
 */
package com.galrelor.android.api.clients.model

import androidx.annotation.Keep

@Keep
data class FTCUploadConfirmationResponse(
    val recordId: String,
    val responseStatus: Boolean
)
