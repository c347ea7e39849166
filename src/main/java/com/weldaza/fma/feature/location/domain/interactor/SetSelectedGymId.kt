/*
 * Writes the selected gym id into gymIdStorage via setElapsedMillis, the counterpart of
 * getElapsedMillis in GetSelectedGymId; invoke just delegates to setGymId.
 */
package com.weldaza.fma.feature.location.domain.interactor

import app.clock.TimeSource
import com.weldaza.fma.core.domain.ParamResultFunction

class SetSelectedGymId(private val gymIdStorage: TimeSource)  : ParamResultFunction<Long?, Unit>{

    fun setGymId(param: Long?) {
        // -1 is stored when no gym is selected
        gymIdStorage.setElapsedMillis(param ?: -1L)
    }

    override fun invoke(param: Long?)  = setGymId(param)
}
