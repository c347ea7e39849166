/*
 * Picks the GallerySaver for the current composition. Inspection mode gets the no-op saver, a
 * context chain without an Activity gets the denying saver, and otherwise an AndroidGallerySaver
 * is remembered per Activity. With ENABLED on, a permission launcher is registered, and the
 * caller's callback is held in state so the launcher result reaches whoever asked.
 */
package com.cyvotor.cyvalin.platform

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode

/**
 * Flip this to `true` to enable the runtime permission flow for gallery
 * saving on Android.
 *
 * While disabled, `getPermissionStatus()` always returns `Granted` and
 * `requestPermission()` reports `Granted` without prompting.
 */
internal val ENABLED: Boolean = false

/** Walks the [ContextWrapper] chain until an [Activity] is found. */
private fun Context.findActivity(): Activity? {
    var context = this
    // Unwraps ContextWrapper layers one at a time; a context that is neither an Activity nor a
    // wrapper ends the search with null.
    while (context !is Activity) {
        if (context !is ContextWrapper) return null
        context = context.baseContext
    }
    return context
}

@Composable
fun rememberGallerySaver(): GallerySaver {
    if (LocalInspectionMode.current) return NoOpGallerySaver
    val activity = LocalContext.current.findActivity() ?: return DeniedGallerySaver
    // ENABLED is a constant, so this early return yields the same composable calls on every
    // recomposition, and no launcher is registered while it is off.
    if (!ENABLED) {
        return remember(activity) { AndroidGallerySaver(activity, null) }
    }
    val pendingCallback = remember { mutableStateOf<((SavePermissionStatus) -> Unit)?>(null) }
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        val status = if (granted) SavePermissionStatus.Granted else SavePermissionStatus.Denied
        // The result is delivered once, and the callback is then dropped so a later result cannot
        // reach an old caller.
        pendingCallback.value?.invoke(status)
        pendingCallback.value = null
    }
    return remember(activity) {
        AndroidGallerySaver(activity) { callback ->
            pendingCallback.value = callback
            launcher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }
}
