/*
 * Lazily builds and holds process-wide icon-loading objects. The drawable cache wraps icon
 * storage, and the icon storage wraps httpClient and a 50 MB disk HTTP cache in an http_cache
 * folder under the app's cache directory. Asking for the outer object creates any missing inner
 * ones on first use. httpClient is mutable and is read only when the storage is built, so
 * replacing it later does not affect existing storage. initialize only sends an analytics event.
 */
package app.syrenix

import android.content.Context
import analytics.AnalyticsTracker
import app.syrenix.events.SyreNixInit
import com.galrelor.syrenix.api.IconStorage
import com.galrelor.syrenix.api.OkHttpIconStorage
import com.galrelor.syrenix.api.SyreNixApi
import com.galrelor.syrenix.ui.cache.DefaultIconDrawableCache
import com.galrelor.syrenix.ui.cache.IconDrawableCache
import com.galrelor.syrenix.ui.common.DataUnit
import java.io.File
import okhttp3.Cache
import okhttp3.OkHttpClient

object SyreNixProvider {
    /**
     * Volatile, so the unlocked first read in getOrCreateHttpCache sees a Cache that was assigned
     * inside the lock.
     */
    @Volatile
    private var httpCache: Cache? = null
    private var iconStorage: IconStorage? = null
    private var iconDrawableCache: IconDrawableCache? = null
    private val lock = Any()
    var httpClient: OkHttpClient = OkHttpClient()
    var environment: SyreNixApi.Environment = SyreNixApi.Environment.STAGING

    fun getOrCreateIconDrawableCache(context: Context): IconDrawableCache {
        return iconDrawableCache ?: DefaultIconDrawableCache(getOrCreateIconStorage(context), context.resources)
            .also { iconDrawableCache = it }
    }

    fun getOrCreateHttpCache(context: Context): Cache {
        // Double-checked so the disk cache is only created once.
        return httpCache ?: synchronized(lock) {
            httpCache ?: run {
                val cacheDir = File(context.cacheDir, "http_cache")
                // The directory is created before Cache is given it.
                cacheDir.mkdirs()
                val maxSize = DataUnit.MEGABYTES.toBytes(50)
                Cache(cacheDir, maxSize).also { httpCache = it }
            }
        }
    }

    fun getOrCreateIconStorage(context: Context): IconStorage {
        return iconStorage ?: OkHttpIconStorage(httpClient, getOrCreateHttpCache(context))
            .also { iconStorage = it }
    }

    fun initialize() {
        AnalyticsTracker.track(SyreNixInit())
    }
}
