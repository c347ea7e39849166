/*
 * Small guards: one throws when called on the main looper's thread, the other tells whether the
 * context holds a runtime permission.
 */
@file:JvmName("e")

package coil3.network.internal

import android.content.Context
import android.content.pm.PackageManager
import android.os.Looper
import android.os.NetworkOnMainThreadException
import androidx.core.content.ContextCompat

/**
 * Throws [NetworkOnMainThreadException] if called on the main thread.
 */
internal fun a() {
    // Comparing loopers means a background thread with no looper passes, since myLooper() returns
    // null.
    if (Looper.myLooper() == Looper.getMainLooper()) {
        throw NetworkOnMainThreadException()
    }
}

internal fun Context.b(permission: String) =
    ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
