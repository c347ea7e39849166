/*
 * Holds the current spot status and remembers the checkout event that goes with it. Later changes
 * to the updating flag are then pushed to observers as that same event.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.weldaza.fma.core.functional.ClearableSingleLiveEvent
import com.weldaza.fma.feature.book.presentation.BookingAction
import com.weldaza.fma.feature.home.presentation.SpotStatus

class SpotReservationViewModel : ViewModel() {

    val spotState = MutableLiveData<SpotStatus>()

    private val actionEvents = ClearableSingleLiveEvent<BookingAction.Event.CheckoutEvent>()
    val actions = actionEvents as LiveData<BookingAction.Event.CheckoutEvent>
    /**
     * While this is null, setUpdating does nothing.
     */
    private var selectedAction: BookingAction.Event.CheckoutEvent? = null

    /**
     * Both values are replaced together, so passing a null action stops later setUpdating calls
     * from posting. The state is set with setValue, so this must run on the main thread.
     */
    fun updateSpotState(spotReservationState: SpotStatus, action: BookingAction.Event.CheckoutEvent?) {
        spotState.value = spotReservationState
        selectedAction = action
    }

    /**
     * The stored event is changed in place and then the same instance is posted again, so
     * observers read the new updating flag from it.
     */
    fun setUpdating(isUpdating: Boolean) {
        selectedAction?.let {
            it.setUpdating(isUpdating)
            actionEvents.postValue(it)
        }
    }
}
