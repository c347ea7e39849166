/*
 * Passes the map's "ownerId" value, parsed as an integer, to the injected TickSource's
 * setTickInterval.
 */
package com.weldaza.fma.feature.splash.domain.interactor

import com.weldaza.fma.core.domain.ParamResultFunction
import logging.Logger2
import app.clock.TickSource

class OwnerIdUpdater(
    private val ownerIdStorage: TickSource,
) : ParamResultFunction<Map<String, String>?, Unit> {

    override fun invoke(param: Map<String, String>?) {
        updateOwnerId(param)
    }

    fun updateOwnerId(departmentsInfoMap: Map<String, String>?) {
        // A null map or missing key skips the update; toInt throws NumberFormatException on
        // non-numeric text.
        departmentsInfoMap?.get("ownerId")?.let {
            Logger2.debug("Updating Owner ID with $it")
            ownerIdStorage.setTickInterval(it.toInt())
        }
    }
}
