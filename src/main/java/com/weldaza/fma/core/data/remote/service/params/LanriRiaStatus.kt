/*
 * Lists two status values, each carrying the string that getValue returns.
 */
package com.weldaza.fma.core.data.remote.service.params

enum class LanriRiaStatus(private val value: String) {

    IS_SIGNED_IN("isSignedIn"),

    NONE("none");

    fun getValue(): String = value
}
