/*
 * One named header value, attached to a form-data part by FormDataKeyValue.
 */
package com.lorrenor.dalrono.networking

data class FormDataHeaderKeyValue(
    val key: String,
    val value: String,
)
