/*
 * Builds a Koin module that wires up the performance-metrics feature. A shared metrics store feeds
 * a repository backed by two remote APIs. A metrics use case combines that repository with
 * user-link, location and check-in lookups. Two named chart presenters and two view models are
 * supplied for the screens. With createdAtStart set to false, each single is built on its first
 * request.
 */
package com.weldaza.fma.core.di

import app.api.service.AppointmentMetricsApi
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedUserBusinessLink
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import com.weldaza.fma.feature.performancemetrics.data.PerformanceMetricsRepositoryImpl
import com.weldaza.fma.feature.performancemetrics.domain.interactor.GetAppointmentsWithMetricsDetails
import com.weldaza.fma.feature.performancemetrics.domain.interactor.GetPerformanceMetrics
import com.weldaza.fma.feature.performancemetrics.presentation.ChartPresenter
import com.weldaza.fma.feature.performancemetrics.presentation.PerformanceMetricsChartRenderer
import com.weldaza.fma.feature.performancemetrics.presentation.PerformanceMetricsClassesViewModel
import com.weldaza.fma.feature.performancemetrics.presentation.PerformanceMetricsViewModel
import com.weldaza.fma.feature.performancemetrics.presentation.TimeInZonesBinder
import com.weldaza.fma.feature.performancemetrics.presentation.state.PerformanceMetricsScreenArgs
import com.weldaza.fma.feature.profile.domain.interactor.GetSubscriberClientCheckInId
import metrics.store.MetricsHolder
import metrics.store.MetricsRepository
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import remote.PerformanceMetricsV1Service
import data.sync.SyncService

/**
 * The two qualifiers let two ChartPresenter bindings coexist under one type, so callers must
 * request the matching qualifier to get a particular presenter.
 */
private val lineChartQualifier = named("performance_metrics_line_chart")
private val barChartQualifier = named("performance_metrics_bar_chart")

fun performanceMetricsModule(): Module = module(createdAtStart = false) {
    // One MetricsHolder instance is shared as MetricsRepository, so the repository below reads and
    // writes the same store.
    single<MetricsRepository> { MetricsHolder() }
    // The implementation is bound only as SyncService, so requesting
    // PerformanceMetricsRepositoryImpl by its own type will not resolve it.
    single<SyncService> {
        PerformanceMetricsRepositoryImpl(
            get<PerformanceMetricsV1Service>(),
            get<AppointmentMetricsApi>(),
            get<MetricsRepository>()
        )
    }
    single {
        GetPerformanceMetrics(
            get<SyncService>(),
            get<GetSelectedUserBusinessLink>(),
            get<GetSelectedLocation>(),
            get<GetSubscriberClientCheckInId>()
        )
    }
    single<ChartPresenter<*>>(lineChartQualifier) { PerformanceMetricsChartRenderer() }
    single<ChartPresenter<*>>(barChartQualifier) { TimeInZonesBinder() }
    // The screen arguments must be passed as an injection parameter when the view model is
    // requested, and the second dependency's type is inferred from the constructor.
    viewModel { params -> PerformanceMetricsViewModel(params.get<PerformanceMetricsScreenArgs>(), get()) }
    viewModel {
        PerformanceMetricsClassesViewModel(
            get<GetAppointmentsWithMetricsDetails>(),
            get()
        )
    }
}
