package com.cyvotor.cyvalin.platform

/**
 * Saves a PNG image into the device's default photo / gallery location.
 * Write-only — the SDK does not read gallery contents.
 *
 * Use [getPermissionStatus] to branch UI before invoking [saveImage]:
 *
 * ```kotlin
 * when (gallerySaver.getPermissionStatus()) {
 *     Granted        -> scope.launch { gallerySaver.saveImage(bytes) }
 *     NotDetermined  -> gallerySaver.requestPermission { granted ->
 *                           if (granted == Granted) scope.launch { gallerySaver.saveImage(bytes) }
 *                       }
 *     Denied         -> gallerySaver.openAppSettings()
 * }
 * ```
 */
interface GallerySaver {

    /** Synchronous status check. Safe to call from a button's enabled lambda. */
    fun getPermissionStatus(): SavePermissionStatus

    /**
     * Prompts the user for the gallery-write permission and reports the
     * outcome to [onResult].
     */
    fun requestPermission(onResult: (SavePermissionStatus) -> Unit)

    /**
     * Opens the OS settings page for this app, where a user who has
     * denied permission can re-grant it. Use when [getPermissionStatus]
     * returns [SavePermissionStatus.Denied].
     */
    fun openAppSettings()

    /**
     * Writes [pngBytes] as a PNG into the device's default photos library.
     *
     * @return [Result.success] if the file was created.
     */
    suspend fun saveImage(pngBytes: ByteArray): Result<Unit>
}
