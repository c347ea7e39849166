/*
 * Request for an image upload URL; @Keep stops code shrinkers removing or renaming this class or
 * its fields.
 */
package com.galrelor.android.api.clients.model

import androidx.annotation.Keep

@Keep
data class FTCImageUrlRequest(
    val mbUserId: String,
    val contentType: String,
    val platform: String,
    val source: String,
    val metadata: Map<String, String>
)
