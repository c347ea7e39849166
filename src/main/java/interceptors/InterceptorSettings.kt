package interceptors

import android.os.Build

/** Values the app's OkHttp interceptors send. */
object InterceptorSettings {
    /** The app, its version and build, and the Android release, e.g. "bma-android/8.8.1 (880100; Android 14)". */
    val userAgent: String
        get() = "bma-android/8.8.1 (880100; Android ${Build.VERSION.RELEASE})"
}
