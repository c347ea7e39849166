/*
 * Loads performance metrics for one site visit as soon as the view model is created, and publishes
 * the outcome through result as loading, loaded or error. On success, it caches the graph state
 * for each filter in resultsByFilter and puts the current graphFilter's graphs into the loaded UI
 * state's state holder. setGraphFilter later swaps those graphs from the cache without making
 * another request. A failure is reported both through messageHandler and as an error state.
 */
package com.weldaza.fma.feature.performancemetrics.presentation

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.appointment.SiteVisit
import metrics.ClassActivityMetricsState
import metrics.PerformanceMetricsUiState
import com.weldaza.fma.core.functional.ApiResult.ApiResultError
import com.weldaza.fma.core.functional.ApiResult.ApiResultSuccess
import com.weldaza.fma.core.functional.SuspendComposeResult
import com.weldaza.fma.feature.performancemetrics.domain.interactor.GetPerformanceMetrics
import com.weldaza.fma.feature.performancemetrics.presentation.state.PerformanceMetricsScreenArgs
import com.weldaza.yogasenses.R
import app.emptyview.EmptyViewData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import mapper.toClassActivity
import mapper.toMetricsByFilter
import app.messaging.ErrorMessageViewModel
import state.LoadState
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class PerformanceMetricsViewModel(
    private val args: PerformanceMetricsScreenArgs,
    private val getPerformanceMetrics: GetPerformanceMetrics
) : ViewModel() {

    private val mutableResult = MutableStateFlow<LoadState<PerformanceMetricsUiState>>(LoadState.Loading())
    val result: StateFlow<LoadState<PerformanceMetricsUiState>> = mutableResult

    val messageHandler = ErrorMessageViewModel()
    /**
     * Filled only by a successful load. Until then, every lookup misses and falls back to an empty
     * ClassActivityMetricsState.
     */
    private var resultsByFilter: Map<GraphFilter, ClassActivityMetricsState> = mutableMapOf()

    /**
     * Starts at RPM, but validateGraphs may move it to BPM while loading.
     */
    val graphFilter = mutableStateOf(GraphFilter.RPM)

    init {
        renderScreenData(args.siteId, args.visitId)
    }

    private fun renderScreenData(siteId: Long, visitId: Long) {
        mutableResult.value = LoadState.Loading()

        viewModelScope.launch {
            when (
                val result = SuspendComposeResult {
                    getPerformanceMetrics(SiteVisit(siteId, visitId))
                }
            ) {
                is ApiResultSuccess -> {
                    resultsByFilter = result.value.toMetricsByFilter()
                    val activity = result.value.stats.toClassActivity(
                        args.siteId,
                        args.visitId,
                        args.className,
                        args.classDate,
                        args.classTime,
                        args.classDuration,
                        args.classDurationDescription,
                        args.activityEntity
                    )
                    // Must run before the filter is read in the state assignment below, because it
                    // can switch the filter to BPM. Reading the filter first would show the RPM
                    // graphs that lack data.
                    val graphFailed = validateGraphs()
                    mutableResult.value = LoadState.Loaded(
                        PerformanceMetricsUiState(
                            activity,
                            noDataState = graphFailed
                        ).also {
                            // A filter with no cached entry shows an empty metrics state instead
                            // of null.
                            it.state.value = resultsByFilter[graphFilter.value] ?: ClassActivityMetricsState()
                        }
                    )
                }

                is ApiResultError -> {

                    // Unknown host, refused connection and timeout errors count as network
                    // failures. Any other error gets the generic class-loading message.
                    when (result.error) {
                        is UnknownHostException, is ConnectException, is SocketTimeoutException -> messageHandler.showNetworkError()
                        else -> messageHandler.showMessage(
                            EmptyViewData(R.string.class_detail_loading_error)
                        )
                    }
                    mutableResult.value = LoadState.Error(result.error as Exception, null)
                }
            }
        }
    }

    /**
     * Returns true only when both the RPM and BPM entries exist and each has a side without data.
     * A missing entry counts as not failed. Moves the filter to BPM when the RPM graphs lack data.
     */
    private fun validateGraphs(): Boolean {
        val rpmFailed = resultsByFilter[GraphFilter.RPM]?.let {
            !it.leftGraph.hasData() || !it.rightGraph.hasData()
        } ?: false

        val bpmFailed = resultsByFilter[GraphFilter.BPM]?.let {
            !it.leftGraph.hasData() || !it.rightGraph.hasData()
        } ?: false

        // switch the graph filter to BPM when the RPM graphs are missing data
        if (rpmFailed) {
            graphFilter.value = GraphFilter.BPM
        }
        // Example: the RPM left graph has data but the right one does not, and both BPM graphs
        // have data. The filter moves to BPM and false is returned. noDataState becomes true only
        // when BPM also lacks a side.
        return rpmFailed && bpmFailed
    }

    fun setGraphFilter(graphFilter: GraphFilter) {
        this.graphFilter.value = graphFilter
        // When the current state holds no data, only graphFilter changes here. The success branch
        // reads the new filter later, when it builds the loaded state.
        mutableResult.value.data?.let {
            it.state.value = resultsByFilter[graphFilter] ?: ClassActivityMetricsState()
        }
    }
}
