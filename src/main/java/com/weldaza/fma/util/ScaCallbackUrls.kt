package com.weldaza.fma.util

import android.net.Uri
import com.weldaza.fma.core.flags.DevelopmentFlags

/**
 * Shared helpers for the SCA (Strong Customer Authentication) callback URL path.
 *
 * When [useDeeplinkForSca] is true the path is `sca-redirect`, otherwise `checkout/sca`.
 */
object ScaCallbackUrls {

    /** Path portion under the host for the given flag value. */
    fun scaCallbackPath(useDeeplinkUrlForScaCallback: Boolean): String =
        if (useDeeplinkUrlForScaCallback) "sca-redirect" else "checkout/sca"

    /** Current path portion under the host. */
    val scaCallbackPath: String
        get() = scaCallbackPath(useDeeplinkForSca)

    /** Appends the callback path segments onto [builder] and returns it. */
    fun appendScaPath(builder: Uri.Builder, useDeeplinkUrlForScaCallback: Boolean): Uri.Builder =
        if (useDeeplinkUrlForScaCallback) {
            // Must match scaCallbackPath's "sca-redirect" so built URLs and path checks agree.
            builder.appendPath("sca-redirect")
        } else {
            // Added as two segments, because appendPath encodes "/" and "checkout/sca" in one call
            // would not match scaCallbackPath.
            builder.appendPath("checkout").appendPath("sca")
        }

    /** Current flag value. Sourced from [DevelopmentFlags.USE_DEEPLINK_URL_FOR_SCA_CALLBACK]. */
    val useDeeplinkForSca: Boolean
        get() = DevelopmentFlags.USE_DEEPLINK_URL_FOR_SCA_CALLBACK.isEnabled
}
