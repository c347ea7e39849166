/*
 * Holds the last stored home modules in memory. It exposes them as a flow that marks each emission
 * as unavailable, loading or available for the caller's gym and user.
 */
package com.weldaza.fma.core.data.cache

import java.util.concurrent.TimeUnit

import kotlin.math.abs

import com.weldaza.fma.core.domain.HomeEntity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map

class HomeModuleCache {
    private var cachedAt: Long = 0L
    private var cachedGymId: Long = 0L
    private var cachedUserId: String = ""
    private val modulesFlow = MutableStateFlow<List<HomeEntity>>(emptyList())

    // Stored modules count only for the same gym and user and for at most one day.
    fun getAll(gymId: Long, userId: String): Flow<CacheResult<List<HomeEntity>>> =
        modulesFlow.map { modules ->
            when {
                // An empty list counts as nothing stored, even when the gym and user match.
                modules.isEmpty() -> CacheResult.Unavailable
                // abs makes a clock moved backwards expire the entry too. For example, an entry
                // stored 25 hours ago yields Loading.
                !(cachedGymId == gymId &&
                        cachedUserId == userId &&
                        CACHING_EXPIRATION_TIME >= abs(cachedAt - System.currentTimeMillis())) ->
                    CacheResult.Loading

                else -> CacheResult.Available(modules)
            }
        }

    /**
     * This only resets the timestamp and pushes no new value. Current collectors see Loading only
     * on their next emission.
     */
    fun invalidate() {
        cachedAt = 0
    }

    fun store(gymId: Long, userId: String, modules: List<HomeEntity>) {
        cachedAt = System.currentTimeMillis()
        cachedGymId = gymId
        cachedUserId = userId
        // The fields are set before the value so that this emission is judged against the new
        // keys. StateFlow does not re-emit a list equal to the current one.
        modulesFlow.value = modules
    }

    companion object {
        private val CACHING_EXPIRATION_TIME = TimeUnit.DAYS.toMillis(1)
    }
}
