/*
 * Holds the content of an error or empty-state message and exposes each part as LiveData for a
 * view to bind, plus a one-shot done signal. showMessage, which showNetworkError also calls, sets
 * a single source, and every display field is mapped from it.
 */
package app.messaging

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.emptyview.EmptyViewData
import com.weldaza.fma.core.functional.ClearableSingleLiveEvent
import com.weldaza.yogasenses.R

class ErrorMessageViewModel : ViewModel() {

    /**
     * Every exposed field is derived from this source, so none of them emits until a message is
     * shown.
     */
    private val argsData = MutableLiveData<EmptyViewData>()
    val titleRes: LiveData<Int> = argsData.map { it.header }
    val bodyRes: LiveData<Int> = argsData.map { it.subHeader }
    val actionRes: LiveData<Int> = argsData.map { it.actionLabel }
    /**
     * R.string.empty_message marks an absent label and hides the action. hasTitle applies the same
     * rule to the header.
     */
    val hasAction: LiveData<Boolean> = argsData.map { valEmptyViewData ->
        valEmptyViewData.actionLabel != R.string.empty_message
    }
    val iconRes: LiveData<Int> = argsData.map { it.icon }
    val hasTitle: LiveData<Boolean> = argsData.map { valEmptyViewData ->
        valEmptyViewData.header != R.string.empty_message
    }
    val cancelable: LiveData<Boolean> = argsData.map { valEmptyViewData -> valEmptyViewData.showRefreshButton }


    // region: Signals
    /**
     * A confirmation signal, triggered by the dismiss and finish actions. Responsibility for
     * consuming such a signal is on observers.
     *
     * @see ClearableSingleLiveEvent
     */
    private val doneSignal: ClearableSingleLiveEvent<Boolean> = ClearableSingleLiveEvent()
    val done: LiveData<Boolean?> = doneSignal
    private val retrySignal: ClearableSingleLiveEvent<Boolean> = ClearableSingleLiveEvent()
    private val retry: LiveData<Boolean?> = retrySignal
    // endregion: Signals


    /**
     * Show the network error message
     */
    fun showNetworkError() {
        // Only the header and the refresh flag are set; the other fields take EmptyViewData's
        // defaults.
        showMessage(EmptyViewData(
            header = R.string.generic_error_message_network_unavailable,
            showRefreshButton = true
        ))
    }

    /**
     * Signal that the message was dismissed
     */
    fun onDismissed() {
        doneSignal.postValue(true)
    }

    fun showMessage(args: EmptyViewData){
        // postValue hands the value to the main thread, so callers may be on any thread. Several
        // posts before delivery can collapse into the last one.
        argsData.postValue(args)
    }

    fun onFinished() {
        // This posts the same signal as onDismissed, so observers cannot tell finishing from
        // dismissing.
        doneSignal.postValue(true)
    }
}
