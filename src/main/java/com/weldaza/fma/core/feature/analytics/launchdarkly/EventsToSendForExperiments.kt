/*
 * Lists the events sent for experiments, and each entry holds the key string it is identified by,
 * such as the key for a booked class.
 */
package com.weldaza.fma.core.feature.analytics.launchdarkly

enum class EventsToSendForExperiments(val key: String, valuesWanted: Map<String, Any>? = null) {
    CLASS_BOOKED_SUCCESS(key = "Class Booked Success"),
    CLASS_WAITLISTED_SUCCESS("Class Waitlisted Success")
}
