package app.video

/**
 * Where a repository read is answered from: the local cache, the server, or the cache refreshed from
 * the server.
 */
sealed class VideoSource(val cache: Boolean, val remote: Boolean) {
    class Cache : VideoSource(cache = true, remote = false)
    class Remote : VideoSource(cache = false, remote = true)
    class Options : VideoSource(cache = true, remote = true)

    companion object {
        val defaults: VideoSource = Options()
    }
}
