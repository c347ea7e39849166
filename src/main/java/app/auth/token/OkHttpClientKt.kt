package app.auth.token

import okhttp3.OkHttpClient

/**
 * Extension function transforms [OkHttpClient] to [CallCanceller].
 *
 * @return [CallCanceller] object.
 */
fun OkHttpClient.toCallCanceller(): CallCanceller =
    CallCanceller(dispatcher)
