/*
 * Fallback used when no Activity can be found. Every permission answer is Denied, opening settings
 * does nothing, and every save fails with IllegalStateException.
 */
package com.cyvotor.cyvalin.platform

internal object DeniedGallerySaver : GallerySaver {
    override fun getPermissionStatus(): SavePermissionStatus = SavePermissionStatus.Denied
    override fun requestPermission(onResult: (SavePermissionStatus) -> Unit) {
        onResult(SavePermissionStatus.Denied)
    }
    override fun openAppSettings() = Unit
    override suspend fun saveImage(pngBytes: ByteArray): Result<Unit> =
        Result.failure(IllegalStateException("GallerySaver requires an Activity context"))
}
