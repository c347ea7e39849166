/*
 * Streams home entities for a gym as a Flow. The user id may be null, and a flag sets whether
 * guest visits are included. clear takes no arguments.
 */
package app.datasource

import com.weldaza.fma.core.domain.HomeEntity
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import kotlinx.coroutines.flow.Flow

interface UserVisitRepository {
    fun observeVisits(
        gymId: Long,
        userId: IdentityUserId?,
        includeGuestVisits: Boolean,
        source: ClientProfileParam?
    ): Flow<List<HomeEntity>>

    fun clear()
}
