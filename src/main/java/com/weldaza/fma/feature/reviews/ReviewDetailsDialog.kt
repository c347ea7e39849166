/*
 * Reads either a RatingEntity or a bare visit id from its arguments, binds the review view model's
 * LiveData streams to views, and reports outcomes with setFragmentResult under REQUEST_KEY,
 * carrying a ReviewAction under RESULT_KEY. Votes and switching to edit mode go through the view
 * model. Saving and deleting call the review service directly and dismiss the dialog on success. A
 * refreshed review from the view model replaces the held rating, so later saves and deletes work
 * on the latest copy. Failures from both paths appear as a short toast.
 */
package com.weldaza.fma.feature.reviews

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import app.api.ApiClient
import app.binding.DialogReviewDetailBinding
import app.reviews.ReviewAction
import com.galrelor.domain.apiModels.VisitReview
import com.weldaza.fma.core.domain.BookingItem
import com.weldaza.fma.core.domain.RatingEntity
import com.weldaza.fma.core.domain.VisitEntity
import com.weldaza.fma.feature.reviews.presentation.ReviewDetailsViewModel
import com.weldaza.fma.feature.reviews.presentation.ReviewState
import com.weldaza.yogasenses.R
import org.koin.core.parameter.parametersOf

/**
 * One review of the studio's list: its stars, text and date, the studio's response and the helpful
 * vote. Its author edits it (stars and text, sent again for the visit) or deletes it here; the list
 * hears of either through the fragment result [REQUEST_KEY]. Opened for a visit not yet rated
 * ([newReview]), it shows only the form (stars, text, Save) and writes the visit's first review.
 */
class ReviewDetailsDialog : DialogFragment() {

    /**
     * Resolved lazily with no parameters, so the first observe in onViewCreated creates it.
     */
    private val viewModel: ReviewDetailsViewModel by lazy(
        ReviewDetailsDialogViewModelProvider(this, null, ReviewDetailsDialogViewModelOwner(this)) { parametersOf() }
    )

    /** The review shown; null for a visit not yet rated. */
    private var rating: RatingEntity? = null
    /**
     * Stays 0 until onViewCreated reads the arguments; saveReview posts under this id.
     */
    private var visitId = 0L

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        DialogReviewDetailBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // newInstance supplies only a rating and newReview supplies only a visit id, so one of the
        // two reads below is expected to be empty.
        rating = BundleCompat.getParcelable(requireArguments(), ARG_RATING, RatingEntity::class.java)
        // For an existing review the visit comes from the rating itself. Bundle.getLong yields 0
        // when the key is absent.
        visitId = rating?.visitId ?: requireArguments().getLong(ARG_VISIT_ID)
        val stars = view.findViewById<RatingBar>(R.id.review_detail_rating_bar)
        val text = view.findViewById<TextView>(R.id.review_detail_text)
        val date = view.findViewById<TextView>(R.id.review_detail_date)
        val response = view.findViewById<TextView>(R.id.review_detail_response)
        val votes = view.findViewById<View>(R.id.review_detail_votes)
        val helpful = view.findViewById<TextView>(R.id.review_detail_helpful_label)
        val voteUp = view.findViewById<View>(R.id.review_detail_vote_up)
        val voteDown = view.findViewById<View>(R.id.review_detail_vote_down)
        val voteCount = view.findViewById<TextView>(R.id.review_detail_vote_count)
        val authorActions = view.findViewById<View>(R.id.review_detail_author_actions)
        val editGroup = view.findViewById<View>(R.id.review_detail_edit_group)
        val editStars = view.findViewById<RatingBar>(R.id.review_detail_edit_rating)
        val editText = view.findViewById<EditText>(R.id.review_detail_edit_text)

