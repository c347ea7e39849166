package com.weldaza.fma.core.domain.interactor

import com.weldaza.fma.core.domain.ParamResultFunction

/**
 * A use case to get the version name of the app.
 *
 * Caution: use this for display purposes, i.e. nothing that uses parsing/comparison/arithmetic.
 */
class GetAppVersionNumber : ParamResultFunction<Unit, String> {
    /**
     * Hardcoded; update together with GetAppVersionLabel and GetVersionCode.
     */
    override fun invoke(param: Unit?): String {
        return "8.8.1"
    }
}
