package com.weldaza.fma.core.domain.interactor

import com.weldaza.fma.core.domain.ParamResultFunction

/**
 * A use case to get the version name of the app, the value of [GetAppVersionNumber] prepended with
 * a "v".
 */
class GetAppVersionLabel : ParamResultFunction<Unit, String> {
    /**
     * Hardcoded; keep equal to GetAppVersionNumber with a "v" prefix.
     */
    override fun invoke(param: Unit?): String {
        return "v8.8.1"
    }
}
