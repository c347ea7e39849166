/*
 * Exposes the selected location's siteId as a NumericValue in three ways: a one-shot suspend
 * lookup, a callback wrapper that runs that lookup on a background coroutine, and a flow that
 * converts each emitted location info.
 */
package com.weldaza.fma.feature.location.domain.interactor

import com.weldaza.fma.core.domain.NumericValue
import com.weldaza.fma.core.domain.FlowUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class GetSelectedLocationSubscriberId(
    private val getSelectedLocation: GetSelectedGymInfo
) : FlowUseCase<Unit, NumericValue> {

    suspend fun getSubscriberId(): NumericValue {
        val info = getSelectedLocation.loadGymInfo()
        return NumericValue.ofLong(info.siteId)
    }

    // Callback-based variant for callers that cannot use coroutines.
    fun forJava(onSuccess: (Long) -> Unit, onError: (Exception) -> Unit) {
        // Each call starts a new coroutine on Dispatchers.Default that nothing keeps a handle to,
        // so both callbacks run on a background thread.
        CoroutineScope(Dispatchers.Default).launch {
            try {
                val subscriberId = getSubscriberId()
                onSuccess(subscriberId.toLong())
            } catch (e: Exception) {
                onError(e)
            }
        }
    }

    /**
     * The param is ignored; each emission of the location flow yields one NumericValue.
     */
    override fun invoke(param: Unit?): Flow<NumericValue> {
        return getSelectedLocation.invoke().map {
            NumericValue.ofLong(it.siteId)
        }
    }
}
