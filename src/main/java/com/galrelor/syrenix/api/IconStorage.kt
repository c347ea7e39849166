package com.galrelor.syrenix.api

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.Request

/** Where room and spot icons are read from. */
interface IconStorage {
    /** The icon's bytes, or null when it cannot be had. */
    suspend fun load(url: String): ByteArray?
}

/** Icons over HTTP, kept in the given disk cache. */
class OkHttpIconStorage(httpClient: OkHttpClient, cache: Cache) : IconStorage {
    private val client = httpClient.newBuilder().cache(cache).build()

    override suspend fun load(url: String): ByteArray? = withContext(Dispatchers.IO) {
        try {
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (response.isSuccessful) response.body?.bytes() else null
            }
        } catch (e: Exception) {
            null
        }
    }
}
