/*
 * Returns an Intent only when some activity matching it with MATCH_DEFAULT_ONLY exists, else null;
 * createActionIntent wraps a possibly null Uri with an action and hands the result to
 * findResolvableIntent.
 */
package app.intent

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build

/**
 * Returns the [Intent] if it can be resolved by the supplied [Context], otherwise null
 */
internal fun Intent?.findResolvableIntent(context: Context): Intent? {
    val intent = this
    return if (intent != null &&
        (
            if (Build.VERSION.SDK_INT >= 33) {
                context.packageManager.queryIntentActivities(
                    intent,
                    PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY.toLong())
                )
            } else @Suppress("DEPRECATION") {
                context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
            }
            ).isNotEmpty()
    ) {
        intent
    } else {
        null
    }
}

internal fun Uri?.createActionIntent(context: Context, action: String): Intent? =
    (if (this != null) Intent(action, this) else null).findResolvableIntent(context)
