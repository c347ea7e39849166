/*
 * Suspending loader contract for one payment config type, plus a shared missing-configuration
 * exception.
 */
package com.weldaza.fma.feature.checkout.thirdparty

interface ConfigProvider<T: PaymentConfig>{
    suspend fun loadConfig(): T

    companion object {
        val missingConfigException = IllegalStateException("Missing configuration")
    }
}
