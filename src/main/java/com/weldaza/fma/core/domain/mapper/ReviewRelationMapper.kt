/*
 * Classifies a review relation string into an entity case, comparing in lowercase.
 */
package com.weldaza.fma.core.domain.mapper

import com.weldaza.fma.core.domain.UserRelationToReviewEntity
import com.galrelor.domain.UserRelationToReview
import java.util.Locale

fun UserRelationToReview.toRelationEntity(): UserRelationToReviewEntity {
    // A null relation becomes empty and, like any unknown text, maps to None.
    return when (relation.orEmpty().lowercase(Locale.getDefault())) {
        "author" -> UserRelationToReviewEntity.Author
        "upvote" -> UserRelationToReviewEntity.UpVote
        "downvote" -> UserRelationToReviewEntity.DownVote
        else -> UserRelationToReviewEntity.None
    }
}
