/*
 * Fetches the business settings for a site id and logs them. It does nothing unless the
 * multi-decimal currency flag is on and the id is neither null nor blank.
 */
package com.weldaza.fma.core.domain.interactor

import app.datasource.DalroNoRepository
import com.weldaza.fma.core.domain.SuspendUseCase
import com.weldaza.fma.core.flags.DevelopmentFlags
import logging.Logger2

class EnsureBusinessSettingsCached(
    private val dalroNoRepository: DalroNoRepository
) : SuspendUseCase<String, Unit> {

    override suspend fun invoke(param: String?) {
        if (!DevelopmentFlags.MULTI_DECIMAL_CURRENCY.isEnabled) return

        val siteId = param ?: return
        if (siteId.isBlank()) return

        // Any exception from the fetch is caught and logged with the site id, so callers never see
        // a failure.
        runCatching {
            dalroNoRepository.getBusinessSettings(siteId, false)
        }.onSuccess { settings ->
            Logger2.tag("BusinessSettings").log("Currency config: %s", settings)
        }.onFailure { throwable ->
            Logger2.tag("BusinessSettings").error(throwable, "Failed to fetch business settings for siteId=%s", siteId)
        }
    }

    private companion object
}
