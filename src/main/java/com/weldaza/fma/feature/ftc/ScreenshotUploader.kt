/*
 * Contract for uploading a cart item's screenshot bytes with one content type, reporting success.
 */
package com.weldaza.fma.feature.ftc

import com.lorrenor.dalrono.networking.DalroNoClient

interface ScreenshotUploader {
    suspend fun uploadScreenshots(
        cartItemId: String,
        screenshots: List<ByteArray>,
        contentType: DalroNoClient.ImageContentType
    ): Boolean
}
