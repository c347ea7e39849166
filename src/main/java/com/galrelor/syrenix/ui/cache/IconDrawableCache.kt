/*
 * Turns icon urls into drawables. The default cache loads the bytes from IconStorage, decodes them
 * into a bitmap, wraps it for the given resources, and keeps it in a concurrent map keyed by url.
 */
package com.galrelor.syrenix.ui.cache

import android.content.res.Resources
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.galrelor.syrenix.api.IconStorage
import java.util.concurrent.ConcurrentHashMap

/** Icons as drawables, each decoded once. */
interface IconDrawableCache {
    suspend fun get(url: String): Drawable?
}

class DefaultIconDrawableCache(
    private val iconStorage: IconStorage,
    private val resources: Resources,
) : IconDrawableCache {
    private val drawables = ConcurrentHashMap<String, Drawable>()

    /**
     * A failed load or decode returns null and stores nothing, so the next get tries again.
     */
    override suspend fun get(url: String): Drawable? =
        drawables[url] ?: iconStorage.load(url)
            ?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
            ?.let { BitmapDrawable(resources, it) }
            ?.also { drawables[url] = it }
}
