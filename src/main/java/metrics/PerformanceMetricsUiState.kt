package metrics

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * The performance-metrics screen of one class: its summary, whether none of its graphs has data,
 * and the charts of the selected graph filter.
 */
class PerformanceMetricsUiState(
    val classActivity: ClassActivity,
    val noDataState: Boolean,
) {
    val state: MutableState<ClassActivityMetricsState> = mutableStateOf(ClassActivityMetricsState())
}
