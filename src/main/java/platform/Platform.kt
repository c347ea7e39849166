package platform

import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.logging.ANDROID
import io.ktor.client.plugins.logging.Logger

/** The Android side of the DalroNo client: its HTTP engine, its logger and the app's name. */
fun createHttpClientEngine(): HttpClientEngine = OkHttp.create()

fun getLogger(): Logger = Logger.ANDROID

fun appName(): String = "BMA"
