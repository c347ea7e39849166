/*
 * Returns a fixed numeric version code and ignores its Unit argument.
 */
package com.weldaza.fma.core.domain.interactor

import com.weldaza.fma.core.domain.ParamResultFunction

class GetVersionCode: ParamResultFunction<Unit, Long> {
    override fun invoke(unit: Unit?): Long {
        return 880100L
    }
}
