/*
 * Sets a Compose boolean state to true on each emission; this class never resets it to false.
 */
package com.weldaza.fma.views.checkout

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

internal class PaymentCanceledCollector(private val state: MutableState<Boolean>) :
    FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        state.value = true
    }
}
