package com.galrelor.android.api.identity.model

import com.google.gson.annotations.SerializedName

/** The signed-in identity's user gateway record: the users related to it. */
data class UserIdentityInfo(
    @SerializedName("relatedUsers") val relatedUsers: List<RelatedUser>? = null,
)
