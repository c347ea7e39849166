/*
 * Serializable result of one dry-run condition; every field is nullable and defaults to null.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

@Serializable
data class DryRunCondition(
    var type: String? = null,
    var passed: Boolean? = null,
    var rejectionReason: String? = null,
)
