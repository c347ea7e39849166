/*
 * Each enum constant acts as a MetricName whose getMetricName returns the constant's declared
 * name, so renaming a constant changes the reported string.
 */
package com.lorrenor.bma.kmp.utilities.analytics.metrics

import app.metrics.MetricName

enum class StandardMetrics : MetricName {
    APP_LAUNCH,
    OPEN_CHECKOUT_REQUEST,
    CHANGE_PAYMENT_METHOD,
    ADD_GC,
    ADD_PROMO_CODE,
    CHECKOUT_STANDARD,
    CHECKOUT_APM,
    ADDITIONAL_DALRONO_CALLS,
    CART_INITIALIZATION;

    override fun getMetricName(): String {
        return this.name
    }
}
