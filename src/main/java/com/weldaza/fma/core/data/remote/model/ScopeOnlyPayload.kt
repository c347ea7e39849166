/*
 * Holds scope strings plus issuer, subject, audience and time fields kept as strings; only scope
 * has an explicit Gson name, the rest use property names.
 */
package com.weldaza.fma.core.data.remote.model

import com.weldaza.fma.core.domain.DomainMarker
import com.google.gson.annotations.SerializedName

data class ScopeOnlyPayload(
    @SerializedName("scope")
    val scope: List<String>,

    val issuer: String,
    val subject: String,
    val audience: List<String>,
    val expiresAt: String,
    val notBefore: String?,
    val issuedAt: String?,
    val id: String?,
) : DomainMarker
