/*
 * Deletes every stored payment method on the I/O dispatcher. The param is ignored, so callers may
 * pass Unit or null.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.core.data.cache.PaymentMethodDao
import com.weldaza.fma.core.domain.SuspendUseCase
import com.weldaza.fma.core.functional.DispatcherProvider
import kotlinx.coroutines.withContext

class ClearLocationData(
    private val paymentMethodDao: PaymentMethodDao,
    private val dispatchers: DispatcherProvider,
) : SuspendUseCase<Unit, Unit> {
    override suspend operator fun invoke(param: Unit?) {
        // The caller suspends until the delete has finished.
        withContext(dispatchers.ioDispatcher) {
            paymentMethodDao.deleteAll()
        }
    }

}
