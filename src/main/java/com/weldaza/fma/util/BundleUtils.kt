/*
 * Pulls one-shot link arguments out of a Bundle and reads values from split key=value lists. Each
 * take call removes its key after reading, so a link is consumed once and a repeated call returns
 * null.
 */
package com.weldaza.fma.util

import android.net.Uri
import android.os.Build
import android.os.Bundle

/**
 * The first case-insensitive prefix match wins: "utm_source=a" gives "a", and an entry without "="
 * gives null.
 */
fun List<String>.getQueryValue(key: String): String? {
    return this.find { it.startsWith(key, ignoreCase = true) }
        ?.split("=")
        ?.getOrNull(1)
}

fun Bundle.takeDeepLink(): DeepLink? {
    var deepLink: DeepLink? = null
    if (containsKey("deep_link_arg")) {
        deepLink = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getParcelable("deep_link_arg", DeepLink::class.java)
        } else {
            @Suppress("DEPRECATION")
            getParcelable("deep_link_arg")
        }
        remove("deep_link_arg")
    }
    return deepLink
}

fun Bundle.takeWebLink(): Uri? {
    var deepLink: Uri? = null
    if (containsKey("web_link_arg")) {
        deepLink = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getParcelable("web_link_arg", Uri::class.java)
        } else {
            @Suppress("DEPRECATION")
            getParcelable("web_link_arg")
        }
        remove("web_link_arg")
    }
    return deepLink
}
