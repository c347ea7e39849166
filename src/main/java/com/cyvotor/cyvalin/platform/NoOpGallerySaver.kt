/*
 * Saver for inspection mode. It reports Granted for every permission query and request, ignores
 * settings, and reports each save as successful without writing anything.
 */
package com.cyvotor.cyvalin.platform

internal object NoOpGallerySaver : GallerySaver {
    override fun getPermissionStatus(): SavePermissionStatus = SavePermissionStatus.Granted
    override fun requestPermission(onResult: (SavePermissionStatus) -> Unit) {
        onResult(SavePermissionStatus.Granted)
    }
    override fun openAppSettings() = Unit
    override suspend fun saveImage(pngBytes: ByteArray): Result<Unit> = Result.success(Unit)
}
