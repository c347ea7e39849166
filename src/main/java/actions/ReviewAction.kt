package actions

import android.content.Context
import com.weldaza.fma.core.domain.SelectionResult
import com.weldaza.yogasenses.R

/**
 * Represents the different actions (CTAs) that a user can take on the review screen based on the user's cancellability.
 * The actions provide a label text associated with each action, allowing for localization and context-specific labels.
 */
sealed class ReviewAction(context: Context? = null, stringResource: Int? = null) {

    /**
     * Resolved once at construction, so it does not follow later configuration changes; empty when
     * the resource or context is missing, as for NoAction and PlaceholderAction.
     */
    val text = stringResource?.let {
        context?.resources?.getString(it)
    } ?: ""

    /**
     * Rate and Review Action.
     */
    data class RateAndReview(private val context: Context) :
        ReviewAction(context, R.string.rate_review_button)

    /**
     * Edit Review Action.
     */
    data class EditReview(private val context: Context) :
        ReviewAction(context, R.string.edit_review_button)

    /**
     * Cancel Action.
     */
    data class Cancel(
        val cancellabilityStatus: SelectionResult,
        private val context: Context
    ) : ReviewAction(context, R.string.cancel_button)

    /**
     * No Action.
     */
    object NoAction : ReviewAction()

    /**
     * Placeholder Action.
     */
    class PlaceholderAction protected constructor() : ReviewAction(null, null) {
        /**
         * Always empty, matching the placeholder's empty text.
         */
        val label = ""
    }
}
