/*
 * Exposes a one-shot boolean signal: trigger posts true into a clearable single-shot event, and
 * observers read it only through the read-only LiveData from getActionState.
 */
package com.weldaza.fma.feature.home.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.weldaza.fma.core.functional.ClearableSingleLiveEvent

class ActionViewModel : ViewModel() {

    private val actionTrigger = ClearableSingleLiveEvent<Boolean>()
    private val actionState: LiveData<Boolean> = actionTrigger

    fun trigger() {
        actionTrigger.postValue(true)
    }

    fun getActionState(): LiveData<Boolean> = actionState
}
