package coil.cachekey

import coil3.Uri
import coil3.h0_2
import coil3.request.Options
import coil3.request.f
import coil3.util.b0_2
import okio.Path.Companion.toPath

/** Extracts a cache key for each file [Uri], including the file's last-modified time. */
class FileKeyer : Keyer<Uri> {
    override fun key(data: Uri, options: Options): String? {
        if (!b0_2.m(data) || !f.a(options)) return null
        val path = h0_2.d(data) ?: return null
        // The key is the Uri, a dash, then the last-modified millis, so changing the file changes
        // the key.
        return "$data-${options.fileSystem.metadata(path.toPath()).lastModifiedAtMillis}"
    }
}
