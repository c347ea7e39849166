/*
 * Holds the state of one review's detail screen as LiveData for the UI to observe. A rating passed
 * to updateRating is stored in ratingLiveData, and the text, date, star, vote count and response
 * fields are mapped from it. For an authenticated user, the user's relation to the review is
 * fetched into relationLiveData, which drives the vote and author flags. Voting sends the vote,
 * sets the relation locally and then reloads the review through getReview. One-off outcomes go out
 * through actionEvents and messageEvents, and editRating, reportAbuse and the vote calls all need
 * a rating from updateRating first.
 */
package com.weldaza.fma.feature.reviews.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.weldaza.fma.core.domain.LoadResult
import com.weldaza.fma.core.domain.RatingEntity
import com.weldaza.fma.core.domain.ReviewResponseState
import com.weldaza.fma.core.domain.UserRelationToReviewEntity
import com.weldaza.fma.core.domain.interactor.ReportReviewAbuse
import com.weldaza.fma.core.functional.ApiResult
import com.weldaza.fma.core.functional.SuspendComposeResult
import com.weldaza.fma.core.functional.ClearableSingleLiveEvent
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import com.weldaza.fma.feature.reviews.domain.interactor.GetReview
import com.weldaza.fma.feature.reviews.domain.interactor.GetUserRelationToReview
import com.weldaza.fma.feature.reviews.domain.interactor.ReviewVoteDown
import com.weldaza.fma.feature.reviews.domain.interactor.ReviewVoteUp
import com.weldaza.yogasenses.R
import com.galrelor.connect.utils.DateFormatUtils

