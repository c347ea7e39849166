package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName
import com.weldaza.fma.core.domain.DomainMarker

/** The claims of the identity access token (a JWT); times are epoch seconds. */
data class IdentityJwtPayload(
    @SerializedName("sub") val subject: String?,
    @SerializedName("email") val email: String?,
    @SerializedName("given_name") val firstName: String?,
    @SerializedName("family_name") val lastName: String?,
    @SerializedName("iat") val issuedAt: String?,
    @SerializedName("exp") val expiresAt: String?,
) : DomainMarker