        // The view model's star count is an integer and the RatingBar takes a float, e.g. 4
        // becomes 4.0.
        viewModel.starRatingLive.observe(viewLifecycleOwner) { stars.rating = it.toFloat() }
        viewModel.reviewText.observe(viewLifecycleOwner) { text.text = it }
        viewModel.formattedDate.observe(viewLifecycleOwner) { date.text = it }
        viewModel.hasRatingDetails.observe(viewLifecycleOwner) { response.isVisible = it }
        viewModel.authorNameLive.observe(viewLifecycleOwner) { response.text = it }
        viewModel.voteCountLive.observe(viewLifecycleOwner) { voteCount.text = it.toString() }
        viewModel.canVote.observe(viewLifecycleOwner) { votes.isVisible = it }
        viewModel.helpfulLabelRes.observe(viewLifecycleOwner) { helpful.setText(it) }
        viewModel.isUpVoted.observe(viewLifecycleOwner) { voteUp.isSelected = it }
        viewModel.isDownVoted.observe(viewLifecycleOwner) { voteDown.isSelected = it }
        viewModel.isAuthor.observe(viewLifecycleOwner) { authorActions.isVisible = it }
        // ReviewEdit fills the form with the current stars and text and reveals it, while the
        // read-only views stay as they are.
        viewModel.actionState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is ReviewState.ReviewEdit -> {
                    editStars.rating = state.rating.rating.toFloat()
                    editText.setText(state.rating.text)
                    editGroup.isVisible = true
                }
                // a vote changed its counts: the list shows them too
                is ReviewState.ReviewRefreshed -> {
                    // Kept so that a later save copies, and a later delete identifies, the
                    // refreshed review rather than the one passed in.
                    rating = state.rating
                    sendResult(ReviewAction.ReviewUpdate(state.rating))
                }
                else -> Unit
            }
        }
        // Every ReviewMessage carries its Throwable, so all four kinds share the same toast.
        viewModel.messageState.observe(viewLifecycleOwner) { showError(it.error) }

        voteUp.setOnClickListener { viewModel.voteUp() }
        voteDown.setOnClickListener { viewModel.voteDown() }
        // The form only appears once the view model answers with ReviewEdit.
        view.findViewById<View>(R.id.review_detail_edit).setOnClickListener { viewModel.editRating() }
        view.findViewById<View>(R.id.review_detail_delete).setOnClickListener { deleteReview() }
        view.findViewById<View>(R.id.review_detail_save).setOnClickListener {
            // RatingBar ratings are floats and toInt truncates them, e.g. 3.5 stars are sent as 3.
            saveReview(editStars.rating.toInt(), editText.text.toString())
        }
        // updateRating returns a non-null Unit, so run only executes when there is no rating. In
        // that case the read-only parts are hidden and the empty form is shown at once.
        rating?.let(viewModel::updateRating) ?: run {
            stars.isVisible = false
            text.isVisible = false
            date.isVisible = false
            editGroup.isVisible = true
        }
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart because the dialog's window exists by then; it stretches the dialog to
        // the full screen width.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * New and edited reviews go through the same post, keyed by the visit id.
     */
    private fun saveReview(stars: Int, text: String) {
        ApiClient.getInstance().reviewService.postReview(VisitReview(visitId, stars, text), {
            // a new review has no rating to hand back: the result only tells that the visit's review changed
            rating?.let { sendResult(ReviewAction.ReviewUpdate(it.copy(rating = stars, text = text))) }
                ?: setFragmentResult(REQUEST_KEY, bundleOf())
            // The result is set before dismiss, so the listener receives it as the dialog closes.
            dismiss()
        }, ::showError)
    }

    private fun deleteReview() {
        // The new-review form has no rating, so there is nothing to delete.
        val rating = rating ?: return
        ApiClient.getInstance().reviewService.deleteReview(rating.id, {
            // The visit id lets the list find the row that belonged to the deleted review.
            sendResult(ReviewAction.ReviewDeleted(rating.visitId))
            dismiss()
        }, ::showError)
    }

    private fun sendResult(action: ReviewAction) {
        setFragmentResult(REQUEST_KEY, bundleOf(RESULT_KEY to action))
    }

    private fun showError(error: Throwable) {
        // When the dialog is detached there is no context and nothing is shown. A Throwable
        // without a message falls back to the generic string.
        Toast.makeText(context ?: return, error.message ?: getString(R.string.generic_error_message), Toast.LENGTH_SHORT).show()
    }

    companion object {
        /**
         * The list listens on REQUEST_KEY. RESULT_KEY holds a ReviewAction, and its bundle is
         * empty after a first review is saved.
         */
        const val REQUEST_KEY = "review.details.dialog.request"
        const val RESULT_KEY = "review.details.dialog.result"
        private const val ARG_RATING = "rating"
        private const val ARG_VISIT_ID = "visitId"

        @JvmStatic
        fun newInstance(rating: RatingEntity) = ReviewDetailsDialog().apply {
            arguments = bundleOf(ARG_RATING to rating)
        }

        /** The form for [visit]'s first review; an appointment is reviewed by its appointment id, as its reviews are matched. */
        @JvmStatic
        fun newReview(visit: VisitEntity) = ReviewDetailsDialog().apply {
            // A booking that is not an appointment, or one that lacks appointment details, falls
            // back to siteVisitId.
            arguments = bundleOf(ARG_VISIT_ID to ((visit.details as? BookingItem.AppointmentBooking)?.appointmentDetails?.visitDataId ?: visit.siteVisitId))
        }
    }
}
