package com.weldaza.fma

import timber.log.Timber

/**
 * The [Application] object for release builds
 */
class ReleaseApplication : Application() {


    override fun initCrashReporting() {
        super.initCrashReporting()

        // Release builds only: plants a CrashReportingTree during onCreate.
        Timber.plant(CrashReportingTree())
    }

}
