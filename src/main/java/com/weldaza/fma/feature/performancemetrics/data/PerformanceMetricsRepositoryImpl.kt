/*
 * Serves appointment performance metrics from a local metrics store or from two remote APIs,
 * picked by fetch policy and by whether metrics are requested. Lists with metrics come from a
 * paged v2 endpoint that is read to its end, filtered to items whose hasMetrics is true, mapped,
 * and written back to the store. Lists without metrics take one v2 call and are not stored.
 * Single-visit details come from the v1 service, and failed responses are thrown as errors built
 * by ErrorResponseFactory.
 */
package com.weldaza.fma.feature.performancemetrics.data

import metrics.store.MetricsRepository
import com.galrelor.fitmetrix.api.model.performancemetricsv2.AppointmentWithMetrics
import app.datasource.FetchPolicy
import di.ErrorResponseFactory
import app.mapper.toAppointmentItem
import app.mapper.toStatsBundle
import app.api.service.AppointmentMetricsApi
import metrics.AppointmentMetrics
import model.PerformanceMetricsDetails
import remote.PerformanceMetricsV1Service
import data.sync.SyncService
import app.appointments.AppointmentsWithMetricsRequest
import app.appointments.PerformanceMetricsRequest

class PerformanceMetricsRepositoryImpl(
    private val v1Service: PerformanceMetricsV1Service,
    private val v2Service: AppointmentMetricsApi,
    private val performanceMetricsCache: MetricsRepository
) : SyncService {

    private fun getCachedAppointments(): List<AppointmentMetrics> {
        return performanceMetricsCache.getMetrics()

    }
    override suspend fun fetchItems(
        clientId: String,
        requestParams: AppointmentsWithMetricsRequest,
        source: FetchPolicy?
    ): List<AppointmentMetrics>? {
        // When includeMetrics is false, the source is ignored and the store is neither read nor
        // written.
        return if (requestParams.includeMetrics) {
            when (source) {
                FetchPolicy.CacheOnly -> getCachedAppointments()

                // A null source or any other policy falls to the else branch.
                FetchPolicy.Cached, is FetchPolicy.Refresh -> fetchAppointmentsWithMetricDetailsRemote(clientId, apiParams = requestParams)

                else -> {
                    // Prefer cache; if empty, fetch
                    val cache = getCachedAppointments()
                    if (cache.isNotEmpty()){
                       cache
                    } else {
                        fetchAppointmentsWithMetricDetailsRemote(clientId, apiParams = requestParams)
                    }
                }
            }
        } else {
            return fetchAppointmentsWithMetrics(clientId, requestParams)
        }
    }

    override suspend fun fetchDetail(
        clientId: String,
        visitId: Long,
        requestParams: PerformanceMetricsRequest
    ): PerformanceMetricsDetails {
        val result =
            v1Service.getPerformanceMetrics(clientId, visitId, requestParams.toQueryParams())
        // The v1 response is mapped straight to details, with no caching.
        return result.toStatsBundle()
    }

    private suspend fun fetchAppointmentsWithMetricDetailsRemote(
        clientId: String,
        page: Int = 1,
        apiParams: AppointmentsWithMetricsRequest
    ): List<AppointmentMetrics>? {
        var pageIndex = page
        // Becomes null when an empty page arrives before anything was collected, which makes the
        // call return null without touching the store.
        var onlyLastPageAppointmentList: MutableList<AppointmentWithMetrics>? = mutableListOf()
        var lastPage: List<AppointmentWithMetrics> = emptyList()
        while (true) {
            val result = v2Service.getAppointmentsForMetrics(clientId, apiParams.toQueryParams(pageIndex))
            if (result.isSuccessful) {
                result.body()?.let { items ->
                    if (items.isNotEmpty()) {
                        lastPage = items
                        // A hasMetrics of null counts as false, while lastPage keeps the
                        // unfiltered page so the stop check uses the raw page size.
                        onlyLastPageAppointmentList?.addAll(items.filter { it.hasMetrics == true })
                    } else {
                        lastPage = emptyList()
                        onlyLastPageAppointmentList =
                            if (onlyLastPageAppointmentList.isNullOrEmpty()) null else onlyLastPageAppointmentList
                    }
                }
            } else {
                // A failure on a later page discards the pages already read and leaves the store
                // unchanged.
                throw ErrorResponseFactory.create(result.errorBody(), result.code())
            }
            // Stop condition
            if (lastPage.size != apiParams.pageSize) {
                // Reached on the first page whose size differs from pageSize, e.g. with pageSize
                // 20, pages of 20, 20 and 7 items take three requests.
                val mappedList = onlyLastPageAppointmentList?.map {
                    it.toAppointmentItem(apiParams.facilityExternalId)
                }
                if (mappedList != null) {
                    // Replacing the store lets a later CacheOnly call return this same list.
                    performanceMetricsCache.replaceMetrics(mappedList)
                    return mappedList
                } else {
                    return null
                }
            } else {
                pageIndex += 1
            }

        }
    }

    private suspend fun fetchAppointmentsWithMetrics(
        clientId: String,
        apiParams: AppointmentsWithMetricsRequest
    ): List<AppointmentMetrics>? {
        // Uses default query params, so only one request is made.
        val result = v2Service.getAppointmentsForMetrics(clientId, apiParams.toQueryParams())
        if (result.isSuccessful) {
            return result.body()?.map {
                // No facility id is passed and nothing is filtered, and a null body returns null.
                it.toAppointmentItem()
            }
        } else {
            throw ErrorResponseFactory.create(result.errorBody(), result.code())
        }
    }
}
