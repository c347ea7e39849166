package coil.cachekey

import coil3.Uri
import coil3.request.Options

/**
 * Falls back to using [toString] of [data].
 */
class ToStringKeyer : Keyer<Uri> {
    /**
     * Never returns null, so every Uri gets a key as a fallback.
     */
    override fun key(data: Uri, options: Options): String {
        return data.toString()
    }
}
