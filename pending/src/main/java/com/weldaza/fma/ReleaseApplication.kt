package com.weldaza.fma

import cv.a_2

/**
 * The [Application] object for release builds
 */
class ReleaseApplication : Application() {


    override fun initCrashReporting() {
        super.initCrashReporting()

        // Release builds only: plants a CrashReportingTree during onCreate.
        a_2.a.r(CrashReportingTree())
    }

}
