/*
 * Opt-in states, each with a string form, such as "NotCollected" for UNSET.
 */
package com.weldaza.fma.core.domain

enum class OptInState(val stringValue: String) {
    OPTED_IN("OptedIn"),
    OPTED_OUT("OptedOut"),
    UNSET("NotCollected")
}
