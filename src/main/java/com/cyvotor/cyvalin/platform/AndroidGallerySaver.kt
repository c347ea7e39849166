/*
 * Saves PNG bytes into the shared Pictures collection through MediaStore. It checks and requests
 * the storage-write permission only when the ENABLED flag is on; otherwise every permission query
 * and request answers Granted. A permission request is handed to the injected launcher together
 * with the caller's callback, and the result is reported back later. Saving runs on the IO
 * dispatcher, wraps any thrown exception in a failed Result, and deletes a partly written entry
 * before failing.
 */
package com.cyvotor.cyvalin.platform

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AndroidGallerySaver(
    private val activity: Activity,
    /**
     * Non-null only when [ENABLED] is true.
     * Launches the permission request and hands it the callback to report to.
     */
    private val launcher: (((SavePermissionStatus) -> Unit) -> Unit)?,
) : GallerySaver {

    override fun getPermissionStatus(): SavePermissionStatus {
        if (!ENABLED) return SavePermissionStatus.Granted
        val state = ContextCompat.checkSelfPermission(
            activity,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
        )
        if (state == PackageManager.PERMISSION_GRANTED) return SavePermissionStatus.Granted
        // A true rationale flag means the user refused before, so it maps to Denied. Android also
        // returns false after a permanent refusal, so that case reads as NotDetermined too.
        return if (ActivityCompat.shouldShowRequestPermissionRationale(
                activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
            )
        ) {
            SavePermissionStatus.Denied
        } else {
            SavePermissionStatus.NotDetermined
        }
    }

    override fun requestPermission(onResult: (SavePermissionStatus) -> Unit) {
        if (!ENABLED) {
            onResult(SavePermissionStatus.Granted)
            return
        }
        val registered = launcher
        // When no launcher was supplied, onResult is never called.
        registered?.invoke(onResult)
    }

    override fun openAppSettings() {
        val settingsIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            data = Uri.fromParts("package", activity.packageName, null)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        activity.startActivity(settingsIntent)
    }

    override suspend fun saveImage(pngBytes: ByteArray): Result<Unit> =
        withContext(Dispatchers.IO) {
            runCatching {
                // Names take the form Image_<epoch millis>.png.
                val filename = "Image_${System.currentTimeMillis()}.png"
                writeToMediaStore(pngBytes, filename)
            }
        }

    private fun writeToMediaStore(pngBytes: ByteArray, filename: String) {
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, filename)
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            // IS_PENDING 1 keeps the entry hidden from other apps until the bytes are written and
            // the flag is reset below.
            put(MediaStore.Images.Media.IS_PENDING, 1)
        }
        val resolver = activity.contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            ?: throw IOException("Failed to create MediaStore entry for image")
        try {
            resolver.openOutputStream(uri)?.use { stream ->
                stream.write(pngBytes)
            } ?: throw IOException("Failed to open output stream for image")
            // The earlier columns are cleared so this update changes only IS_PENDING, which
            // publishes the finished image.
            values.clear()
            values.put(MediaStore.Images.Media.IS_PENDING, 0)
            resolver.update(uri, values, null, null)
        } catch (e: Exception) {
            // Remove the half-written entry before rethrowing.
            resolver.delete(uri, null, null)
            // Rethrowing lets runCatching in saveImage turn the error into a failed Result.
            throw e
        }
    }
}