import review.param.GetReviewParam
import review.param.GetUserRelationToReviewParam
import review.param.ReviewVoteDownParam
import review.param.ReviewVoteUpParam
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ReviewDetailsViewModel(
    private val getUserLoginStatus: GetUserLoginStatus,
    private val reviewVoteUp: ReviewVoteUp,
    private val reviewVoteDown: ReviewVoteDown,
    private val getUserRelationToReview: GetUserRelationToReview,
    private val getReview: GetReview,
    private val reportReviewAbuse: ReportReviewAbuse
) : ViewModel() {

    /**
     * Current review, written only by updateRating and refreshRating. Every rating-derived
     * LiveData below is a map of it, so a new value here refreshes all of them.
     */
    private val ratingLiveData: MutableLiveData<RatingEntity> = MutableLiveData()
    /**
     * Set only by fetchRelationToReview and by a successful vote. Until one of them runs it has no
     * value, so the flags mapped from it emit nothing.
     */
    private val relationLiveData = MutableLiveData<UserRelationToReviewEntity>()

    val ratingHolder = ReviewItemViewModel()

    val reviewText: LiveData<String> = ratingLiveData.map(::getTrimmedText)
    val formattedDate: LiveData<String> = ratingLiveData.map(::formatCreatedDate)
    val starRatingLive: LiveData<Int> = ratingLiveData.map(::getStarRating)
    val voteCountLive: LiveData<Int> = ratingLiveData.map(::getVoteCount)
    val hasRatingDetails: LiveData<Boolean> = ratingLiveData.map(::hasRatingDetailsOf)
    val authorNameLive: LiveData<String> = ratingLiveData.map(::getAuthorName)
    val formattedSessionLive: LiveData<String> = ratingLiveData.map(::getFormattedSessionDate)
    val loadingLiveData = MutableLiveData(false)

    val canVote: LiveData<Boolean> = relationLiveData.map(::canVoteEntity)
    val isAuthor: LiveData<Boolean> = relationLiveData.map(::isAuthorEntity)
    val isUpVoted: LiveData<Boolean> = relationLiveData.map(::isUpVotedEntity)
    val isDownVoted: LiveData<Boolean> = relationLiveData.map(::isDownVotedEntity)
    val helpfulLabelRes: LiveData<Int> = relationLiveData.map(::helpfulQueryResource)

    /**
     * Exposed through actionState as plain LiveData, so only this class can post to it.
     */
    private val actionEvents: ClearableSingleLiveEvent<ReviewState> = ClearableSingleLiveEvent()
    val actionState: LiveData<ReviewState> = actionEvents

    private val messageEvents: ClearableSingleLiveEvent<ReviewMessage> = ClearableSingleLiveEvent()
    val messageState: LiveData<ReviewMessage> = messageEvents

    /**
     * Strips leading and trailing characters with codes up to a space, so tabs and newlines go
     * too: "\n Great\t" becomes "Great".
     */
    private fun getTrimmedText(ratingItem: RatingEntity) = ratingItem.text.trim { it <= ' ' }

    private fun formatCreatedDate(ratingItem: RatingEntity) =
        DateFormatUtils.formatDate(ratingItem.createdDate)

    /**
     * Yields the response text only for a Responded review. Any other state, or a null response or
     * text, gives "".
     */
    private fun getAuthorName(ratingItem: RatingEntity) =
        (ratingItem.responseState as? ReviewResponseState.Responded)?.response?.responseText.orEmpty()

    private fun getStarRating(ratingItem: RatingEntity) = ratingItem.rating

    private fun getVoteCount(ratingItem: RatingEntity) = ratingItem.upVotes

    private fun hasRatingDetailsOf(ratingItem: RatingEntity): Boolean {
        return ratingItem.responseState is ReviewResponseState.Responded
    }

    /**
     * Formats respondedDate only for a Responded review with a non-null date. Otherwise it returns
     * "" instead of formatting a missing value.
     */
    private fun getFormattedSessionDate(ratingItem: RatingEntity): String {
        return (ratingItem.responseState as? ReviewResponseState.Responded)?.response?.respondedDate
            ?.let { DateFormatUtils.formatDate(it) }.orEmpty()
    }

    /**
     * Any relation other than Author allows voting, including one that has already voted.
     */
    private fun canVoteEntity(entity: UserRelationToReviewEntity) =
        entity != UserRelationToReviewEntity.Author

    /**
     * Once either vote is recorded, the label switches to thanks. For example, UpVote gives
     * feedback_thanks, while Author gives rating_helpful_query.
     */
    private fun helpfulQueryResource(entity: UserRelationToReviewEntity): Int {
        return if (entity == UserRelationToReviewEntity.UpVote ||
            entity == UserRelationToReviewEntity.DownVote
        ) {
            R.string.feedback_thanks
        } else {
            R.string.rating_helpful_query
        }
    }

    private fun isAuthorEntity(entity: UserRelationToReviewEntity) =
        entity == UserRelationToReviewEntity.Author

    private fun isDownVotedEntity(entity: UserRelationToReviewEntity) =
        entity == UserRelationToReviewEntity.DownVote

    private fun isUpVotedEntity(entity: UserRelationToReviewEntity) =
        entity == UserRelationToReviewEntity.UpVote

    /**
     * postValue delivers the rating later on the main thread. For that reason, the relation fetch
     * takes the argument directly instead of reading ratingLiveData.value, which may still hold
     * the previous rating. Unauthenticated users skip the fetch.
     */
    fun updateRating(rating: RatingEntity) {
        ratingHolder.submitRating(rating)
        ratingLiveData.postValue(rating)
        if (getUserLoginStatus.isAuthenticated()) {
            fetchRelationToReview(rating)
        }
    }

    fun editRating() {
        // Returns quietly until a rating has been set.
        val ratingItem = ratingLiveData.value ?: return
        actionEvents.postValue(ReviewState.ReviewEdit(ratingItem))
    }

    /**
     * Runs on GlobalScope, so the work is not tied to viewModelScope and is not cancelled when the
     * ViewModel is cleared.
     */
    fun reportAbuse() {
        GlobalScope.launch {

            val ratingItem = ratingLiveData.value ?: return@launch
            // An unauthenticated user gets ReviewState.Loading posted, and no report is sent.
            if (!getUserLoginStatus.isAuthenticated()) {
                actionEvents.postValue(ReviewState.Loading)
                return@launch
            }

            // A Loading result is treated as a successful report carrying the rating. An Error
            // result falls back to Idle.
            val result = when (reportReviewAbuse(ratingItem)) {
                is LoadResult.Loading -> ReviewState.ReportAbuseSuccess(ratingItem)
                is LoadResult.Error -> ReviewState.Idle
            }

            actionEvents.postValue(result)
        }
    }

    fun voteUp() {
        viewModelScope.launch {

            // The vote runs inside SuspendComposeResult, whose ApiResult picks the branch. A
            // missing rating throws IllegalArgumentException inside that block before any request
            // is made.
            when (val result = SuspendComposeResult {
                reviewVoteUp(ReviewVoteUpParam((ratingLiveData.value ?: throw IllegalArgumentException()).id))
            }) {
                is ApiResult.ApiResultError -> messageEvents.postValue(ReviewMessage.VoteUpError(result.error))
                is ApiResult.ApiResultSuccess -> {
                    // The relation is set to UpVote at once, so the flags and label change before
                    // the reload. refreshRating then brings in the updated vote count.
                    relationLiveData.postValue(UserRelationToReviewEntity.UpVote)
                    /* reload the rating item */
                    refreshRating()
                }
            }
        }
    }

    fun voteDown() {
        viewModelScope.launch {
            when (val result = SuspendComposeResult {
                reviewVoteDown(ReviewVoteDownParam((ratingLiveData.value ?: throw IllegalArgumentException()).id))
            }) {
                is ApiResult.ApiResultError -> messageEvents.postValue(
                    ReviewMessage.VoteDownError(
                        result.error
                    )
                )
                is ApiResult.ApiResultSuccess -> {
                    // Same flow as voteUp, but it records DownVote, so isDownVoted turns true and
                    // the label switches to thanks.
                    relationLiveData.postValue(UserRelationToReviewEntity.DownVote)
                    /* reload the rating item */
                    refreshRating()
                }
            }
        }
    }

    private fun fetchRelationToReview(rating: RatingEntity) {
        viewModelScope.launch {
            // Loading is reset after either outcome, so a failed fetch does not leave the
            // indicator on.
            loadingLiveData.postValue(true)
            val result = SuspendComposeResult {
                getUserRelationToReview(GetUserRelationToReviewParam(rating.id))
            }
            // On failure, any earlier relation stays in place and RelationError is posted instead.
            when (result) {
                is ApiResult.ApiResultSuccess -> relationLiveData.postValue(result.value)
                is ApiResult.ApiResultError -> messageEvents.postValue(ReviewMessage.RelationError(result.error))
            }
            loadingLiveData.postValue(false)
        }
    }

    /**
     * Suspends inside the caller's coroutine, so it runs only after the vote succeeded. The id
     * comes from ratingLiveData.value, and a missing rating or a null review throws inside
     * SuspendComposeResult.
     */
    private suspend fun refreshRating() {
        when (val result = SuspendComposeResult {
            val ratingId = this.ratingLiveData.value?.id ?: throw IllegalArgumentException()
            getReview(GetReviewParam(ratingId)) ?: throw IllegalArgumentException()
        }) {
            is ApiResult.ApiResultError -> {
                messageEvents.postValue(ReviewMessage.RefreshError(result.error))
            }
            is ApiResult.ApiResultSuccess -> {
                val review = result.value
                // Replacing the current rating re-runs every rating mapping. ReviewRefreshed hands
                // the same review to action observers.
                ratingLiveData.postValue(review)
                actionEvents.postValue(ReviewState.ReviewRefreshed(review))
            }
        }
    }

}
