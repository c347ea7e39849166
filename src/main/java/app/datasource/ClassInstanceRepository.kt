/*
 * Reads guest booking entities, either for one class instance at a given site and location or all
 * of them.
 */
package app.datasource

import com.weldaza.fma.core.domain.GuestBookingEntity

interface ClassInstanceRepository {

    suspend fun getClassInstances(classInstanceId: Long, siteId: Int, locationId: Int): List<GuestBookingEntity>

    suspend fun getAllClassInstances(): List<GuestBookingEntity>
}
