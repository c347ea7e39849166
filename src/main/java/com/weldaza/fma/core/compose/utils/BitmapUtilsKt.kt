/*
 * Writes a bitmap as a PNG into a shared-images folder in the app cache. It then returns a send
 * intent carrying a content URI for that file, with read permission granted to the receiving app.
 */
package com.weldaza.fma.core.compose.utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap

import androidx.core.content.FileProvider

import java.io.File
import java.io.FileOutputStream

import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.withContext

suspend fun Bitmap.createShareIntent(
    context: Context,
    filename: String = "image.png",
    quality: Int = 100,
) : Intent = withContext(coroutineContext) {

    // mkdirs creates the folder on first use; its result is ignored, so an existing folder is
    // fine.
    val path = File(context.cacheDir, "shared-images").also { it.mkdirs() }.path
    val outputStream = FileOutputStream("$path/$filename")
    this@createShareIntent.compress(Bitmap.CompressFormat.PNG, quality, outputStream)
    outputStream.close()

    val imgCacheFile = File(File(context.cacheDir, "shared-images"), filename)
    // The authority must match a FileProvider configured for this cache path, or getUriForFile
    // throws.
    val imageUri = FileProvider.getUriForFile(context, "com.weldaza.yogasenses.fileprovider", imgCacheFile) ?: throw Exception("File could not be saved")

    return@withContext Intent(Intent.ACTION_SEND).apply {
        type = "image/png"
        putExtra(Intent.EXTRA_STREAM, imageUri)
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        setDataAndType(imageUri, context.contentResolver.getType(imageUri))
    }
}
