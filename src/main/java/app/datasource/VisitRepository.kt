/*
 * Handles visits: removing or cancelling one, and reading subscriber accomplishments, visit counts
 * and paged visit lists. The read methods are suspend functions that also return a Flow, so
 * callers must already be in a coroutine just to get the stream.
 */
package app.datasource

import lanriria.params.LanriRiaQuery
import lanriria.params.VisitCountRequest
import com.weldaza.fma.core.domain.NumericValue
import com.weldaza.fma.core.domain.PageEntity
import com.weldaza.fma.core.domain.VisitEntity
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import com.weldaza.fma.feature.profile.domain.interactor.AccomplishmentsData
import com.galrelor.domain.apiModels.VisitCancelModel
import kotlinx.coroutines.flow.Flow

interface VisitRepository {
    /**
     * Takes the site id as a String and returns nothing, unlike cancelVisit.
     */
    suspend fun removeVisit(siteId: String, visitId: Long)
    /**
     * Takes typed user and site ids and returns the cancellation model.
     */
    suspend fun cancelVisit(
        userId: IdentityUserId,
        siteId: NumericValue,
        visitId: Long
    ): VisitCancelModel

    suspend fun getOwnerSubscribers(ownerId: Int): Flow<AccomplishmentsData>
    suspend fun getLocationSubscriber(
        locationId: Int,
        subscriberId: Long
    ): Flow<AccomplishmentsData>

    /**
     * Source defaults to null here and in getUserVisits.
     */
    suspend fun getUserVisitCount(
        request: VisitCountRequest,
        source: ClientProfileParam? = null
    ): Flow<Int>

    suspend fun getUserVisits(
        request: LanriRiaQuery,
        source: ClientProfileParam? = null
    ): Flow<PageEntity<VisitEntity>>
}
