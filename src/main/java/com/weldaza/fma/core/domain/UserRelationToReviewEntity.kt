package com.weldaza.fma.core.domain

/**
 * Element that shows the relationship of the user to a given subscriber review.
 */
enum class UserRelationToReviewEntity {
    //Positive vote
    UpVote,

    //Negative vote
    DownVote,

    //The user created this review
    Author,

    //The user has done no action
    None
}
