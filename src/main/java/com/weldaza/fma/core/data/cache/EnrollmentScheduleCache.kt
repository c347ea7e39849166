/*
 * Caches enrollment schedule lists by class schedule id, one site at a time. Both get and put
 * empty the map when the site differs, but only put records the new site. Expired entries stay
 * stored, and get returns null for them.
 */
package com.weldaza.fma.core.data.cache

import com.galrelor.domain.EnrollmentSchedule
import java.util.HashMap
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * In-memory cache of enrollment schedules by class schedule id, holding entries of one site at a time.
 */
class EnrollmentScheduleCache {
    private var siteId = ""
    private val entries = HashMap<String, EnrollmentScheduleCacheItem>()

    fun getSchedules(siteId: String, classScheduleId: String): List<EnrollmentSchedule>? {
        // siteId starts empty and get never updates it, so every get for a new site clears the map
        // again until a put for that site.
        if (siteId != this.siteId) {
            clear()
        }

        val entry = entries[classScheduleId]
        // Entries are valid for 30 minutes after they were stored
        return if (entry != null && TimeUnit.MINUTES.toMillis(30L) > abs(entry.timestamp - System.currentTimeMillis())) {
            entry.schedule
        } else {
            null
        }
    }

    fun putSchedules(siteId: String, classScheduleId: String, schedule: List<EnrollmentSchedule>) {
        val timestamp = System.currentTimeMillis()
        if (siteId != this.siteId) {
            clear()
        }
        this.siteId = siteId
        entries.remove(classScheduleId)
        entries[classScheduleId] = EnrollmentScheduleCacheItem(schedule, timestamp)
    }

    fun clear() {
        entries.clear()
    }

    data class EnrollmentScheduleCacheItem(
        val schedule: List<EnrollmentSchedule>,
        val timestamp: Long
    )
}
