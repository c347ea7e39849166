package com.weldaza.fma.util

/**
 * Start-up hook for the app's shared constant values; the Application calls [initialize] once,
 * after the SDKs are configured. The constants the app uses are declared in code, so there is
 * nothing to load yet.
 */
object ConstantsPool {
    @JvmStatic
    fun initialize() {
    }
}
