/*
 * Serves visit counts, visit pages, accomplishment summaries, and visit cancellation or removal
 * for the VisitRepository contract. Count, page and accomplishment requests go through
 * AccomplishmentsApi inside cold flows, so the network call runs each time the flow is collected,
 * not when the method returns. Every FetchPolicy branch ends in the same network call. Removal
 * goes through RemoteVisitsService. Cancellation uses the shared Volley ApiClient, and the two
 * listener classes bridge its callbacks into a suspend function.
 */
package com.weldaza.fma.core.data

import app.api.ApiClient
import com.android.volley.Request
import com.weldaza.fma.core.data.remote.model.includesClasses
import com.weldaza.fma.core.data.remote.service.AccomplishmentsApi
import com.weldaza.fma.core.data.remote.service.RemoteVisitsService
import com.weldaza.fma.core.domain.NumericValue
import com.weldaza.fma.core.domain.PageEntity
import com.weldaza.fma.core.domain.VisitEntity
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import com.weldaza.fma.feature.profile.domain.interactor.AccomplishmentsData
import com.galrelor.connect.utils.ApiUtils
import com.galrelor.domain.apiModels.VisitCancelModel
import app.datasource.FetchPolicy
import app.datasource.VisitRepository
import app.date.DateFormats.isoDateTimeFormat
import app.extensions2.parseLocalDate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import logging.Logger2
import app.mapping4.toVisitDomain
import lanriria.params.LanriRiaQuery
import params.VisitCancelRequest
import lanriria.params.VisitCountRequest
import kotlin.coroutines.suspendCoroutine

class UserVisitsRepositoryImpl(
    private val homeModuleService: AccomplishmentsApi,
    private val userVisitsService: RemoteVisitsService
) : VisitRepository {

    /**
     * Used for the CacheOnly and null policies; it goes straight to the network path with skipping
     * off.
     */
    private fun fetchUserVisitCount(params: VisitCountRequest): Flow<Int> =
        getUserVisitCountNetwork(params)

    private fun getUserVisitCountNetwork(
        params: VisitCountRequest,
        shouldSkipCaching: Boolean = false
    ): Flow<Int> = flow {
        val result = homeModuleService.getVisitCount(
            params.wIdentityUserId,
            params.queryMap
        )
        // Only a Refresh policy with skipCache true reaches this branch, and it only logs; the
        // emitted value is unchanged.
        if (shouldSkipCaching) {
            Logger2.logMessage("Cache not implemented")
        }
        emit(result.value)
    }

    private fun fetchUserVisits(params: LanriRiaQuery): Flow<PageEntity<VisitEntity>> =
        getUserVisitsNetwork(params)

    private fun getUserVisitsNetwork(
        params: LanriRiaQuery,
        shouldSkipCaching: Boolean = false
    ): Flow<PageEntity<VisitEntity>> = flow {
        val result = homeModuleService.getVisits(
            params.userId,
            params.toQueryMap(),
            params.orderBy.orEmpty()
        )
        // The response's resultCount is kept as given, and each raw result is mapped to the domain
        // type with toVisitDomain.
        val modelResult = PageEntity(
            result.resultCount,
            result.results.map { it.toVisitDomain() },
        )
        if (shouldSkipCaching) {
            Logger2.logMessage("Cache not implemented")
        }
        emit(modelResult)
    }

    override suspend fun getLocationSubscriber(
        locationId: Int,
        subscriberId: Long
    ): Flow<AccomplishmentsData> =
        flow {
            val response = homeModuleService.getAccomplishmentsV2(
                locationId = locationId,
                subscriberId = subscriberId
            )

            // Only an explicit enabled=false counts as disabled; a missing configuration or a null
            // flag is treated as enabled. For example, enabled=false with totalVisitCount 12 gives
            // 0, and having no configuration with a null total also gives 0.
            val isDisabled = response.configuration?.enabled == false
            val totalVisitCount = if (isDisabled) 0 else (response.totalVisitCount ?: 0)
            // A missing date stays null instead of being parsed.
            val firstVisitDateRaw = response.firstVisitDate?.let {
                it.parseLocalDate(isoDateTimeFormat)
            }
            val includesClasses = response.includesClasses()

            emit(
                AccomplishmentsData(
                    visitCount = totalVisitCount,
                    firstVisitDate = firstVisitDateRaw,
                    isClassesOnly = includesClasses,
                )
            )
        }

    /**
     * The count comes from signedInLanriRiaCount, so includesClasses is always true here. The
     * first visit date is parsed without a null check.
     */
    override suspend fun getOwnerSubscribers(ownerId: Int): Flow<AccomplishmentsData> = flow {
        val response = homeModuleService.getAccomplishments(ownerId)
        val accomplishments = AccomplishmentsData(
            visitCount = response.signedInLanriRiaCount,
            firstVisitDate = response.firstVisitDate.parseLocalDate(isoDateTimeFormat),
            isClassesOnly = true,
        )
        emit(accomplishments)
    }

    /**
     * Cached and Refresh call the network function directly, while CacheOnly and null go through
     * fetchUserVisitCount, which does the same; only Refresh can pass skipCache.
     */
    override suspend fun getUserVisitCount(
        params: VisitCountRequest,
        fetchPolicy: FetchPolicy?
    ): Flow<Int> = when (fetchPolicy) {
        is FetchPolicy.CacheOnly -> fetchUserVisitCount(params)
        is FetchPolicy.Cached -> getUserVisitCountNetwork(params = params)

        is FetchPolicy.Refresh -> getUserVisitCountNetwork(
            params = params,
            shouldSkipCaching = fetchPolicy.skipCache
        )

        null -> fetchUserVisitCount(params)
    }

    /**
     * Unlike the count method, Cached goes through fetchUserVisits here; every branch still yields
     * the same network flow, apart from the Refresh log.
     */
    override suspend fun getUserVisits(
        params: LanriRiaQuery,
        fetchPolicy: FetchPolicy?
    ): Flow<PageEntity<VisitEntity>> = when (fetchPolicy) {
        is FetchPolicy.CacheOnly -> fetchUserVisits(params)
        is FetchPolicy.Cached -> fetchUserVisits(params)

        is FetchPolicy.Refresh -> getUserVisitsNetwork(
            params = params,
            shouldSkipCaching = fetchPolicy.skipCache
        )

        null -> fetchUserVisits(params)
    }

    /**
     * The visit id is sent both as its own argument and inside the VisitCancelRequest.
     */
    override suspend fun removeVisit(siteId: String, visitId: Long) {
        userVisitsService.removeVisit(
            siteId,
            visitId,
            VisitCancelRequest(visitId)
        )
    }

    /**
     * Suspends until Volley calls back: the response listener resumes with the model, and the
     * error listener resumes by throwing the VolleyError to the caller. The user id goes into the
     * URL and the site id's raw value into the headers.
     */
    override suspend fun cancelVisit(
        userId: IdentityUserId,
        siteId: NumericValue,
        visitId: Long
    ) : VisitCancelModel = suspendCoroutine { cont ->
        ApiClient.getInstance().requestWithoutBody(
            Request.Method.GET,
            ApiUtils.buildVisitCancelUrl(userId.value, visitId),
            VisitCancelModel::class.java,
            ApiUtils.buildSiteHeaders(siteId.rawValue),
            CancelVisitResponseListener(cont),
            CancelVisitErrorListener(cont)
        )
    }
}
