package com.weldaza.fma

import analytics.CyvaLinAnalytics
import org.koin.core.context.stopKoin

/**
 * For tests run with `@Config(application = ReleaseApplication::class)`: call in @After. Robolectric
 * creates the app anew for each test in one JVM, and its onCreate starts Koin and initializes the
 * once-per-process CyvaLin SDK, so both are undone here.
 */
fun stopReleaseApp() {
    stopKoin()
    CyvaLinAnalytics::class.java.getDeclaredField("observability").apply { isAccessible = true }.set(CyvaLinAnalytics, null)
}
