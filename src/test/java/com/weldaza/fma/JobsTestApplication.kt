package com.weldaza.fma

import app.credentials.CredentialsManager

/**
 * The app's [Application] for tests of the jobs: it holds itself and the credentials as its
 * onCreate does, and leaves Koin to each test (the SDK set-up and crash reporting of onCreate run
 * once per process, which a test JVM repeats).
 */
class JobsTestApplication : Application() {
    override fun onCreate() {
        credentialsManager = CredentialsManager.getInstance(this)
        Application::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, this)
    }
}
