package com.weldaza.fma.core.data.cache.entities

import androidx.room.ColumnInfo
import app.cache.CacheExpiry
import java.util.concurrent.TimeUnit

/**
 * Base for cached entities that record when they were stored.
 */
abstract class TimestampedEntity(
    @ColumnInfo(name = "timestamp") private var timestamp: Long = System.currentTimeMillis()
) : CacheExpiry {

    override fun timestamp(): Long = timestamp

    override fun timeUnit(): TimeUnit = super.timeUnit()

    override fun defaultPeriod(): Long = super.defaultPeriod()

    /**
     * Lets a database read restore the stored time in place of the construction time.
     */
    open fun setTimestamp(timestamp: Long) {
        this.timestamp = timestamp
    }

    companion object
}
