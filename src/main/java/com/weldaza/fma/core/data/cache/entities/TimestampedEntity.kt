/*
 * Gives an entity a timestamp column that defaults to construction time, exposed as the read-write
 * timestamp property.
 */
package com.weldaza.fma.core.data.cache.entities

import androidx.room.ColumnInfo
import app.cache.CacheExpiry
import java.util.concurrent.TimeUnit

/**
 * Base for cached entities that record when they were stored.
 */
abstract class TimestampedEntity(
    @ColumnInfo(name = "timestamp") private var time: Long = System.currentTimeMillis()
) : CacheExpiry {

    override var timestamp: Long
        get() = time
        set(value) { time = value }

    /**
     * Renamed on the JVM because the timestamp property's setter already compiles to
     * setTimestamp(long).
     */
    @JvmName("restoreTimestamp")
    fun setTimestamp(timestamp: Long) {
        this.time = timestamp
    }

    companion object
}
