package platform

import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.plugins.logging.Logger

/** The Android side of the DalroNo client: its HTTP engine and logger (app.network's), and the app's name. */
fun createHttpClientEngine(): HttpClientEngine = app.network.createHttpClientEngine()

fun getLogger(): Logger = app.network.logger

fun appName(): String = "BMA"
