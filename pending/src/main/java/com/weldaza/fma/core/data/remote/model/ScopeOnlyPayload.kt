package com.weldaza.fma.core.data.remote.model

import com.weldaza.fma.core.domain.DomainMarker
import com.google.gson.annotations.SerializedName

/**
 * Only scope has an explicit JSON name; the rest implement DomainMarker, and only expiresAt is
 * non-null.
 */
data class ScopeOnlyPayload(
    @SerializedName("scope")
    val scope: List<String>,

    override val issuer: String,
    override val subject: String,
    override val audience: List<String>,
    override val expiresAt: String,
    override val notBefore: String?,
    override val issuedAt: String?,
    override val id: String?,
) : DomainMarker
