package coil.cachekey

import coil3.Uri
import coil3.request.Options
import coil3.util.c0_2

/** Extracts a unique cache key for each Android resource [Uri]. */
class AndroidResourceKeyer : Keyer<Uri> {
    override fun key(data: Uri, options: Options): String? {
        // Appending the resource configuration gives the same resource a distinct key for each
        // configuration.
        return if (data.scheme == "android.resource") "$data:${c0_2.d(options.context.resources.configuration)}" else null
    }
}
