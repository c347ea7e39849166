package com.galrelor.domain

import com.google.gson.annotations.SerializedName

/** How the signed-in user stands to a review: "UpVote", "DownVote", "Author" or "None". */
data class UserRelationToReview(
    @SerializedName("relation") val relation: String?,
)
