/*
 * Supplies platform pieces for a Ktor HTTP client: an OkHttp engine, a platform name, and one
 * shared logger that shortens long messages before sending them to New Relic log instrumentation
 * at info level.
 */
package app.network

import com.newrelic.agent.android.instrumentation.LogInstrumentation

import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.MessageLengthLimitingLogger

private class LibraryLogger : Logger {
    override fun log(message: String) {
        LogInstrumentation.i("DalroNo Library", message)
    }
}

/**
 * Built on first access and then reused by every read of `logger`.
 */
private val loggerLazy = lazy { createLogger() }

fun getPlatformName(): String = "Android"

private fun createLogger() = MessageLengthLimitingLogger(delegate = LibraryLogger())

private fun resolveLogger(): Logger = loggerLazy.value

val logger: Logger
    get() = resolveLogger()

fun createHttpClientEngine(): HttpClientEngine = OkHttp.create()
