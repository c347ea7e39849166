/*
 * Holds one consumer identity in memory for one site id at a time, stamped with the time it was
 * stored. A read with another site id drops the held value. A read returns the value only while
 * the stamp is within one day of now.
 */
package com.weldaza.fma.core.data.cache

import com.weldaza.fma.core.domain.ConsumerIdentity
import java.util.concurrent.TimeUnit
import kotlin.math.absoluteValue

public class SubscriberInfoCache {
    private var cachedSubscriberInfo: ConsumerIdentity? = null
    private var cachedAtMillis = 0L
    private var cachedSiteId = ""

    public fun clearCache() {
        cachedSubscriberInfo = null
    }

    public fun getSubscriberInfo(siteId: String): ConsumerIdentity? {
        // The stored site id is left as it was, so after a read for site B, a read for the earlier
        // site A also returns null until cacheSubscriberInfo runs again.
        if (siteId != cachedSiteId) clearCache()

        // Cached info is only returned while it is less than one day old.
        val cachedDurationMillis = System.currentTimeMillis() - cachedAtMillis
        return cachedSubscriberInfo.takeIf {
            // absoluteValue also rejects a stamp more than a day in the future, such as after the
            // device clock is set back.
            TimeUnit.DAYS.toMillis(1) > cachedDurationMillis.absoluteValue
        }
    }

    public fun cacheSubscriberInfo(
        siteId: String,
        subscriberInfo: ConsumerIdentity,
    ) {
        cachedAtMillis = System.currentTimeMillis()
        cachedSiteId = siteId
        cachedSubscriberInfo = subscriberInfo
    }
}
